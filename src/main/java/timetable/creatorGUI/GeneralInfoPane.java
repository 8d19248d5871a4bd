/*
 * Builds and runs a Swing panel for editing the general timetable settings: the seven days of the
 * week, the block length, and the list of blocks with their start times. Data is read through a
 * DefaultInfoSeeker and written through a DefaultCreator, both obtained as singletons in init.
 * Each load method refreshes its widgets from the info seeker, and each apply button sends its
 * edits to the creator and then reloads. Day edits collect in the dayChanged bitmask and the
 * daySet flag until the day apply button sends them, and block length edits collect in
 * blLengthChanged. The block list selection decides which block buttons are enabled and what
 * selBlocks holds for change and delete, while mouse entry into the three sub-panels is forwarded
 * to one optional ActionListener.
 */
package timetable.creatorGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.BlockBroker;
import timetable.db.DayBroker;
import timetable.debug.Debug;

/**
 * The handlers below are registered in jbInit and run as Swing event callbacks, so a dialog they
 * open blocks until the user answers, before the write or reload that follows it.
 */
public class GeneralInfoPane extends JPanel {
  JOptionPane panWarning;
  
	/**
	 * Passed to the singleton factories in init when no creator or info seeker exists yet, so it
	 * must be set before init runs.
	 */
	ControlUnit control;
	/**
	 * Action command carried by every event sent to listener, letting a receiver recognise events
	 * that come from this pane.
	 */
	public static final String LISTENERCODE = "GENERAL";

	/**
	 * Static, so init of the most recently built instance overwrites it with the bundle's
	 * GENERAL_TITLE text; it stays empty until one instance has been built.
	 */
	public static String title = "";
	
	/**
	 * Single receiver for the mouse-entry events; while it is null the three mouseEntered handlers
	 * return without doing anything.
	 */
	ActionListener listener = null;

	// data
	private DefaultCreator creator;
	/**
	 * creator performs every write here (days, block length, blocks, lesson deletion) and
	 * infoSeeker every read; both are filled by init.
	 */
	private DefaultInfoSeeker infoSeeker;
	// contais all selected blocks from the block list
	private BlockBroker.Block[] selBlocks;
	/**
	 * Used for the DayChanged variable.
	 * These int are used to identify a specific day, one bit per day.
	 */
	private final int[] day = { 1,2,4,8,16,32,64 };
	/**
	 * It saves each changed day as a 1.
	 * <br>If somebody changes a day it saves 1 at the position for that day.
	 * <br>Use it only with DayChanged&day[i] != 0.
	 */
	private int dayChanged = 0;
	/**
	 * Set only by a checkbox toggle, never by a name edit, so a pure rename never brings up the
	 * lesson-deletion warning in butDays; loadDays clears it.
	 */
	private boolean daySet = false;
	/**
	 * Set on any key release in the block length field; butBlocklength does nothing while it is
	 * false, so pressing the button without typing has no effect.
	 */
	private boolean blLengthChanged = false;
	// contains number of the last selected Block
	private int selectedBlock = -1;
  // used to load text from a properties file
	private ResourceBundle rb;
	// contains all blocks till performBlockCheck() is called or
	// loadBlockList()
	BlockBroker.Block[] blockList;

	/**
	 * Handed to every Debug.enter call in this class.
	 */
	public static int debug_mode = Integer.MAX_VALUE;
  /**
   * ActionEvent ids sent to listener: MESSAGE for the day panel, DATA for the block panel, and
   * DATA+1 (3) for the block length panel.
   */
  public final static int MESSAGE = 1;
  public final static int DATA = 2;
   	
	//Component initialization
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder titledBorder3;
	BorderLayout borderLayout2 = new BorderLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	JPanel panGeneral = new JPanel();
	JPanel panAll = new JPanel();
	JPanel panDay = new JPanel();
	JPanel panBlock = new JPanel();
	JPanel panLength = new JPanel();
	JPanel panFill = new JPanel();
	JPanel panFillBlock = new JPanel();
	JPanel panFIllBottom = new JPanel();
	JPanel panFillDay = new JPanel();
	JButton butBlockChange = new JButton();
	JButton butDays = new JButton();
	JButton butBlocklength = new JButton();
	JButton butBlockDelete = new JButton();
	JButton butReset = new JButton();
	JButton butAddBlock = new JButton();
	JLabel lblBlocklength2 = new JLabel();
	JLabel lblChoosen = new JLabel();
	JTextField txtDay1 = new JTextField();
	JTextField txtDay2 = new JTextField();
	JTextField txtDay3 = new JTextField();
	JTextField txtDay4 = new JTextField();
	JTextField txtDay5 = new JTextField();
	JTextField txtDay6 = new JTextField();
	JTextField txtDay7 = new JTextField();
	JTextField txtBlocklength = new JTextField();
	JTextField txtStartTime = new JTextField();
	JCheckBox chkDay1 = new JCheckBox();
  JCheckBox chkDay2 = new JCheckBox();
  JCheckBox chkDay3 = new JCheckBox();
  JCheckBox chkDay4 = new JCheckBox();
  JCheckBox chkDay5 = new JCheckBox();
  JCheckBox chkDay6 = new JCheckBox();
  JCheckBox chkDay7 = new JCheckBox();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList lstBlocks = new JList();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
	
	//Construct the pane
	public GeneralInfoPane(ControlUnit control) {
		// Any exception from building the components is reported instead of leaving the
		// constructor, so the caller still gets an instance, possibly with only part of its layout
		// or data in place; Debug.debug is forced on just for the report and then restored.
		Debug.enter("GeneralInfoPane.GeneralInfoPane(ControlUnit)", debug_mode);
		try {
      // control is stored before jbInit because init, called from jbInit, hands it to the
      // singleton factories.
      this.control = control;
			jbInit();
		} catch (Exception exc) {
      boolean store = Debug.debug;
      Debug.debug = true;
      Debug.report(exc);
      Debug.debug = store;
		} finally {
			Debug.leave();
		}
	}

