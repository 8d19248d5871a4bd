/*
 * A Swing table cell renderer that paints one timetable slot either as a whole cell or split into
 * a top half (even week) and a bottom half (odd week). getTableCellRendererComponent resets the
 * renderer and turns a CellWrapper into the fields type, top, bottom and selected. paintComponent,
 * called later when the table paints the returned component, draws from those fields: free
 * schedules as a coloured area, and lessons with teacher, assistants, subject and room. Empty
 * slots paint as not set or not available depending on onlyViewable. A selection overlay goes on
 * last; when nothing is selected, painting ends with clearup.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import timetable.control.GUIStub.CellWrapper;
import timetable.db.EmployeeBroker;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.LessonBroker.Lesson;
import timetable.db.ScheduleBroker.Schedule;

public class TimetableCellRenderer extends DefaultTableCellRenderer {
	
	/**
	 * Values of type: DEFAULT paints a plain not-set cell, ONE paints top over the whole cell, and
	 * TWO splits the cell into top and bottom halves.
	 */
	private static final int DEFAULT = 0;
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int INCONSISTENCE = 6;
	
	/**
	 * Read once when the class loads, so every renderer shares these colours.
	 */
	private static final Color notSetColor = Settings.getNotSetColor();
	private static final Color freeScheduleColor = Settings.getFreeScheduleColor();
	private static final Color occupiedColor = Settings.getOccupiedColor();;
	private static final Color notAvailableColor = Settings.getNonAvailableColor();
	private static final Color selectedColor = Settings.getSelectedColor();
	
	/**
	 * Per-cell state, written by getTableCellRendererComponent and read by paintComponent; top and
	 * bottom each hold a Schedule, a Lesson or null.
	 */
	private int type = DEFAULT;
	private Object top = null;
	private Object bottom = null;
	
	private Font italicFont = new Font("SansSerif", Font.ITALIC, 10);
	private Font normalFont = new Font("Serif", Font.PLAIN, 12);
	
	// 0 = not selected, EVENWEEK = top half, ODDWEEK = bottom half, EVERYWEEK = whole cell
	private int selected = 0;
	/**
	 * When true, empty slots paint in the not-set colour; when false they paint as not available,
	 * with a text and the label disabled.
	 */
	private boolean onlyViewable = true;
	
	
	public TimetableCellRenderer() {
		setPreferredSize(new Dimension(130 , 70));

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public TimetableCellRenderer(boolean onlyViewable) {
		this();
		
		setOnlyViewable(onlyViewable);
	}

	public void setOnlyViewable(boolean flag) {
		this.onlyViewable = flag;
	}
	
	/**
	 * Restores the DEFAULT state and also undoes setEnabled(false) and setText from the empty-slot
	 * branch, so one cell's look does not carry over to the next.
	 */
	private void clearup() {
		top = null;
		bottom = null;
		type = DEFAULT;
		selected = 0;
		setEnabled(true);
		setText("");
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		// Metrics of the current font; txtHeight serves as both line step and baseline offset.
		// With the preferred 70 px height, halfHeight is 35.
		FontMetrics metrics = g2d.getFontMetrics();
		int txtHeight = metrics.getHeight();
		int height = this.getSize().height;
		int width = this.getSize().width;
		int halfHeight = height / 2;
		
		switch (type) {
			case ONE : 
				if (top == null) {
					if (onlyViewable)
						setBackground(notSetColor);
					else {
						setBackground(notAvailableColor);
						setText("nicht w\u00e4hlbar");
						setEnabled(false);
					}
					// The branches that call super.paintComponent let the label fill its
					// background first; later drawString calls write over it.
					super.paintComponent(g);
				} else if (top instanceof Schedule) {
					setBackground(freeScheduleColor);
					
					super.paintComponent(g);
				} else if (top instanceof Lesson) {
					// Whole-cell lesson: teacher at top left, assistants right-aligned one per
					// line, subject at bottom left, room at bottom right.
					Lesson l = (Lesson)top;
					setBackground(occupiedColor);
					// Clears the label text so super paints only the background.
					setText("");
					super.paintComponent(g);

					Employee teacher = l.getSubject().getTeacher();					
					Employee[] assistants = EmployeeBroker.getAssistants(l.getEmployees(), teacher);
					int txtWidth = metrics.stringWidth(teacher.toString());
					g2d.drawString(teacher.toString(), 2, txtHeight);
					
					g2d.setFont(italicFont);
					// Metrics are fetched again after each font change so that widths are measured
					// in the font actually drawn.
					metrics = g2d.getFontMetrics();
					
					for (int i=0; i<assistants.length; i++) {
						txtWidth = metrics.stringWidth(assistants[i].toString());
						// Right alignment: for width 130 and a 40 px name, x is 130 - 40 - 2 = 88;
						// assistant i sits on line i+1.
						g2d.drawString(assistants[i].toString(), width - txtWidth - 2, txtHeight * (i+1));
					}
					
					g2d.setFont(normalFont);
					metrics = g2d.getFontMetrics();
					
					// One line above the room's baseline at height - 2, so subject and room do not
					// share a line.
					g2d.drawString(l.getSubject().getName(), 2, height - txtHeight - 4);
					
					txtWidth = metrics.stringWidth(l.getRoom().toString());
					g2d.drawString(l.getRoom().toString(), width - txtWidth - 2, height - 2);
				} else { 
					// Any other object in top gets a red background with an error text.
					setBackground(Color.red);
					setText("ERR001");
					super.paintComponent(g);
				}
				break;
				
			case TWO : 
				if (top == null) {
					if (onlyViewable)
						setBackground(notSetColor);
					else {
						setBackground(notAvailableColor);
						setText("");
						setEnabled(false);
					}
					super.paintComponent(g);
				} else if (top instanceof Schedule) {
					// Fills only the top half directly on the graphics, without
					// super.paintComponent.
					g2d.setColor(freeScheduleColor);
					g2d.setPaint(freeScheduleColor);
					g2d.fillRect(0,0,width,halfHeight);
					g2d.setColor(Color.black);
				} else if (top instanceof Lesson) {
					Lesson l = (Lesson)top;
					setBackground(occupiedColor);
					g2d.setPaint(occupiedColor);
					// Two extra pixels overlap the bottom half, which is painted afterwards and
					// covers them.
					g2d.fillRect(0,0,width,halfHeight+2);
					g2d.setPaint(Color.black);

					Employee teacher = l.getSubject().getTeacher();					
					Employee[] assistants = EmployeeBroker.getAssistants(l.getEmployees(), teacher);
					int txtWidth = metrics.stringWidth(teacher.toString());
					g2d.drawString(teacher.toString(), 2, txtHeight);
					
					g2d.setFont(italicFont);
					metrics = g2d.getFontMetrics();

					String appendix = "";
					// A half cell has room for one assistant; " ..." marks more, so three
					// assistants show as the first name followed by " ...".
					if (assistants.length > 1) { appendix = " ..."; }

					if (assistants.length>0) {
						txtWidth = metrics.stringWidth(assistants[0].toString() + appendix);
						g2d.drawString(assistants[0].toString() + appendix, width - txtWidth - 2, txtHeight);
					}					
					g2d.setFont(normalFont);
					metrics = g2d.getFontMetrics();
					
					txtWidth = metrics.stringWidth(l.getRoom().toString());
					g2d.drawString(l.getRoom().toString(), width - txtWidth - 2, halfHeight - 4);
					
					// The clip ends 4 px left of the room text, so a long subject name is cut off
					// instead of running under the room. With width 130 and a 30 px room, the clip
					// is 96 px wide.
					g2d.setClip(0, halfHeight - txtHeight - 2, width - txtWidth - 4, txtHeight + 4);
					g2d.drawString(l.getSubject().getName(), 2, halfHeight - 4);
					// Full clip restored before the bottom half is painted.
					g2d.setClip(0,0,width,height);
				} else { 
					setBackground(Color.red);
					setText("ERR001");
					super.paintComponent(g);
				}

				// The bottom half is handled after the top, whatever the top holds.
				if (bottom == null) {
					if (onlyViewable)
						g2d.setPaint(notSetColor);
					else
						g2d.setPaint(notAvailableColor);
					if (onlyViewable)
						g2d.setBackground(notSetColor);
					else
						setBackground(notAvailableColor);
					// The height argument reaches past the cell; the clip limits the fill to the
					// cell.
					g2d.fillRect(0,halfHeight,width,height);
				} else if (bottom instanceof Schedule) {
					g2d.setColor(freeScheduleColor);
					g2d.setPaint(freeScheduleColor);
					g2d.fillRect(0,halfHeight,width,halfHeight+2);
					g2d.setColor(Color.black);
				} else if (bottom instanceof Lesson) {
					// Same layout as the top lesson, moved down by halfHeight.
					Lesson l = (Lesson)bottom;
					setBackground(occupiedColor);
					g2d.setPaint(occupiedColor);
					g2d.fillRect(0,halfHeight,width,halfHeight+2);
					g2d.setPaint(Color.black);
					
					Employee teacher = l.getSubject().getTeacher();					
					Employee[] assistants = EmployeeBroker.getAssistants(l.getEmployees(), teacher);
					int txtWidth = metrics.stringWidth(teacher.toString());
					g2d.drawString(teacher.toString(), 2, halfHeight + txtHeight);
					
					g2d.setFont(italicFont);
					metrics = g2d.getFontMetrics();
					
					String appendix = "";
					if (assistants.length > 1) { appendix = " ..."; }

					if (assistants.length>0) {
						txtWidth = metrics.stringWidth(assistants[0].toString() + appendix);
						g2d.drawString(assistants[0].toString() + appendix, width - txtWidth - 2, halfHeight + txtHeight);
					}		
					
					g2d.setFont(normalFont);
					metrics = g2d.getFontMetrics();
					
					txtWidth = metrics.stringWidth(l.getRoom().toString());
					g2d.drawString(l.getRoom().toString(), width - txtWidth - 2, height - 4);
					
					g2d.setClip(0, halfHeight - txtHeight - 2, width - txtWidth - 4, halfHeight + txtHeight + 4);
					g2d.drawString(l.getSubject().getName(), 2, height - 4);
					g2d.setClip(0,0,width,height);
				} else { 
					setBackground(Color.red);
					setText("ERR001");
					super.paintComponent(g);
				}
				break;
				
			default :
				setBackground(notSetColor);
				setText("");
				super.paintComponent(g);
		}
		// Resets the clip after the subject-name clips so the overlay can cover the whole cell.
		g2d.setClip(0,0,width,height);
		// The overlay is painted last so it covers the content of the selected half. EVERYWEEK
		// repaints the whole cell in the selected colour.
		if (selected > 0) {
			// While a cell is selected, its label text is cleared.
			setText("");
			switch (selected) {
				case Schedule.EVENWEEK :
					g2d.setPaint(selectedColor);
					g2d.fillRect(0,0,width,halfHeight);
					break;
				case Schedule.ODDWEEK :
					g2d.setPaint(selectedColor);
					g2d.fillRect(0,halfHeight,width,halfHeight+2);
					break;	
				case Schedule.EVERYWEEK :
					// The whole cell is selected: super repaints the entire label in the selected
					// colour, covering all content.
					setBackground(selectedColor);
					super.paintComponent(g);
					break;
			}
		} else
			clearup();
	}
	
	/**
	 * isWeekly EVENWEEK goes to the top half, ODDWEEK to the bottom half, anything else to the
	 * whole cell.
	 * Lessons are placed after the free schedule, so a lesson in the same slot replaces it, and a
	 * later lesson replaces an earlier one. Values that are not a CellWrapper render as DEFAULT.
	 */
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// One instance renders every cell, so state from the previous cell is cleared first.
		clearup();
		
		if (value instanceof CellWrapper) {
			CellWrapper cw = (CellWrapper)value;
			Schedule schedule = cw.getSchedule();
			Lesson[] lessons = cw.getLessons();
			
			// is that cell selected:
			selected = cw.isSelected();

			// The free schedule is placed first, so lessons in the same half replace it.
			if (cw.hasFreeSchedule()) {
				//set free schedule:
				int weekly = schedule.isWeekly();
				// Example: an even-week schedule and then an odd-week lesson give top = schedule,
				// bottom = lesson, type TWO.
				if (weekly == Schedule.EVENWEEK) { 
					top = schedule;
					type = TWO;
				} else if (weekly == Schedule.ODDWEEK) {
					bottom = schedule;
					type = TWO;
				} else {
					top = schedule;
					type = ONE;
				}
			}
			
			// add lessons:
			for (int i=0; i < lessons.length; i++) {
				//get correct cell and add lesson:
				int weekly = lessons[i].getSchedule().isWeekly();
				if (weekly == Schedule.EVENWEEK) {
					top = lessons[i];
					type = TWO;
				} else if (weekly == Schedule.ODDWEEK) {
					bottom = lessons[i];
					type = TWO;
				} else {
					// A later whole-week entry sets type back to ONE, so a bottom entry set
					// earlier is no longer painted.
					top = lessons[i];
					type = ONE;
				}
			}

			// A CellWrapper with no free schedule and no lessons becomes ONE with top null, which
			// paints as an empty slot, not as DEFAULT.
			if ((type == DEFAULT)) type = ONE;
		} else {
			type = DEFAULT;
		}
		
		// Only the state is set here; the drawing happens in paintComponent.
		return this;
	}

	/**
	 * Sets the base font and centred text; red stays as the background wherever a paint branch
	 * does not set another.
	 */
	private void jbInit() throws Exception {
		this.setFont(normalFont);
		this.setHorizontalAlignment(SwingConstants.CENTER);		
		super.setBackground(Color.red);
	}
}
