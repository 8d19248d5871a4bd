package gui;

import javax.swing.BorderFactory;
import javax.swing.table.TableCellRenderer;

/**
 * The grid paints no selection of its own, so the cell clicked last is drawn by this renderer:
 * like any lesson cell, with a frame around it.
 */
class RendererMaster {
	private static TimetableCellRenderer sticky = null;

	static TableCellRenderer getStickyRenderer() {
		if (sticky == null) {
			sticky = new TimetableCellRenderer(false);
			sticky.setBorder(BorderFactory.createLineBorder(Settings.getSelectedColor().darker(), 3));
		}
		return sticky;
	}
}
