package gui;

import java.awt.Color;

/**
 * The colours shared by the planner and the data editor. The getters are called while classes
 * load, so they depend on nothing but these values.
 */
public class Settings {

	public static Color getDefaultPanelColor() {
		return new Color(200, 200, 235);
	}

	public static Color getDefaultButtonColor() {
		return new Color(170, 170, 230);
	}

	public static Color getDefaultBackground() {
		return new Color(245, 245, 255);
	}

	/** a slot the chosen subject can take */
	public static Color getFreeScheduleColor() {
		return new Color(170, 230, 170);
	}

	/** a slot holding a lesson */
	public static Color getOccupiedColor() {
		return new Color(250, 210, 140);
	}

	/** an empty slot in the planner's grid */
	public static Color getNonAvailableColor() {
		return new Color(215, 215, 215);
	}

	/** an empty slot in the view-only plans */
	public static Color getNotSetColor() {
		return new Color(235, 235, 245);
	}

	/** the slot chosen for the new lesson */
	public static Color getSelectedColor() {
		return new Color(120, 160, 250);
	}
}
