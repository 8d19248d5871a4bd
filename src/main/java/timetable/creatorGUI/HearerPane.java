/*
 * Swing panel for maintaining course names and semester names and linking each course to
 * semesters. At construction it gets the creator and info-seeker singletons, loads localized texts
 * and fills two tables from the info seeker's name lists: courses on the left, and semesters on
 * the right with a check column. Selecting exactly one course marks the semesters linked to it,
 * and pressing the check column then adds or removes that link through the creator. Adds and
 * deletes go to the creator and are followed by a full reload through loadHearer, while renames
 * made in a table cell only update that cell. Package-private adapter classes at the end forward
 * Swing events to the pane's handler methods, and mouse-enter events are passed on to one optional
 * ActionListener.
 */
package timetable.creatorGUI;

import gui.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker;
import timetable.debug.Debug;

/**********************************************************************************
 * Pane to group courses and link them to semesters
 *********************************************************************************/

public class HearerPane extends JPanel
{
	JOptionPane panWarning;
	ControlUnit control;
	/**
	 * Action command carried by every ActionEvent this pane sends to the registered listener.
	 */
	public static final String LISTENERCODE = "HEARER";
	/**
	 * Static, so it is shared by all instances; init overwrites it with the localized HEARER_TITLE
	 * text each time it runs.
	 */
	public static String title = "";
	ActionListener listener = null;
	private DefaultCreator creator;
	private DefaultInfoSeeker infoSeeker;
	/**
	 * Level passed to the Debug.enter and Debug.report calls in this class.
	 */
	public static int debug_mode = Integer.MAX_VALUE;
	/**
	 * Event id sent when the mouse enters the course panel or course table; DATA is sent for the
	 * semester panel and semester table.
	 */
	public static final int MESSAGE = 1;
	public static final int DATA = 2;

	private EmployeeBroker.Employee[] selEmps;
	/**
	 * Column titles of the semester table. Its length is the column count MyTableModel reports, so
	 * it must be filled (two entries, by init) before the semester JTable is built.
	 */
	Object[] header = new Object[0];
	/**
	 * Semester table data, one row per semester: index 0 holds the link marker (null, "NO" or "X",
	 * where only "X" is drawn as linked) and index 1 holds the semester name.
	 */
	Object[][] rows = new Object[0][0];
	/**
	 * Both models keep no data of their own and read this pane's arrays directly, so replacing
	 * rows or courseRows and firing a data change is how the tables are refreshed.
	 */
	MyTableModel dataModel = new MyTableModel(this);
	MyTableModelCourse dataModelCourse = new MyTableModelCourse(this);

	Object[] courseHeader = new Object[0];
	/**
	 * Course table data, one single-element row per course name, in the order the info seeker
	 * returned them.
	 */
	Object[][] courseRows = new Object[0][0];

	/**
	 * Name-to-same-name maps rebuilt by loadHearer; they act only as lookup sets for the
	 * duplicate-name checks and hold the names as of the last reload.
	 */
	HashMap semMap = new HashMap();
	HashMap courseMap = new HashMap();

	/**
	 * True only while exactly one course is selected; tabAvailSem_mousePressed toggles links only
	 * when it is set.
	 */
	boolean allowAvailableChange = false;
	TitledBorder titledBorder2;
	/**
	 * Placeholder replaced in jbInit by a table bound to dataModelCourse; init runs before that
	 * replacement, so loadHearer's first clearSelection acts on this placeholder.
	 */
	JTable tabAvailCourse = new JTable();
	private ResourceBundle rb;
	JPanel panCourse = new JPanel();
	JPanel panSem = new JPanel();
	JScrollPane scrTabSem = new JScrollPane();
	JTextField txtNewSem = new JTextField();
	JButton butAddSem = new JButton();
	JButton butDelSem = new JButton();
	TitledBorder titledBorder1;
	JTable tabAvailSem = new JTable();
	JLabel lblNewSem = new JLabel();
	JLabel lblNewCourse = new JLabel();
	JTextField txtNewCourse = new JTextField();
	JButton butAddCourse = new JButton();
	JScrollPane scrAvailCourse = new JScrollPane();
	JButton butDelCourse = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	Border border1;
	Border border2;
	Border border3;
	Border border4;

	/**********************************************************************************
	 * Constructor taking the ControlUnit
	 *********************************************************************************/

	public HearerPane(ControlUnit control)
	{
		super();
		// Debug.leave in the finally block pairs with this enter on both the normal and the
		// failing path.
		Debug.enter("HearerPane.HearerPane(ControlUnit)", debug_mode);

		try
		{
			this.control = control;
			jbInit();
		}
		catch (Exception exc)
		{
			// Debug output is switched on just long enough to report the failure and then
			// restored; the constructor still returns normally, with whatever jbInit had built so
			// far.
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.debug = store;
		}
		finally
		{
			Debug.leave();
		}
	}

	/**********************************************************************************
	 * Builds Pane Design
	 *********************************************************************************/