	//Component initialization
	private void jbInit() throws Exception {
    butBlocklength.setBackground(gui.Settings.getDefaultButtonColor());
    panLength.setBackground(gui.Settings.getDefaultPanelColor());
    butAddBlock.setBackground(gui.Settings.getDefaultButtonColor());
    panBlock.setBackground(gui.Settings.getDefaultPanelColor());
    butDays.setBackground(gui.Settings.getDefaultButtonColor());
    butReset.setBackground(gui.Settings.getDefaultButtonColor());
    panDay.setBackground(gui.Settings.getDefaultPanelColor());
		Debug.enter("GeneralInfoPane.jbInit()", debug_mode);
		// init has to run before the layout is built, because it sets the texts and borders and
		// obtains the creator and info seeker that the load calls at the end of this method use.
		init();
		this.setLayout(gridBagLayout1);
		panGeneral.setLayout(borderLayout2);
		panDay.setLayout(gridBagLayout3);
		panDay.setMinimumSize(new Dimension(150, 300));
		panDay.setPreferredSize(new Dimension(150, 300));
		// Mouse entry into each of the three sub-panels is forwarded to listener, each panel with
		// its own event id.
		panDay.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				panDay_mouseEntered(e);
			}
		});
		panAll.setLayout(gridBagLayout2);
		panBlock.setLayout(gridBagLayout5);
		panBlock.setMinimumSize(new Dimension(200, 0));
		panBlock.setPreferredSize(new Dimension(200, 268));
		panBlock.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				panBlock_mouseEntered(e);
			}
		});
		panLength.setLayout(gridBagLayout4);
		panLength.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				panLength_mouseEntered(e);
			}
		});
		butBlockChange.setBackground(gui.Settings.getDefaultButtonColor());
		// Change and delete start disabled; only lstBlocks_valueChanged enables them once a block
		// is selected, so their handlers can count on a selection existing.
		butBlockChange.setEnabled(false);
		butBlockChange.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butBlockChange_actionPerformed(e);
			}
		});
		butDays.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butDays_actionPerformed(e);
			}
		});
		txtDay7.setBounds(new Rectangle(31, 212, 89, 19));
		// Each day name field sets its own bit in dayChanged on every key release, including keys
		// that change no text such as arrows, and that alone enables the apply button.
		txtDay7.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay7_keyReleased(e);
			}
		});
		txtDay7.setBackground(gui.Settings.getDefaultBackground());
		txtDay7.setMargin(new Insets(0, 5, 0, 0));
		// All day checkboxes start ticked, but loadDays overwrites this from stored data at the
		// end of jbInit.
		chkDay7.setSelected(true);
		chkDay7.setBounds(new Rectangle(12, 209, 17, 25));
		// Checkbox toggles arrive as ActionEvents, which Swing fires for user clicks but not for
		// setSelected calls, so loadDays can set the boxes without marking days as changed.
		chkDay7.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay7_actionPerformed(e);
			}
		});
		butBlocklength.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butBlocklength_actionPerformed(e);
			}
		});
		txtDay6.setBounds(new Rectangle(31, 185, 89, 19));
		txtDay6.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay6_keyReleased(e);
			}
		});
		txtDay6.setBackground(gui.Settings.getDefaultBackground());
		txtDay6.setMargin(new Insets(0, 5, 0, 0));
		chkDay6.setSelected(true);
		chkDay6.setBounds(new Rectangle(12, 182, 17, 25));
		chkDay6.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay6_actionPerformed(e);
			}
		});
		chkDay5.setSelected(true);
		chkDay5.setBounds(new Rectangle(12, 155, 17, 25));
		chkDay5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay5_actionPerformed(e);
			}
		});
		txtDay5.setBounds(new Rectangle(31, 158, 89, 19));
		txtDay5.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay5_keyReleased(e);
			}
		});
		txtDay5.setBackground(gui.Settings.getDefaultBackground());
		txtDay5.setMargin(new Insets(0, 5, 0, 0));
		chkDay4.setSelected(true);
		chkDay4.setBounds(new Rectangle(12, 129, 17, 25));
		chkDay4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay4_actionPerformed(e);
			}
		});
		txtDay4.setBounds(new Rectangle(31, 132, 89, 19));
		txtDay4.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay4_keyReleased(e);
			}
		});
		txtDay4.setBackground(gui.Settings.getDefaultBackground());
		txtDay4.setMargin(new Insets(0, 5, 0, 0));
		txtDay3.setBounds(new Rectangle(31, 105, 89, 19));
		txtDay3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay3_keyReleased(e);
			}
		});
		txtDay3.setBackground(gui.Settings.getDefaultBackground());
		txtDay3.setMargin(new Insets(0, 5, 0, 0));
		chkDay3.setSelected(true);
		chkDay3.setBounds(new Rectangle(12, 102, 17, 25));
		chkDay3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay3_actionPerformed(e);
			}
		});
		txtBlocklength.setBackground(gui.Settings.getDefaultBackground());
		txtBlocklength.setMargin(new Insets(0, 0, 0, 5));
		txtBlocklength.setHorizontalAlignment(SwingConstants.TRAILING);
		txtBlocklength.setBounds(new Rectangle(15, 29, 36, 20));
		// Any key release in the length field, even one that leaves the text the same, marks the
		// length as changed.
		txtBlocklength.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtBlocklength_keyReleased(e);
			}
		});
		txtDay2.setBounds(new Rectangle(31, 78, 89, 19));
		txtDay2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay2_keyReleased(e);
			}
		});
		txtDay2.setBackground(gui.Settings.getDefaultBackground());
		txtDay2.setMargin(new Insets(0, 5, 0, 0));
		chkDay2.setSelected(true);
		chkDay2.setBounds(new Rectangle(12, 75, 17, 25));
		chkDay2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay2_actionPerformed(e);
			}
		});
		butBlockDelete.setBackground(gui.Settings.getDefaultButtonColor());
		butBlockDelete.setEnabled(false);
		butBlockDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butBlockDelete_actionPerformed(e);
			}
		});
		txtDay1.setBackground(gui.Settings.getDefaultBackground());
		txtDay1.setMargin(new Insets(0, 5, 0, 0));
		txtDay1.setBounds(new Rectangle(31, 51, 89, 19));
		txtDay1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtDay1_keyReleased(e);
			}
		});
		chkDay1.setSelected(true);
		chkDay1.setBounds(new Rectangle(12, 48, 17, 25));
		chkDay1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkDay1_actionPerformed(e);
			}
		});
		butReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butReset_actionPerformed(e);
			}
		});
		lblChoosen.setBackground(gui.Settings.getDefaultPanelColor());
		lblChoosen.setHorizontalAlignment(SwingConstants.CENTER);
		butAddBlock.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butAddBlock_actionPerformed(e);
			}
		});
		txtStartTime.setBackground(gui.Settings.getDefaultBackground());
		txtStartTime.setMargin(new Insets(0, 0, 0, 5));
		txtStartTime.setHorizontalAlignment(SwingConstants.TRAILING);
		txtStartTime.setBounds(new Rectangle(25, 293, 138, 22));
		this.setBackground(gui.Settings.getDefaultBackground());
    panGeneral.setBackground(gui.Settings.getDefaultPanelColor());
		panAll.setBackground(gui.Settings.getDefaultPanelColor());
    panFillDay.setBackground(gui.Settings.getDefaultPanelColor());
    panFillBlock.setBackground(gui.Settings.getDefaultPanelColor());
		jScrollPane1.getViewport().setBackground(gui.Settings.getDefaultPanelColor());
		jScrollPane1.setMinimumSize(new Dimension(24, 132));
    panFill.setBackground(gui.Settings.getDefaultPanelColor());
    panFIllBottom.setBackground(gui.Settings.getDefaultPanelColor());
    jPanel1.setBackground(gui.Settings.getDefaultPanelColor());
    lstBlocks.setBackground(gui.Settings.getDefaultBackground());
    jPanel2.setBackground(Color.lightGray);
    jPanel2.setOpaque(false);
		
		this.add(panGeneral,
						new GridBagConstraints(
							0,
							1,
							1,
							1,
							1.0,
							1.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0),
							0,
							-141));
		panGeneral.add(panAll, BorderLayout.CENTER);
		// panAll grid: day panel at (0,0), length panel below it at (0,1) across two columns,
		// block panel in column 2 spanning rows 0 and 1, the weighty filler panFill in row 2 and
		// the weightx filler jPanel2 in column 3, so extra space goes to the fillers and the
		// controls stay in the top left.
		panAll.add(
			panDay,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 10, 10),
				0,
				0));
		// Day rows 0 to 6 each hold a checkbox in column 1 and its name field in column 2,
		// matching index 0 to 6 of the day mask and of the array read by loadDays; reset and apply
		// take rows 7 and 8, and panFillDay in row 9 absorbs leftover height.
		panDay.add(
			chkDay1,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5, 6, 0, 0),
				-4,
				4));
		panDay.add(
			chkDay2,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 6, 0, 0),
				-4,
				4));
		panDay.add(
			chkDay3,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 6, 0, 0),
				-4,
				4));
		panDay.add(
			chkDay4,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 6, 0, 0),
				-4,
				4));
		panDay.add(
			chkDay5,
			new GridBagConstraints(
				1,
				4,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 6, 0, 0),
				-4,
				4));
		panDay.add(
			chkDay6,
			new GridBagConstraints(
				1,
				5,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 6, 0, 0),
				-4,
				4));
		panDay.add(
			chkDay7,
			new GridBagConstraints(
				1,
				6,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 6, 0, 0),
				-4,
				4));
		panDay.add(
			txtDay1,
			new GridBagConstraints(
				2,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 12),
				80,
				-2));
		panDay.add(
			txtDay2,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				80,
				-2));
		panDay.add(
			txtDay3,
			new GridBagConstraints(
				2,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				80,
				-2));
		panDay.add(
			txtDay4,
			new GridBagConstraints(
				2,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				80,
				-2));
		panDay.add(
			txtDay5,
			new GridBagConstraints(
				2,
				4,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				80,
				-2));
		panDay.add(
			txtDay6,
			new GridBagConstraints(
				2,
				5,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				80,
				-2));
		panDay.add(
			txtDay7,
			new GridBagConstraints(
				2,
				6,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				80,
				-2));
		panDay.add(
			butReset,
			new GridBagConstraints(
				1,
				7,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		panDay.add(
			butDays,
			new GridBagConstraints(
				1,
				8,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
    panDay.add(
      panFillDay,
      new GridBagConstraints(
      	0,
      	9,
      	3,
      	1,
      	0.0,
      	0.0,
      	GridBagConstraints.CENTER,
      	GridBagConstraints.BOTH,
      	new Insets(0, 0, 0, 0),
      	0,
      	0));
		panAll.add(
			panBlock,
			new GridBagConstraints(
				2,
				0,
				1,
				2,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		// Block panel, column 1 from the top: list (row 1), start time label and field, change,
		// add, delete, then panFillBlock with weighty 1 so the buttons stay packed at the top.
		panBlock.add(
			lblChoosen,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5),
				0,
				0));
		panBlock.add(
			txtStartTime,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		panBlock.add(
			butBlockChange,
			new GridBagConstraints(
				1,
				4,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		panBlock.add(
			butAddBlock,
			new GridBagConstraints(
				1,
				5,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		panBlock.add(
			butBlockDelete,
			new GridBagConstraints(
				1,
				6,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 5, 5),
				0,
				0));
		panBlock.add(
			panFillBlock,
			new GridBagConstraints(
				1,
				7,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		panBlock.add(
			jScrollPane1,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		// The list sits in the scroll pane's viewport so a long block list scrolls instead of
		// growing the panel.
		jScrollPane1.getViewport().add(lstBlocks, null);
		panAll.add(
			panLength,
			new GridBagConstraints(
				0,
				1,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 10),
				0,
				0));
		panLength.add(
			lblBlocklength2,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(10, 5, 5, 10),
				0,
				0));
		panLength.add(
			txtBlocklength,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 5),
				0,
				0));
		panLength.add(
			butBlocklength,
			new GridBagConstraints(
				0,
				1,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 5, 10),
				0,
				0));
		panAll.add(
			panFill,
			new GridBagConstraints(
				0,
				2,
				2,
				1,
				0.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
    panAll.add(
      jPanel2,
      new GridBagConstraints(
      	3,
      	0,
      	1,
      	2,
      	1.0,
      	0.0,
      	GridBagConstraints.CENTER,
      	GridBagConstraints.BOTH,
      	new Insets(0, 0, 0, 0),
      	0,
      	0));
    this.add(
      panFIllBottom,
      new GridBagConstraints(
      	0,
      	2,
      	2,
      	1,
      	0.0,
      	0.0,
      	GridBagConstraints.CENTER,
      	GridBagConstraints.BOTH,
      	new Insets(0, 0, 0, 0),
      	0,
      	0));
    this.add(
      jPanel1,
      new GridBagConstraints(
      	2,
      	0,
      	1,
      	3,
      	0.0,
      	0.0,
      	GridBagConstraints.CENTER,
      	GridBagConstraints.BOTH,
      	new Insets(0, 0, 0, 0),
      	0,
      	0));
		// mousePressed handles a click on an already selected entry to deselect it, while
		// valueChanged reacts to every selection change, including those made by code.
		lstBlocks.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				lstBlocks_mousePressed(e);
			}
		});
		lstBlocks.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstBlocks_valueChanged(e);
			}
		});
		// Loading happens after all listeners are registered; setText and setSelected fire no key
		// or action events, so these loads leave dayChanged and blLengthChanged untouched, and the
		// overlap check inside loadBlockList is skipped because the pane is not showing yet.
		loadDays();
		loadBlocklength();
		loadBlockList();
		Debug.leave();
    chkDay1.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay2.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay3.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay4.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay5.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay6.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay7.setBackground(gui.Settings.getDefaultPanelColor());
    chkDay1.setForeground(gui.Settings.getDefaultBackground());
	}
  
  /** Initialises all variables for this class
  */
  public void init() {
    // obtaining creator and info seeker
    if ((creator = DefaultCreator.singleton()) == null)
      creator = DefaultCreator.singleton(control);
    // An existing singleton from the no-argument call is preferred; only when that returns null is
    // one created from control, which therefore must already be set.
    if ((infoSeeker = DefaultInfoSeeker.singleton()) == null)
      infoSeeker = DefaultInfoSeeker.singleton(control);
      
    // language
    try {
      // The bundle supplies every visible text through getText; a missing bundle is reported and
      // construction carries on.
      rb = ResourceBundle.getBundle("timetable.properties.panes.GeneralInfoPane");
    } catch (MissingResourceException exc) {
      boolean store = Debug.debug;
      Debug.debug = true;
      Debug.report(exc);
      Debug.leave();
      Debug.debug = store;
    }
    title = getText("GENERAL_TITLE");
    // The three borders share one etched style and differ only in their bundle title; they go on
    // the day, block and length panels just below.
    titledBorder1 = new TitledBorder(
					BorderFactory.createEtchedBorder(
						Color.white,
            new Color(134, 134, 134)),
					getText("TITLE_DAY"));
    titledBorder2 = new TitledBorder(
					BorderFactory.createEtchedBorder(
						Color.white,
						new Color(134, 134, 134)),
					getText("TITLE_BLOCK"));
    titledBorder3 = new TitledBorder(
					BorderFactory.createEtchedBorder(
						Color.white,
						new Color(134, 134, 134)),
					getText("TITLE_LENGTH"));
		panDay.setBorder(titledBorder1);
		panBlock.setBorder(titledBorder2);
		panLength.setBorder(titledBorder3);
    butBlockChange.setToolTipText(
    	getText("TOOL_SET_BLOCK"));
		butBlockChange.setText(getText("BUT_SET_BLOCK"));
    lblBlocklength2.setBackground(gui.Settings.getDefaultPanelColor());
		lblBlocklength2.setText(getText("LBL_LENGTH"));
  	butDays.setToolTipText(
      getText("TOOL_SET_DAY"));
  	butDays.setText(getText("BUT_SET_DAY"));
  	butBlocklength.setToolTipText(
      getText("BUT_SET_LENGTH"));
  	butBlocklength.setText(getText("BUT_SET_LENGTH"));
  	// Placeholder text from the bundle; loadBlocklength replaces it with the stored value at the
  	// end of jbInit.
  	txtBlocklength.setText(getText("LENGTH"));
  	butBlockDelete.setToolTipText(
    	getText("TOOL_DELETE_BLOCK"));
  	butBlockDelete.setText(getText("BUT_DELETE_BLOCK"));
  	butReset.setToolTipText(
      getText("TOOL_RESET_DAY"));
  	butReset.setText(getText("BUT_RESET_DAY"));
  	lblChoosen.setText(getText("LBL_STARTTIME"));
  	butAddBlock.setToolTipText(
      getText("TOOL_ADD_BLOCK"));
  	butAddBlock.setText(getText("BUT_ADD_BLOCK"));
  }
  
  /** Sets an ActionListener.
  * <br>The ActionListener will be notified whenever the mouse enters
  * the day, block or block length panel of this pane.
  * @param al Ther ActionListener to notify.
  */
  public void setActionListener(ActionListener al) {
    // Stores one listener; a second call replaces the first rather than adding to it, and
    // removeActionListener simply clears it.
    Debug.enter("GeneralInfoPane.setActionListener(ActionListener)",debug_mode);
    listener = al;
    Debug.leave();
  }
  
  /** Removes an ActionListener.
  */
  public void removeActionListener() {
    Debug.enter("GeneralInfoPane.removeActionListener()",debug_mode);
    listener = null;
    Debug.leave();
  }
	
	/**
		method to load and show all days on the gui
		CAUTION: this method also clears all input components..
		*/
  void loadDays(){
    // Refreshes the day widgets from infoSeeker and discards any pending edit: dayChanged goes to
    // 0, daySet to false and the apply button is disabled. Only a result of exactly seven days
    // fills the widgets, index 0 going to day 1.
    Debug.enter("GeneralInfoPane.loadDays()",debug_mode);
		DayBroker.Day[] days;		
		days = infoSeeker.getDays();
    //disable DaysButoon
		butDays.setEnabled(false);
		if (days != null && days.length == 7) {			
			chkDay1.setSelected(days[0].isSet());
			chkDay2.setSelected(days[1].isSet());
			chkDay3.setSelected(days[2].isSet());
			chkDay4.setSelected(days[3].isSet());
			chkDay5.setSelected(days[4].isSet());
			chkDay6.setSelected(days[5].isSet());
			chkDay7.setSelected(days[6].isSet());
			
			txtDay1.setText(days[0].getDayName());
			txtDay2.setText(days[1].getDayName());
			txtDay3.setText(days[2].getDayName());
			txtDay4.setText(days[3].getDayName());
			txtDay5.setText(days[4].getDayName());
			txtDay6.setText(days[5].getDayName());
			txtDay7.setText(days[6].getDayName());
			
			dayChanged=0;
			daySet=false;
			Debug.leave();
			return;
		}
		
		// For null or any count other than seven, every box is unticked and every name emptied, so
		// names from an earlier load are not left on screen.
		chkDay1.setSelected(false);
		chkDay2.setSelected(false);
		chkDay3.setSelected(false);
		chkDay4.setSelected(false);
		chkDay5.setSelected(false);
		chkDay6.setSelected(false);
		chkDay7.setSelected(false);
		
		txtDay1.setText("");
		txtDay2.setText("");
		txtDay3.setText("");
		txtDay4.setText("");
		txtDay5.setText("");
		txtDay6.setText("");
		txtDay7.setText("");
  	dayChanged=0;
		daySet=false;
    Debug.leave();
  }
	
	/**
		method to load and show the block length on the gui
		*/
	public void loadBlocklength(){
    // Shows the stored length as plain decimal text, e.g. 45 becomes "45"; butBlocklength also
    // calls this to put the stored value back after a cancel.
    Debug.enter("GeneralInfoPane.loadBlocklength()",debug_mode);
		int duration =0;
		duration=infoSeeker.getBlocklength();
  	txtBlocklength.setText("" + duration);
    Debug.leave();
  }
	
	/**
		method to load and show all blocks on the gui
		*/
	public void loadBlockList(){
    // Replaces the list entries with infoSeeker's blocks and resets all selection state: no
    // selection, selectedBlock -1, empty start time, only add enabled. blockList keeps this array
    // for performBlockCheck, which runs only while the pane is on screen, so no dialog opens
    // during construction.
    Debug.enter("GeneralInfoPane.loadBlockList()",debug_mode);
		blockList=infoSeeker.listAllBlocks();
		lstBlocks.removeAll();
		lstBlocks.setListData(blockList);
		lstBlocks.clearSelection();
		selectedBlock=-1;
		txtStartTime.setText("");
		changeBlockButtons(true,false,false);
		if (isShowing())
			performBlockCheck();
    Debug.leave();
  }
	
	/**
		method to get a String from the ResourceBundle rb
		@param key name of the key
		@return requested String
		*/
	public String getText(String key){
    // A missing key yields the key itself, also printed to standard error, so a missing
    // BUT_ADD_BLOCK entry shows the text BUT_ADD_BLOCK on the button.
    Debug.enter("GeneralInfoPane.getText(String)",debug_mode);
		String rv="";
		try{
		rv=rb.getString(key);
		}catch(MissingResourceException exc){
      Debug.report("GeneralInfoPane Missing key = " +key);
			System.err.println("GeneralInfoPane Missing key = " +key);
			rv=key;
		}
    Debug.leave();
  	return rv;
	}
	
	/**
		method to check if there any blocks (overlappings)
		If there are overlappings a JOptionPane appears and those
		overlappings will get select...
	*/ 
	void performBlockCheck(){
    // Walks neighbouring pairs in list order and records the later block of each pair whose
    // comparison has the ENDSAFTER bit set; problems is indexed like blockList, so index 0 is
    // never flagged. Example with blocks A, B, C where only comparing A with B sets the bit:
    // problems becomes {null, B, null}, the message lists B, and list row 1 gets selected.
    Debug.enter("GeneralInfoPane.performBlockCheck()",debug_mode);
		// Returning on an empty list also keeps problems[0] below in range, since a zero-length
		// array has no index 0.
		if(blockList==null || blockList.length==0) {
      Debug.leave();
      return;
    }
		
		BlockBroker.Block[] problems=new BlockBroker.Block[blockList.length];
		problems[0]=null;
		int problemCounter=0;
		//compare every block with his neighbour
		//if there are overlappings save them
		for(int i=0;i<blockList.length-1;i++){
			// ENDSAFTER is the overlapping flag of the comparison result
			int comp = blockList[i].compare(blockList[i+ 1]) & BlockBroker.Block.ENDSAFTER;
			if (comp != 0) {
				problems[i + 1] =blockList[i + 1];
				problemCounter++;
			} else {
				problems[i + 1] = null;
      }
		}
		if (problemCounter > 0) {
			//this will contain the indices of all blocks to select
			int[] problemIndices = new int[problemCounter];
			int c = 0;
			// The message starts with the bundle's BLOCK_CHECK text followed by one " + block"
			// line per flagged block, built from Block.toString.
			StringBuffer txtBuf = new StringBuffer(getText("BLOCK_CHECK"));
			// creating the problem index list and also creating the output
			// note: problems.lengtch = blockList.lenght
			for (int i = 0; i < problems.length; i++)
				if (problems[i] != null) {
					txtBuf.append(" + " +problems[i].toString() +"\n");
					problemIndices[c] = i;
					c++;
				}
			
			JOptionPane.showMessageDialog(this,txtBuf.toString());
			// Selecting the flagged rows fires valueChanged, which fills selBlocks and sets the
			// buttons as for a user selection; two flagged rows, for example, enable only delete.
			lstBlocks.setSelectedIndices(problemIndices);
		}
    Debug.leave();
	}
	
	/**
		Sets the enabled property of theree diffrenet buttons in this GUI
		It's for the buttons: butAddBlock, butBlockChange, butBlockDelete
		@param addRoom enabled state of butAddBlock
		@param roomChange enabled state of butBlockChange
		@param roomDelete enabled state of butBlockDelete
	*/
	private void changeBlockButtons(boolean addRoom,boolean roomChange,boolean roomDelete){
    // Three combinations are used: (true,false,false) with no selection, (false,true,true) with
    // one, and (false,false,true) with several.
    Debug.enter("GeneralInfoPane.changeBlockButtons(boolean,boolean,boolean)",debug_mode);
			butAddBlock.setEnabled(addRoom);
			butBlockChange.setEnabled(roomChange);
  		butBlockDelete.setEnabled(roomDelete);
    Debug.leave();
	}
	
	/**
		shows the original day layout from the db
		*/
	void butReset_actionPerformed(ActionEvent e) {
    // Reverting re-reads the days, which also drops pending change bits and disables apply.
    Debug.enter("GeneralInfoPane.butReset_actionPerormed(ActionEvent)",debug_mode);
		loadDays();
    Debug.leave();
  }
	
	/**
		writes all changes into the db
		*/
	void butDays_actionPerformed(ActionEvent e) {
    // Writes only the days whose bit is set in dayChanged. Example: editing the name of day 1 and
    // toggling day 3 gives dayChanged 1|4 = 5; the loop marks indices 0 and 2 as changed with
    // their current tick, name and stored id, while index 1 stays unchanged with a null name and
    // id 0.
    Debug.enter("GeneralInfoPane.butDays_actionPerformed(ActionEvent)",debug_mode);
		
		// if there is no day to change
		if (dayChanged==0){
      Debug.leave();
			butDays.setEnabled(false);
			return;
			}
		
		// days supplies the stored ids and is indexed by the same positions as the day mask, so it
		// has to hold an entry for every changed index.
		DayBroker.Day[] days = infoSeeker.getDays();
		boolean[] changed = new boolean[7];
		boolean[] set = new boolean[7];		
		String[] name = new String[7];
		int[] ids = new int[7];
		int tmp = dayChanged;
		
		for (int i = 0; i < changed.length;i++){
			// if the value (day) is changed
			if ((tmp & day[i]) != 0) {
				if (i == 0){
					changed[i]=true;
					set[i]=chkDay1.isSelected();
					name[i]=txtDay1.getText();	
				}
				else if (i == 1){
					changed[i]=true;
					set[i]=chkDay2.isSelected();
					name[i]=txtDay2.getText();	
				}
				else if (i == 2){
					changed[i]=true;
					set[i]=chkDay3.isSelected();
					name[i]=txtDay3.getText();	
				}
				else if (i == 3){
					changed[i]=true;
					set[i]=chkDay4.isSelected();
					name[i]=txtDay4.getText();	
				}
				else if (i == 4){
					changed[i]=true;
					set[i]=chkDay5.isSelected();
					name[i]=txtDay5.getText();	
				}
				else if (i == 5){
					changed[i]=true;
					set[i]=chkDay6.isSelected();
					name[i]=txtDay6.getText();	
				}else if (i == 6){
					changed[i]=true;
					set[i]=chkDay7.isSelected();
					name[i]=txtDay7.getText();	
				}
				ids[i]=days[i].getDayId();
				
				// or if there is no change with the current day
			} else
				changed[i] = false;
		}
		
		int choose=-1;
		int lessonCount = infoSeeker.getLessonCount();
		// if the is already data in the db asc if the user is sure to create
		//a new day layout (is it was in the past)
		//else just change the days (no question)
		if(daySet && lessonCount>0){
			choose=JOptionPane.showConfirmDialog(
			this,
			getText("DIALOG_CHANGE_DAYS"),
			getText("DIALOG_TITLE_WARNING"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
			if(choose==JOptionPane.YES_OPTION){
				creator.deleteAllLessons();
				creator.setDays(changed, ids,name,set);
				loadDays();
			}
		}else{
			creator.setDays(changed, ids,name,set);
			loadDays();
		}

		// Disabled on every path; if nothing was written, the next key release or toggle
		// re-enables it with the earlier change bits still set.
		butDays.setEnabled(false);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay1_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay1_keyReleased(KeyEvent)",debug_mode);
		// or it with the already changed days
		dayChanged=dayChanged | day[0];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay2_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay2_keyReleased(KeyEvent)",debug_mode);
		dayChanged = dayChanged | day[1];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay3_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay3_keyReleased(KeyEvent)",debug_mode);
		dayChanged = dayChanged | day[2];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay4_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay4_keyReleased(KeyEvent)",debug_mode);
		dayChanged = dayChanged | day[3];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay5_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay5_keyReleased(KeyEvent)",debug_mode);
		dayChanged = dayChanged | day[4];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay6_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay6_keyReleased(KeyEvent)",debug_mode);
		dayChanged = dayChanged | day[5];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void txtDay7_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtDay7_keyReleased(KeyEvent)",debug_mode);
		dayChanged = dayChanged | day[6];
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay1_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay1_actionPerformed(ActionEvent)",debug_mode);
		dayChanged = dayChanged | day[0];
		// Unlike a name edit, a toggle also sets daySet, which makes butDays ask before writing
		// when lessons exist.
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay2_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay2_actionPerformed(ActionEvent)",debug_mode);
		dayChanged = dayChanged | day[1];
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay3_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay3_actionPerformed(ActionEvent)",debug_mode);
		dayChanged = dayChanged | day[2];
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay4_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay4_actionPerformed(ActionEvent)",debug_mode);
		dayChanged = dayChanged | day[3];
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay5_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay5_actionPerformed(ActionEvent)",debug_mode);
		dayChanged = dayChanged | day[4];
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay6_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay6_actionPerformed(ActionEvent)",debug_mode);
		dayChanged = dayChanged | day[5];
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		saves the change
		*/
	void chkDay7_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.chkDay7actionPerformed(ActionEvent)",debug_mode);
		// Day 7 uses bit 64, the highest in the mask, so a mask with every day edited is 127.
		dayChanged = dayChanged | day[6];
		daySet=true;
		butDays.setEnabled(true);
    Debug.leave();
  }
	
	/**
		writes a changed block length into the db
		*/
	void butBlocklength_actionPerformed(ActionEvent e) {
    // Acts only after a key release marked the field changed. Text that is not an integer,
    // including text with surrounding spaces, becomes -1; any negative value shows an error and
    // returns with the flag still set, so the next press validates again. Zero and positive
    // values, e.g. 45, go on to a confirm dialog.
    Debug.enter("GeneralInfoPane.butBlocklength_actionPerformed(ActionEvent)",debug_mode);
    int choose;
		int duration=0;
		if(blLengthChanged){
			try{
				duration = new Integer(txtBlocklength.getText()).intValue();
			}catch(NumberFormatException exc){
				duration=-1;
			}
			// if the user entered no correct integer for the block length
			if (duration < 0) {
				JOptionPane.showMessageDialog(
					this,
					getText("DIALOG_NEGATIV"),					
					getText("DIALOG_TITLE_INFO"),
					JOptionPane.ERROR_MESSAGE);
        Debug.leave();
				return;
			}
			
			choose=JOptionPane.showConfirmDialog(
			this,
			getText("DIALOG_CHANGE_LENGTH"),					
      getText("DIALOG_TITLE_INFO"),
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.INFORMATION_MESSAGE);	
			// Only OK writes the length; after either answer the field and list are reloaded from
			// stored data, so a cancelled value vanishes and the overlap check runs on the stored
			// blocks.
			if(choose==JOptionPane.OK_OPTION)		
				creator.setBlocklength(duration);
			loadBlocklength();
			loadBlockList();
			blLengthChanged=false;
		}
    Debug.leave();
	}
	
	/**
		changes the selected block
		*/
	void butBlockChange_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.butBlockChange_actionPerformed(ActionEvent)",debug_mode);
    int dbId =-1;
	  // getSelectedValue gives the first selected block; the button is enabled only with exactly
	  // one selection, so this is the block whose start time the field shows.
	  dbId =	((BlockBroker.Block) lstBlocks.getSelectedValue()).getID();
    // The start time text goes to the creator as typed; the reload afterwards clears the selection
    // and the field.
    creator.setBlock(dbId,txtStartTime.getText());
    loadBlockList();
    Debug.leave();
	}
	
	/**
		creates a new block with the entered start time
	*/
	void butAddBlock_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.butAddBlock_actionPerformed(ActionEvent)",debug_mode);
    // Text under five characters is refused before reaching the creator: four characters show the
    // info dialog and empty the field, five or more go on.
    if(txtStartTime.getText().length()<5){
      JOptionPane.showMessageDialog(
				this,
				getText("DIALOG_STARTTIME"),					
        getText("DIALOG_TITLE_INFO"),
				JOptionPane.INFORMATION_MESSAGE);
			txtStartTime.setText("");
    }
		else{
			
			int lessonCount = infoSeeker.getLessonCount();
			// With existing lessons the user must agree to delete all of them first; no leaves
			// everything unchanged, including the typed start time.
			if(lessonCount>0){
				int choose=JOptionPane.showConfirmDialog(
				this,
				getText("DIALOG_DEL_LESSONS"),					
				getText("DIALOG_TITLE_WARNING"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);	
				if(choose==JOptionPane.YES_OPTION){
					creator.deleteAllLessons();
					creator.createBlock(txtStartTime.getText());
					loadBlockList();
				}
			}
			else{
				creator.createBlock(txtStartTime.getText());
				loadBlockList();
			}
		}
    Debug.leave();
	}
	
	/**
		deletes the selected blocks
		*/
	void butBlockDelete_actionPerformed(ActionEvent e) {
    Debug.enter("GeneralInfoPane.butBlockDelete_actionPerformed(ActionEvent)",debug_mode);
		
			// Deletes selBlocks as last filled by lstBlocks_valueChanged; the button is enabled
			// only while one or more rows are selected, so selBlocks then matches the current
			// selection.
			int lessonCount = infoSeeker.getLessonCount();
		if(lessonCount>0){
			int choose=JOptionPane.showConfirmDialog(
			this,
			getText("DIALOG_CHANGE_BLOCKS"),					
			getText("DIALOG_TITLE_WARNING"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);	
			// On yes the lessons are removed before the blocks; on no the blocks and the selection
			// stay as they are.
			if(choose==JOptionPane.YES_OPTION){
				creator.deleteAllLessons();
				creator.deleteBlock(selBlocks);
				loadBlockList();
			}
		}
		else{
			creator.deleteBlock(selBlocks);
			loadBlockList();
		}
    Debug.leave();	
	}
	
	/**
		saves if there are any differnces
		*/
	void txtBlocklength_keyReleased(KeyEvent e) {
    Debug.enter("GeneralInfoPane.txtBlocklength_keyReleased(KeyEvent)",debug_mode);
    blLengthChanged=true;
    Debug.leave();
	}
	
	/**
		method to deselect an item if it was already selected with a mouse click
	*/
	void lstBlocks_mousePressed(MouseEvent e) {
    // Lets a second press on the same row deselect it. selectedBlock holds the row chosen before;
    // when the lead index equals it, the selection is cleared inside a valueIsAdjusting bracket so
    // valueChanged skips the intermediate events and handles only the final one.
    Debug.enter("GeneralInfoPane.lstBlocks_mousePressed(MouseEvent)",debug_mode);
		int selection = lstBlocks.getLeadSelectionIndex();
		if (selection >= 0 && selectedBlock == selection) {
			lstBlocks.setValueIsAdjusting(true);
			lstBlocks.clearSelection();
			txtStartTime.setText("");
			changeBlockButtons(true,false,false);
    	selectedBlock=-1;
			lstBlocks.setValueIsAdjusting(false);
		}
		// Re-read after every press, giving -1 once cleared, so the next press compares against
		// the current row.
		selectedBlock=lstBlocks.getSelectedIndex();
    Debug.leave();
  }

  /**
    method to bring Day-Layout stuff to the forefront.
  */
  void panDay_mouseEntered(MouseEvent e) {
    if(listener==null)
      return;
    // Id MESSAGE (1) tells the listener the pointer is over the day panel.
    listener.actionPerformed(new ActionEvent(this,this.MESSAGE,LISTENERCODE));
  }

  /**
    method to bring Block-Layout stuff to the forefront.
  */
  void panBlock_mouseEntered(MouseEvent e) {
    if(listener==null)
      return;
    // Id DATA (2) tells the listener the pointer is over the block panel.
    listener.actionPerformed(new ActionEvent(this,this.DATA,LISTENERCODE));
  }

  /**
    method to bring Block-length stuff to the forefront.
  */
  void panLength_mouseEntered(MouseEvent e) {
    if(listener==null)
      return;
    // Id DATA+1, i.e. 3, for the length panel; no constant of its own names it.
    listener.actionPerformed(new ActionEvent(this,this.DATA+1,LISTENERCODE));
  }

	/**
		updates the start time field and the buttons for the current selection
		*/
	void lstBlocks_valueChanged(ListSelectionEvent e) {
    // Events while the selection is still adjusting are skipped, so each drag or bracketed change
    // is handled once, at its end. The number of selected rows picks the state: none empties the
    // field and leaves selBlocks as it was, with delete disabled; one shows that block's start
    // time; several fill selBlocks and allow only delete.
    Debug.enter("GeneralInfoPanelstBlocks_valueChanged(ListSelectionEvent)",debug_mode);
		//skip if a new event occurs while adjusting
		if(e.getValueIsAdjusting()) {
      Debug.leave();
			return;
    }
		lstBlocks.getLeadSelectionIndex();
		int[] selected = lstBlocks.getSelectedIndices();
		
		//if no item is selected
		if (selected.length == 0){
				txtStartTime.setText("");
				changeBlockButtons(true,false,false);
		}
		//if one item is selected
		else if (selected.length == 1) {
			BlockBroker.Block selBlock=null;
			selBlock = (BlockBroker.Block) lstBlocks.getSelectedValue();
			selBlocks = new BlockBroker.Block[1];
			selBlocks[0] = selBlock;
			txtStartTime.setText(selBlock.getStartTime());
			changeBlockButtons(false,true,true);
			// Only the single-row case updates selectedBlock, so after a multi-row selection the
			// next press compares against the last single row.
			selectedBlock=selected[0];
		}
		//if more items are selected
		else {
			Object[] obj = null;
			obj = lstBlocks.getSelectedValues();
			selBlocks = new BlockBroker.Block[obj.length];
			// getSelectedValues returns Object[], so the entries are copied into a Block array;
			// arraycopy checks each element's type at run time and throws ArrayStoreException for
			// anything that is not a Block.
			System.arraycopy(obj, 0, selBlocks, 0, obj.length);
			txtStartTime.setText("");
			changeBlockButtons(false,false,true);
		}
    Debug.leave();
	}
  
}