	private void jbInit() throws Exception
	{
		// Four identical etched borders. They must exist before init runs, because init applies
		// border1 and border2 to the two scroll panes; border3 and border4 go to the two panels
		// below.
		border1 = BorderFactory.createEtchedBorder(Color.white, Color.lightGray);
		border2 = BorderFactory.createEtchedBorder(Color.white, Color.lightGray);
		border3 = BorderFactory.createEtchedBorder(Color.white, Color.lightGray);
		border4 = BorderFactory.createEtchedBorder(Color.white, Color.lightGray);

		this.butDelCourse.setBackground(Settings.getDefaultButtonColor());
		this.butDelSem.setBackground(Settings.getDefaultButtonColor());
		this.scrAvailCourse.getViewport().setBackground(Settings.getDefaultPanelColor());
		this.scrTabSem.getViewport().setBackground(Settings.getDefaultPanelColor());

		// init must run before the two JTables are created: it fills header and courseHeader, from
		// which the models report their column counts. Tables built first would get no columns,
		// and the getColumn calls at the end of this method would fail.
		init();
		this.setLayout(gridBagLayout3);
		this.setSize(800, 600);

		// The tables are rebuilt here with the pane's own models, replacing the field-initialized
		// placeholders.
		tabAvailSem = new JTable(dataModel);
		tabAvailCourse = new JTable(dataModelCourse);
		tabAvailSem.getTableHeader().setReorderingAllowed(false);


		this.panCourse.setBackground(Settings.getDefaultPanelColor());
		this.panCourse.setBorder(border3);
		this.panCourse.setMinimumSize(new Dimension(200, 100));
		this.panCourse.setPreferredSize(new Dimension(200, 208));
		// Entering the course panel notifies the listener with id MESSAGE, and entering the
		// semester panel notifies it with id DATA.
		this.panCourse.addMouseListener(new HearerPane_panCourse_mouseEntered(this));
		this.panCourse.setLayout(gridBagLayout1);
		this.panSem.setBackground(new Color(130, 130, 210));
		this.panSem.setBorder(border4);
		this.panSem.setMinimumSize(new Dimension(200, 112));
		this.panSem.setPreferredSize(new Dimension(200, 488));
		this.panSem.addMouseListener(new HearerPane_panSem_mouseEntered(this));
		this.panSem.setLayout(gridBagLayout2);
		this.butAddSem.setBackground(Settings.getDefaultButtonColor());
		this.butAddSem.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		this.butAddSem.addActionListener(new HearerPane_butAddSem_actionAdapter(this));
		this.butDelSem.addActionListener(new HearerPane_butDelSem_actionAdapter(this));
		this.butAddCourse.setBackground(Settings.getDefaultButtonColor());
		this.butAddCourse.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		this.butAddCourse.setActionCommand("butAddCourse");
		this.butAddCourse.setText(getText("BUT_ADD_COURSE"));
		this.butAddCourse.addActionListener(new HearerPane_butAddCourse_actionAdapter(this));
		this.butDelCourse.addActionListener(
			new HearerPane_butDelCourse_actionAdapter(this));
		this.txtNewCourse.setBackground(Settings.getDefaultBackground());
		this.txtNewCourse.setMinimumSize(new Dimension(80, 21));
		this.txtNewCourse.setPreferredSize(new Dimension(80, 21));
		this.txtNewCourse.setMargin(new Insets(0, 0, 0, 5));
		this.txtNewCourse.addActionListener(new HearerPane_txtNewCourse_actionAdapter(this));
		this.txtNewSem.setBackground(Settings.getDefaultBackground());
		this.txtNewSem.setMinimumSize(new Dimension(80, 21));
		this.txtNewSem.setPreferredSize(new Dimension(80, 21));
		this.txtNewSem.setMargin(new Insets(0, 0, 0, 5));
		this.txtNewSem.addActionListener(new HearerPane_txtNewSem_actionAdapter(this));
		this.tabAvailSem.addMouseListener(new HearerPane_tabAvailSem_mouseAdapter(this));
		this.tabAvailCourse.setBackground(Settings.getDefaultBackground());
		this.tabAvailCourse.setCellSelectionEnabled(true);
		// The course table gets two mouse adapters: one re-evaluates the semester markers on
		// release, the other notifies the listener on entry.
		this.tabAvailCourse.addMouseListener(
			new HearerPane_tabAvailCourse_mouseAdapter(this));
		this.tabAvailCourse.addMouseListener(
			new HearerPane_tabAvailCourse_mouseAdapter1(this));
		// Key releases re-evaluate the markers too, so selection changes made with the keyboard
		// are handled like clicks.
		this.tabAvailCourse.addKeyListener(
			new HearerPane_tabAvailCourse_keyAdapter(this));
		 this.setBackground(Settings.getDefaultPanelColor());
		this.tabAvailSem.setBackground(Settings.getDefaultBackground());
		// The semester table likewise has one adapter for entry and one for presses, which toggle
		// links.
		this.tabAvailSem.addMouseListener(new HearerPane_tabAvailSem_mouseAdapter1(this));
		this.scrTabSem.getViewport().add(tabAvailSem, null);
		// The semester panel sits at grid column 1 with weight 3 and the course panel at column 0
		// with weight 1, so extra width is split 1:3. Inside each panel the label is on row 0, the
		// text field and add button on row 1, the table on row 2 (the only cell that grows) and
		// the delete button on row 3.
		this.add(
			panSem,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				3.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 10),
				0,
				0));
		this.panSem.add(
			butDelSem,
			new GridBagConstraints(
				0,
				3,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panSem.add(
			scrTabSem,
			new GridBagConstraints(
				0,
				2,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panSem.add(
			txtNewSem,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panSem.add(
			butAddSem,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panSem.add(
			lblNewSem,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5),
				0,
				0));
		this.add(
			panCourse,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 0),
				0,
				0));
		this.panCourse.add(
			lblNewCourse,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5),
				0,
				0));
		this.panCourse.add(
			txtNewCourse,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panCourse.add(
			butAddCourse,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panCourse.add(
			scrAvailCourse,
			new GridBagConstraints(
				0,
				2,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.panCourse.add(
			butDelCourse,
			new GridBagConstraints(
				0,
				3,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.scrAvailCourse.getViewport().add(tabAvailCourse, null);

		// Column 0 of the semester table is the check column, held at 30 pixels and not resizable;
		// the two semester columns use separate MyTableRenderer instances.
		tabAvailSem.setRowSelectionAllowed(true);
		TableColumn semNaCol = tabAvailSem.getColumnModel().getColumn(1);
		semNaCol.setCellRenderer(new MyTableRenderer());
		TableColumn availColumn = tabAvailSem.getColumnModel().getColumn(0);
		availColumn.setCellRenderer(new MyTableRenderer());
		TableColumn availCourseCol = tabAvailCourse.getColumnModel().getColumn(0);
		availCourseCol.setCellRenderer(new MyTableRendererCourse());
		availColumn.setPreferredWidth(30);
		availColumn.setMaxWidth(30);
		availColumn.setResizable(false);

	}

	/**********************************************************************************
	 * Initialize resources and contents
	 *********************************************************************************/

	public void init()
	{
		Debug.enter("HearerPane.init()", debug_mode);

		// Existing singletons are reused; a singleton is created with this pane's ControlUnit only
		// when the no-argument accessor yields null.
		if ((this.creator = DefaultCreator.singleton()) == null)
		this.creator = DefaultCreator.singleton(this.control);
		if ((this.infoSeeker = DefaultInfoSeeker.singleton()) == null)
		this.infoSeeker = DefaultInfoSeeker.singleton(this.control);

		try
		{
			// If the bundle is missing, rb stays null and getText returns the keys themselves, so
			// the pane still builds, showing key names as labels.
			this.rb =
				ResourceBundle.getBundle("timetable.properties.panes.HearerPane");
		}
		catch (MissingResourceException exc)
		{
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.debug = store;
		}

		this.title = getText("HEARER_TITLE");

		{
			// Two semester columns: the link marker and the name.
			this.header = new Object[2];
			this.header[0] = getText("HEADER_SEM_0");
			this.header[1] = getText("HEADER_SEM_1");
		}

		this.courseHeader = new Object[1];
		this.courseHeader[0] = getText("HEADER_COURSE_0");

		this.scrTabSem.setBorder(this.border2);
		this.scrAvailCourse.setBorder(this.border1);

		this.butAddSem.setText(getText("BUT_ADD_SEM"));
		this.butDelSem.setText(getText("BUT_DEL_SEM"));
		this.lblNewSem.setBackground(Settings.getDefaultPanelColor());
		this.lblNewSem.setText(getText("LBL_NEW_SEM"));
		this.lblNewCourse.setBackground(Settings.getDefaultPanelColor());
		this.lblNewCourse.setText(getText("LBL_NEW_COURSE"));
		this.butDelCourse.setText(getText("BUT_DEL_COURSE"));

		// loadHearer needs infoSeeker, which is set above, so it runs last.
		this.loadHearer();

		Debug.leave();
	}

	/**********************************************************************************
	 * Sets the listener notified when the mouse enters a section of this pane
	 *********************************************************************************/

	public void setActionListener(ActionListener al)
	{
		// Only one listener is kept; a later call replaces the earlier one.
		this.listener = al;
	}

	/**********************************************************************************
	 * Removes the listener set by setActionListener(ActionListener)
	 *********************************************************************************/

	public void removeActionListener()
	{
		this.listener = null;
	}

	/**********************************************************************************
	 * Gets GUI texts to display from HearerPane.properties
	 *********************************************************************************/

	public String getText(String key)
	{
		Debug.enter("HearerPane.getText(String)", debug_mode);
		// Starting with the key means both a null bundle and a missing entry yield the key itself;
		// for example, getText("BUT_ADD_SEM") returns "BUT_ADD_SEM" when that entry is absent.
		String rv = key;

		if (this.rb != null)
		{
			try
			{
				rv = this.rb.getString(key);
			}
			catch (MissingResourceException exc)
			{
				System.err.println("HearerPane Missing Key = " + key);
				Debug.report("HearerPane: Missing Key = " + key, debug_mode);
				rv = key;
			}
		}
		
		Debug.leave();
		return rv;
	}

	/**********************************************************************************
	 * Reads and lists courses and semesters
	 *********************************************************************************/

	public void loadHearer()
	{
		// Selections are cleared first because the old row indices become stale once the arrays
		// below are replaced.
		this.tabAvailCourse.clearSelection();
		this.tabAvailSem.clearSelection();
		semMap.clear();
		courseMap.clear();
		String semKey = "";
		String courseKey = "";

		// Here it is called with null, whereas setAvailSemester passes a course name and treats
		// the result as the semesters linked to that course.
		String[] semNames = infoSeeker.listAllSemesterNames(null);
		String[] courseNames = infoSeeker.listAllCourseNames();

		// Key and value are the same name, and a repeated name replaces its own entry, so each map
		// ends up holding the distinct names.
		for (int i = 0; i < semNames.length; i++)
		{
			semKey = semNames[i];
			semMap.put(semKey, semKey);
		}

		for (int i = 0; i < courseNames.length; i++)
		{
			courseKey = courseNames[i];
			courseMap.put(courseKey, courseKey);
		}

		Collection c = courseMap.values();
		String[] cNames = new String[c.size()];
		System.arraycopy(c.toArray(),0,cNames,0,c.size());
		Arrays.sort(cNames,new Comparator(){
			public int compare(Object o1, Object o2)
					{
			return ((String)o1).compareTo((String)o2);
			}
			public boolean equals(Object o)
					{
				return false;
				}
		});
		c = null;
		c = semMap.values();
		String[] semName = new String[c.size()];
		System.arraycopy(c.toArray(),0,semName,0,c.size());
		Arrays.sort(semName,new Comparator(){
		public int compare(Object o1, Object o2)
				{
		return ((String)o1).compareTo((String)o2);
		}
		public boolean equals(Object o)
		{
	return false;
	}

		});
		

		// Course rows follow courseNames in the order it was returned, repeats included.
		this.courseRows = new Object[courseNames.length][1];
		for (int i = 0; i < courseNames.length; i++)
		{
			this.courseRows[i][0] = courseNames[i];
		}

		// Semester rows come from the sorted distinct names; for example, names "WS", "SS", "WS"
		// give two rows, "SS" then "WS". Column 0 is left null, which the renderer draws as
		// unlinked.
		this.rows = new Object[semName.length][2];
		for (int i = 0; i < semName.length; i++)
		{
			this.rows[i][1] = semName[i];
		}

		// After a reload no course is selected, so the semester table is shown and link toggling
		// is off until a single course is chosen again.
		this.tabAvailSem.setVisible(true);
		this.allowAvailableChange = false;

		// Full data-change events make both tables re-query their row counts from the new arrays.
		this.dataModelCourse.fireTableDataChanged();
		this.dataModel.fireTableDataChanged();

	}

	/**********************************************************************************
	 * Checks if a name (the parameter) is already used for semesters or courses
	 * 
	 * @param String name
	 * @param HashMap map
	 * @return boolean
	 *********************************************************************************/

	boolean performDupilcateNameCheck(String name, HashMap map)
	{
		Debug.enter(
			"HearerPane.performDuplicateNameCheck(String,HashMap)",
			debug_mode);
		// A null map counts as no duplicate. Otherwise the check is an exact, case-sensitive key
		// lookup, so "Math" and "math" are treated as different names.
		boolean doubleFound = false;

		if (map == null)
		{
			Debug.leave();
			return doubleFound;
		}

		if (map.containsKey(name))
			doubleFound = true;

		Debug.leave();
		return doubleFound;
	}

	/**********************************************************************************
	 * Sets all semesters to "not available"
	 *********************************************************************************/

	void clearAvailSemester()
	{

		// "NO" and null both render as unlinked; the full-table event repaints every marker.
		for (int i = 0; i < this.rows.length; i++)
		rows[i][0] = "NO";
		this.dataModel.fireTableDataChanged();
	}

	/**********************************************************************************
	 * Sets available semesters to "available" according to course name given
	 * 
	 * @param String courseName
	 *********************************************************************************/

	void setAvailSemester(String courseName)
	{
		// A null name is reported with debug output forced on and then thrown to the caller.
		if (courseName == null)
		{
			IllegalArgumentException exc =
				new IllegalArgumentException("Parameter not nullable");
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.leave();
			Debug.debug = store;
			throw exc;
		}

		String[] availSemNames = null;

		availSemNames = infoSeeker.listAllSemesterNames(courseName);

		// For each linked name, every semester row with an equal name is recorded; for example,
		// rows "SS", "WS", "WS2" with linked names {"WS"} give indices [1].
		int[] indices = new int[availSemNames.length];

		int counter = 0;
		for (int k = 0; k < availSemNames.length; k++)
		{
			for (int i = 0; i < this.rows.length; i++)
			{
				if (this.rows[i][1].toString().equals(availSemNames[k]))
				{
					indices[counter] = i;
					counter++;
				}
			}
		}
		// Clearing happens after the indices are collected and before marking, so only this
		// course's semesters end up as "X". Clearing touches only column 0, so the collected
		// indices stay valid.
		clearAvailSemester();

		for (int i = 0; i < indices.length; i++)
		{
			this.rows[indices[i]][0] = "X";

			// Each marked cell is announced on its own, after the full refresh fired by
			// clearAvailSemester.
			this.dataModel.fireTableCellUpdated(indices[i], 0);
		}
	}

	/**********************************************************************************
	 * Adds a new semester after checking for identical names
	 * 
	 * @param ActionEvent e
	 *********************************************************************************/

	void butAddSem_actionPerformed(ActionEvent e)
	{
		String name = txtNewSem.getText();

		// The name is checked against semMap, that is, the names present at the last reload. An
		// accepted name goes to the creator, and the reload shows it in its sorted position.
		if (this.performDupilcateNameCheck(name, semMap))
		{
			JOptionPane.showMessageDialog(
				this,
				getText("DIALOG_DUPLICATE_NAME"),
				getText("DIALOG_TITLE_INFO"),
				JOptionPane.INFORMATION_MESSAGE);

		}
		else
		{
			this.creator.addSemesterName(name);
			loadHearer();
		}
		// The field is cleared whether or not the name was accepted.
		txtNewSem.setText("");
	}

	/**********************************************************************************
	 * Deletes a course after validation dialog and deletes any lessons which 
	 * are no longer part of a course
	 * 
	 * @param ActionEvent e
	 *********************************************************************************/

	void butDelCourse_actionPerformed(ActionEvent e)
	{
		// The indices refer to courseRows; with nothing selected the method returns without
		// asking.
		int[] sel = tabAvailCourse.getSelectedRows();

		if (sel.length == 0)
			return;

		int choose = JOptionPane.showConfirmDialog(this, getText("DIALOG_WARNING_DEL_LESSON"), this.getText("DIALOG_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		if(choose == JOptionPane.OK_OPTION)
		{
			// courseRows is not replaced until loadHearer runs after the loop, so each selected
			// index still points at the row the user chose. delLessonsWithoutHearer runs after
			// every single deletion.
			for (int i = 0; i < sel.length; i++)
			{
				String name = (String)this.courseRows[sel[i]][0];
				this.creator.delCourseName(name);
				this.creator.delLessonsWithoutHearer();
			}
			this.loadHearer();
		}
	}

	/**********************************************************************************
	 * Deletes a semmester after validation dialog and deletes any lessons which 
	 * are no longer part of a course
	 * 
	 * @param ActionEvent e
	 *********************************************************************************/

	void butDelSem_actionPerformed(ActionEvent e)
	{
		int[] sel = tabAvailSem.getSelectedRows();

		if (sel.length == 0)
			return;

		int choose = JOptionPane.showConfirmDialog(this, getText("DIALOG_WARNING_DEL_LESSON"), this.getText("DIALOG_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		if(choose == JOptionPane.OK_OPTION)
		{
			// Same pattern as course deletion, reading the name from index 1 of the semester rows;
			// the single reload after the loop keeps the indices valid while deleting.
			for (int i = 0; i < sel.length; i++)
			{
				String name = (String)this.rows[sel[i]][1];
				System.err.println("del sem");
				this.creator.delSemesterName(name);
				this.creator.delLessonsWithoutHearer();
			}
			this.loadHearer();
		}
	}

	/**********************************************************************************
	 * Refreshes display of selected courses
	 * 
	 * @param KeyEvent e
	 *********************************************************************************/

	void tabAvailCourse_keyReleased(KeyEvent e)
	{
		// tabAvailCourse_mouseReleased ignores its event, so passing null lets keyboard changes
		// reuse the same selection logic.
		tabAvailCourse_mouseReleased(null);
	}

	/**********************************************************************************
	 * Adds a new course by pressing Enter
	 * 
	 * @param ActionEvent e
	 *********************************************************************************/

	void txtNewCourse_actionPerformed(ActionEvent e)
	{
		// Enter in the field behaves like the add button; the handler does not use its event
		// argument.
		butAddCourse_actionPerformed(null);
	}

	/**********************************************************************************
	 * Adds a new semester by pressing Enter
	 * 
	 * @param ActionEvent e
	 *********************************************************************************/

	void txtNewSem_actionPerformed(ActionEvent e)
	{
		// Enter in the semester field behaves like the add-semester button.
		butAddSem_actionPerformed(null);
	}

	/**********************************************************************************
	 * Receives the course elected and allows allocation of semesters. If none of
	 * single mode is elected, no allocation of semesters should be performed.
	 * 
	 * @param MouseEvent e
	 *********************************************************************************/

	void tabAvailCourse_mouseReleased(MouseEvent e)
	{
		int[] selCourse = tabAvailCourse.getSelectedRows();
		String courseName;
		// Markers are reset before the branch, so every outcome starts from an all-unlinked check
		// column.
		this.clearAvailSemester();

		// Three cases by the number of selected courses: with none, the table stays visible and
		// toggling is off; with exactly one, toggling is on and that course's semesters are
		// marked; with two or more, the semester table is hidden, because the markers can describe
		// only one course.
		if (selCourse.length == 0)
		{
			this.tabAvailSem.setVisible(true);
			this.allowAvailableChange = false;
			this.dataModel.fireTableDataChanged();

		}
		else if (selCourse.length == 1)
		{
			this.tabAvailSem.setVisible(true);
			this.allowAvailableChange = true;
			// getSelectedRow returns the first selected row, which here is the only one.
			courseName = (String)this.courseRows[tabAvailCourse.getSelectedRow()][0];
			this.setAvailSemester(courseName);
		}
		else
		{
			this.tabAvailSem.setVisible(false);
			this.allowAvailableChange = false;
			this.dataModel.fireTableDataChanged();
		}

	}

	/**********************************************************************************
	 * Adds a course after checking for identical names
	 * 
	 * @param ActionEvent e
	 *********************************************************************************/

	void butAddCourse_actionPerformed(ActionEvent e)
	{
		String courseName = txtNewCourse.getText();

		// Same flow as adding a semester, checked against courseMap and passed to addCourseName.
		if (this.performDupilcateNameCheck(courseName, courseMap))
		{
			JOptionPane.showMessageDialog(
				this,
				getText("DIALOG_DUPLICATE_NAME"),
				getText("DIALOG_TITLE_INFO"),
				JOptionPane.INFORMATION_MESSAGE);

		}
		else
		{
			this.creator.addCourseName(courseName);
			this.loadHearer();
		}
		this.txtNewCourse.setText("");
	}

	/**********************************************************************************
	 * Toggles the availability of the clicked semester for the selected course
	 * 
	 * @param MouseEvent e
	 *********************************************************************************/

	void tabAvailSem_mousePressed(MouseEvent e)
	{
		// The row and column under the pointer decide the action; presses on the name column
		// change nothing and only repaint that cell.
		int r = this.tabAvailSem.rowAtPoint(e.getPoint());
		int c = this.tabAvailSem.columnAtPoint(e.getPoint());

		if (c == 0)
		{

			// The course whose link is toggled is the single selected row of the course table,
			// which allowAvailableChange guarantees exists.
			if (this.allowAvailableChange)
			{
				String courseName =
					(String) this.courseRows[this.tabAvailCourse.getSelectedRow()][0];

					// Any value other than null or "NO" counts as linked. Unlinking asks for
					// confirmation: on OK the marker becomes "NO", the creator drops the link and
					// delLessonsWithoutHearer runs; on cancel nothing changes.
					if (rows[r][c] != null && !rows[r][c].toString().equals("NO"))
					
				{
						int choose = JOptionPane.showConfirmDialog(this, getText("DIALOG_WARNING_DEL_LESSON"), this.getText("DIALOG_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

						if(choose == JOptionPane.OK_OPTION)
						{
							rows[r][c] = "NO";
							this.creator.delHearer(
								courseName,
								rows[r][1].toString());
					this.creator.delLessonsWithoutHearer();
				}
			}
			else
			{
				// An unlinked cell becomes "X" and the link is added without confirmation.
				rows[r][c] = "X";
				this.creator.addHearer(
					courseName,
					rows[r][1].toString());
			}
		}
		else
		{
					// Without exactly one selected course, a press only sets the marker to "NO",
					// which renders as unlinked; the creator is not called.
					rows[r][c] = "NO";
		}
	}
		// Fired after every press so the pressed cell repaints with its current marker.
		this.dataModel.fireTableCellUpdated(r, c);
	}

	/**********************************************************************************
	 * Renders semester table
	 *********************************************************************************/

	class MyTableRenderer extends DefaultTableCellRenderer
	{

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col)
		{

			// The marker is drawn in a monospaced font as "[X]" on the free-schedule color when
			// the value is "X", and as "[ ]" on the button color for any other value, including
			// null and "NO".
			if (col == 0)
			{
				setFont(new java.awt.Font("Courier", Font.PLAIN, 12));
				setHorizontalAlignment(CENTER);
				String v = (String) value;

				if (v != null && v.equals("X"))
				{
					setBackground(Settings.getFreeScheduleColor());
					setText("[X]");
				}
				else
				{
					setBackground(Settings.getDefaultButtonColor());
					setText("[ ]");
				}
				return this;
			}
			else if (col == 1)
			{
				// Selected names show white on blue; unselected names show black on the default
				// background. The value is converted with toString, so a null name would fail
				// here.
				if (isSelected)
				{
					setBackground(Color.blue);
					setForeground(Color.white);
					setText(value.toString());
				}
				else
				{
					setBackground(Settings.getDefaultBackground());
					setForeground(Color.black);
					setText(value.toString());
				}
				return this;
			}
			else
			{
				// Columns other than 0 and 1 fall back to default rendering.
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
				return this;
			}

		}
	}

	/**********************************************************************************
	 * Renders course table
	 *********************************************************************************/

	class MyTableRendererCourse extends DefaultTableCellRenderer
	{

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col)
		{
			// Uses the same selection colors as the semester name column; value.toString is called
			// directly, so the value must be non-null.
			if (isSelected)
			{
				setBackground(Color.blue);
				setForeground(Color.white);
				setText(value.toString());
			}
			else
			{
				setBackground(Settings.getDefaultBackground());
				setForeground(Color.black);
				setText(value.toString());
			}
			return this;
		}
	}

	/**********************************************************************************
	 * Special TableModel for the semester table
	 *********************************************************************************/

	static class MyTableModel extends AbstractTableModel
	{
		/**
		 * The owning pane, whose header and rows arrays are read on every call.
		 */
		private final HearerPane pane;

		MyTableModel(final HearerPane hearerPane)
		{
			super();
			pane = hearerPane;
		}

		/**
		 * Only the name column is editable; the marker column changes through presses handled by
		 * tabAvailSem_mousePressed instead.
		 */
		public boolean isCellEditable(int row, int col)
		{
			if (col == 1)
			{
				return true;
			}
			else return false;
		}

		public void setValueAt(Object value, int row, int col)
		{
			// An edit renames a semester. A name already in semMap is refused with an information
			// dialog, and the cell is refreshed so it shows the old value again. Otherwise the
			// creator renames it and only this cell takes the new value, with no full reload.
			String oldName = (String)pane.rows[row][col];
			String newName = (String)value;
			
			if (pane.performDupilcateNameCheck(newName,pane.semMap))
			{
				JOptionPane.showMessageDialog (
					null,
					pane.getText("DIALOG_DUPLICATE_NAME"),
					pane.getText("DIALOG_TITLE_INFO"),
					JOptionPane.INFORMATION_MESSAGE);
					this.fireTableCellUpdated(row,col);
			}
			else
			{
			pane.creator.setSemesterName(oldName, newName);
			
			pane.rows[row][col] = value;
			this.fireTableCellUpdated(row, col);
		}
		}
		/**
		 * Follows header, so the count is 0 until init sets the two titles.
		 */
		public int getColumnCount()
		{
			return pane.header.length;
		}

		public int getRowCount()
		{
			return pane.rows.length;
		}

		public String getColumnName(int col)
		{
			return (String) pane.header[col];
		}

		/**
		 * Out-of-range indices return null instead of throwing.
		 */
		public Object getValueAt(int row, int col)
		{
			try
			{
				return pane.rows[row][col];
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				return null;
			}
		}

		
	}

	/**********************************************************************************
	 * Special TableModel for CourseTable
	 *********************************************************************************/

	static class MyTableModelCourse extends AbstractTableModel
	{
		private final HearerPane pane;

		MyTableModelCourse(final HearerPane hearerPane)
		{
			super();
			pane = hearerPane;
		}

		/**
		 * The single course-name column is editable.
		 */
		public boolean isCellEditable(int row, int col)
		{
			if (col == 0)
			{
				return true;
			}
			else return false;
		}

		public void setValueAt(Object value, int row, int col)
		{
			// Same rename logic as the semester model, checked against courseMap and passed to
			// setCourseName; a refused name is restored by the cell refresh.
			String oldName = (String)pane.courseRows[row][col];
			String newName = (String)value;
			if (pane.performDupilcateNameCheck(newName,pane.courseMap))
			{
					JOptionPane.showMessageDialog (
												null,
												pane.getText("DIALOG_DUPLICATE_NAME"),
												pane.getText("DIALOG_TITLE_INFO"),
												JOptionPane.INFORMATION_MESSAGE);
					this.fireTableCellUpdated(row,col);
			}
			else
			{
			pane.creator.setCourseName(oldName, newName);

			pane.courseRows[row][col] = value;
			fireTableCellUpdated(row, col);
			}
		}
		public int getColumnCount()
		{
			return pane.courseHeader.length;
		}

		public int getRowCount()
		{
			return pane.courseRows.length;
		}

		public String getColumnName(int col)
		{
			return (String) pane.courseHeader[col];
		}

		/**
		 * Out-of-range indices return null instead of throwing.
		 */
		public Object getValueAt(int row, int col)
		{
			try
			{
				return pane.courseRows[row][col];
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				return null;
			}
		}
	}

	/**********************************************************************************
	 * Notifies the listener that the mouse entered the course pane
	 * 
	 * @param MouseEvent e
	 *********************************************************************************/

	void panCourse_mouseEntered(MouseEvent e)
	{
		// Nothing is sent while no listener is set. The course side sends id MESSAGE and the
		// semester side id DATA, both with command LISTENERCODE, so a listener can tell which half
		// the pointer entered.
		if (listener == null)
			return;
		
		listener.actionPerformed(new ActionEvent(this, MESSAGE, LISTENERCODE));
	}

	/**********************************************************************************
	 * Notifies the listener that the mouse entered the semester pane
	 * 
	 * @param MouseEvent e
	 *********************************************************************************/

	void panSem_mouseEntered(MouseEvent e)
	{
		// Semester-panel counterpart, sending id DATA.
		if (listener == null)
			return;
		
		listener.actionPerformed(new ActionEvent(this, DATA, LISTENERCODE));
	}
	
	/**********************************************************************************
	 * Notifies the listener that the mouse entered the course table
	 * 
	 * @param MouseEvent e
	 *********************************************************************************/
	
	void tabAvailCourse_mouseEntered(MouseEvent e)
	{
		// Same notification as entering the course panel, so the course table and its panel report
		// alike.
		if (listener == null)
			return;
		
		listener.actionPerformed(new ActionEvent(this, MESSAGE, LISTENERCODE));
	}
	
	/**********************************************************************************
	 * Notifies the listener that the mouse entered the semester table
	 * 
	 * @param MouseEvent e
	 *********************************************************************************/

	void tabAvailSem_mouseEntered(MouseEvent e)
	{
		// Same notification as entering the semester panel.
		if (listener == null)
			return;
		
		listener.actionPerformed(new ActionEvent(this, DATA, LISTENERCODE));
	}

}

/**
 * Forwards presses on the semester table to tabAvailSem_mousePressed, where the check column is
 * toggled.
 */
class HearerPane_tabAvailSem_mouseAdapter1 extends MouseAdapter
{
	private final HearerPane adaptee;

	HearerPane_tabAvailSem_mouseAdapter1(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mousePressed(MouseEvent e)
	{
		adaptee.tabAvailSem_mousePressed(e);
	}
}

/**
 * Forwards mouse entry on the course table to the listener notification.
 */
class HearerPane_tabAvailCourse_mouseAdapter1 extends MouseAdapter
{
	private final HearerPane adaptee;

	HearerPane_tabAvailCourse_mouseAdapter1(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseEntered(MouseEvent e)
	{
		adaptee.tabAvailCourse_mouseEntered(e);
	}
}

/**
 * Forwards mouse entry on the course panel to panCourse_mouseEntered.
 */
class HearerPane_panCourse_mouseEntered extends MouseAdapter
{
	private final HearerPane adaptee;

	HearerPane_panCourse_mouseEntered(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseEntered(MouseEvent e)
	{
		adaptee.panCourse_mouseEntered(e);
	}
}

/**
 * Forwards mouse entry on the semester panel to panSem_mouseEntered.
 */
class HearerPane_panSem_mouseEntered extends MouseAdapter
{
	private final HearerPane adaptee;

	HearerPane_panSem_mouseEntered(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseEntered(MouseEvent e)
	{
		adaptee.panSem_mouseEntered(e);
	}
}

/**
 * Forwards mouse entry on the semester table to tabAvailSem_mouseEntered.
 */
class HearerPane_tabAvailSem_mouseAdapter extends MouseAdapter
{
	private final HearerPane adaptee;

	HearerPane_tabAvailSem_mouseAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseEntered(MouseEvent e)
	{
		adaptee.tabAvailSem_mouseEntered(e);
	}
}

/**
 * Forwards Enter in the new-semester field to the add-semester path.
 */
class HearerPane_txtNewSem_actionAdapter implements ActionListener
{
	private final HearerPane adaptee;

	HearerPane_txtNewSem_actionAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.txtNewSem_actionPerformed(e);
	}
}

/**
 * Forwards Enter in the new-course field to the add-course path.
 */
class HearerPane_txtNewCourse_actionAdapter implements ActionListener
{
	private final HearerPane adaptee;

	HearerPane_txtNewCourse_actionAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.txtNewCourse_actionPerformed(e);
	}
}

/**
 * Forwards key releases so keyboard navigation in the course table updates the semester markers.
 */
class HearerPane_tabAvailCourse_keyAdapter extends KeyAdapter
{
	private final HearerPane adaptee;

	HearerPane_tabAvailCourse_keyAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e)
	{
		adaptee.tabAvailCourse_keyReleased(e);
	}
}

/**
 * Forwards the delete-course button to its confirm-and-delete handler.
 */
class HearerPane_butDelCourse_actionAdapter implements ActionListener
{
	private final HearerPane adaptee;

	HearerPane_butDelCourse_actionAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butDelCourse_actionPerformed(e);
	}
}

/**
 * Forwards the delete-semester button to its confirm-and-delete handler.
 */
class HearerPane_butDelSem_actionAdapter implements ActionListener
{
	private final HearerPane adaptee;

	HearerPane_butDelSem_actionAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butDelSem_actionPerformed(e);
	}
}

/**
 * Forwards the add-course button to its duplicate-checked add handler.
 */
class HearerPane_butAddCourse_actionAdapter implements ActionListener
{
	private final HearerPane adaptee;

	HearerPane_butAddCourse_actionAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butAddCourse_actionPerformed(e);
	}
}

/**
 * Forwards the add-semester button to its duplicate-checked add handler.
 */
class HearerPane_butAddSem_actionAdapter implements ActionListener
{
	private final HearerPane adaptee;

	HearerPane_butAddSem_actionAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butAddSem_actionPerformed(e);
	}
}

/**
 * Forwards mouse releases on the course table, which decide whether the semester markers can be
 * shown and toggled.
 */
class HearerPane_tabAvailCourse_mouseAdapter extends MouseAdapter
{
	private final HearerPane adaptee;

	HearerPane_tabAvailCourse_mouseAdapter(HearerPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseReleased(MouseEvent e)
	{
		adaptee.tabAvailCourse_mouseReleased(e);
	}
}
