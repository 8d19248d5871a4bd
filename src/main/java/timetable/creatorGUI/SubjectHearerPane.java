/*
 * Swing panel for assigning hearers to subjects. The user picks a subject, sees its assigned
 * hearers in a table with a mandatory-state label for each, moves hearers in from a list of
 * unassigned ones or removes them, and edits the subject's expected and maximum student counts.
 * init reads texts and the parallel option-label and state arrays from a resource bundle. loadSubs
 * fills the subject combo, and each selection runs loadHearer, which rebuilds the shared rows
 * array that MyTableModel reads. Writes go through DefaultCreator; lessons that depend on the
 * change are looked up through DefaultInfoSeeker and deleted only after the user confirms.
 */
package timetable.creatorGUI;

import gui.Settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.HearerBroker.Hearer;
import timetable.db.LessonBroker.Lesson;
import timetable.db.SubjectBroker;
import timetable.db.SubjectBroker.Subject;
import timetable.debug.Debug;

public class SubjectHearerPane extends JPanel {
  JOptionPane panWarning;

  ControlUnit control;

  /**
   * Action command of every ActionEvent this pane sends to listener when the mouse enters one of
   * its areas.
   */
  public static final String LISTENERCODE = "SUBJECT_HEARER";

  /**
   * Static, so it is shared by all instances and holds the bundle text set by the most recently
   * initialised pane.
   */
  public static String title = "";

  /**
   * Passed to Debug.enter each time a method here is traced.
   */
  public static int debug_mode = Integer.MAX_VALUE;

  /**
   * Event id sent when the mouse enters the subject selector area; the table area sends the
   * literal id 3 and the button column sends 4.
   */
  public final static int MESSAGE = 1;

  /**
   * Event id sent when the mouse enters the list of available hearers.
   */
  public final static int DATA = 2;

  /**
   * Single notification target; setActionListener replaces it, and while it is null, mouse-enter
   * events are dropped.
   */
  ActionListener listener = null;

  private DefaultCreator creator;
  private DefaultInfoSeeker infoSeeker;
  private Employee[] selEmps;
  /**
   * Stays null when the bundle cannot be found; getText then returns each key unchanged.
   */
  private ResourceBundle rb;

  JPanel panTop = new JPanel();

  JPanel panAllHearer = new JPanel();

  JPanel panButtons = new JPanel();

  JPanel panSubHearer = new JPanel();

  JScrollPane scrSubHearer = new JScrollPane();

  JScrollPane scrAllHearer = new JScrollPane();

  JList lstAllHearer = new JList();

  JPanel panFill1 = new JPanel();

  JPanel panFill2 = new JPanel();

  JPanel panFill3 = new JPanel();

  JButton butAdd = new JButton();

  JButton butRemove = new JButton();

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  GridBagLayout gridBagLayout2 = new GridBagLayout();

  JLabel lblSub = new JLabel();

  JComboBox cmbSubject = new JComboBox();

  BorderLayout borderLayout1 = new BorderLayout();

  BorderLayout borderLayout2 = new BorderLayout();

  GridBagLayout gridBagLayout3 = new GridBagLayout();
  
  
  JTable tabSubHearer;

  //Hearer  MANDATORY
  Object[] header = { "", "" };

  /**
   * Backing data of the hearer table: one row per assigned hearer, holding the Hearer in column 0
   * and its mandatory option label in column 1. loadHearer replaces the whole array, then fires a
   * table event.
   */
  Object[][] rows = new Object[0][0];

  MyCellRenderer renderer = new MyCellRenderer();

  /**
   * Reads rows and header from this pane on every call, so it always shows the current arrays.
   */
  MyTableModel dataModel = new MyTableModel(this);

  /**
   * Editor combo for the mandatory column, filled with mandOptions; its action events trigger
   * comboBox_actionPerformed, which saves the choice.
   */
  JComboBox comboBox = new JComboBox();

  /**
   * Kept in the same order as the items of cmbSubject, so the combo's selected index also indexes
   * this array.
   */
  Subject[] subList = null;

  /**
   * After loadHearer finishes, holds only the hearers not assigned to the selected subject, as
   * shown in lstAllHearer.
   */
  Hearer[] availHearer = null;

  Hearer[] usedHearer = null;

  /**
   * Parallel to mandStates: the label at index k stands for the integer state at index k. For
   * example, if the bundle lists a state of 1 at index 0, then the label at index 0 maps to 1, in
   * both directions.
   */
  String[] mandOptions = null;

  int[] mandStates = null;

  /**
   * Column-1 label captured when the mouse was pressed; comparing it with the cell's later value
   * tells whether the editor changed the choice.
   */
  String changedStr = "";

  /**
   * Stays -1 until the table is pressed, and is -1 again after a press below the last row, because
   * rowAtPoint returns -1 there; comboBox_actionPerformed ignores such values.
   */
  int changedRow = -1;

  int changedCol = -1;

  /**
   * Construction never throws: any exception from jbInit is reported with Debug.debug forced on
   * and then restored, which can leave the panel only partly built.
   */
  public SubjectHearerPane(ControlUnit control) {
    Debug.enter("SubjectHearerPane.SubjectHearerPane(ControlUnit)",
        debug_mode);
    try {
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

  /**
   * Must exist before loadSubs runs, because selecting a subject calls cancelCellEditing on it.
   */
  DefaultCellEditor mandEditor = null;
  JPanel panStudentCount = new JPanel();
  JLabel lblStudText = new JLabel();
  JTextField txtExp = new JTextField();
  JTextField txtMax = new JTextField();
  JButton butSetCount = new JButton();
  JLabel lblMaxExp = new JLabel();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  JLabel lblExp = new JLabel();
  JLabel lblMax1 = new JLabel();
  Border border1;

  /**
   * init runs first so that labels, header texts and the editor combo's items exist before the
   * table and layout are built. The panel grid has the subject selector in row 0 and the
   * student-count panel in row 1. Row 2 holds the hearer list, the buttons and the table, and
   * extra width is split 1 to 2 between list and table.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    butSetCount.setBackground(Settings.getDefaultButtonColor());
    butSetCount.setMinimumSize(new Dimension(75, 21));
    butSetCount.setPreferredSize(new Dimension(75, 21));
    cmbSubject.setBackground(Settings.getDefaultBackground());
    init();
    this.setLayout(gridBagLayout3);
    this.setSize(800, 600);
    panTop.setLayout(gridBagLayout2);
    panAllHearer.setLayout(borderLayout1);
    panButtons.setLayout(gridBagLayout1);
    panSubHearer.setLayout(borderLayout2);
    butAdd.setBackground(Settings.getDefaultButtonColor());
    butAdd.setText(">>");
    butAdd.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butAdd_actionPerformed(e);
      }
    });
    butRemove.setBackground(Settings.getDefaultButtonColor());
    butRemove.setText("<<");
    butRemove.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butRemove_actionPerformed(e);
      }
    });
    lblSub.setBackground(Settings.getDefaultPanelColor());
    lblSub.setHorizontalAlignment(SwingConstants.RIGHT);
    tabSubHearer = new JTable(dataModel);

    cmbSubject.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmbSubject_actionPerformed(e);
      }
    });
    tabSubHearer.addMouseListener(new MouseAdapter() {

      public void mousePressed(MouseEvent e) {
        tabSubHearer_mousePressed(e);
      }

      public void mouseEntered(MouseEvent e) {
        tabSubHearer_mouseEntered(e);
      }
    });
    comboBox.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        comboBox_actionPerformed(e);
      }
    });
    panButtons.setBackground(Settings.getDefaultPanelColor());
    panButtons.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panButtons_mouseEntered(e);
      }
    });
    panTop.setBackground(Settings.getDefaultPanelColor());
    panTop.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panTop_mouseEntered(e);
      }
    });
    scrAllHearer.getViewport().setBackground(Settings.getDefaultPanelColor());
    panAllHearer.setBackground(Settings.getDefaultPanelColor());
    panAllHearer.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panAllHearer_mouseEntered(e);
      }
    });
    this.setBackground(Settings.getDefaultPanelColor());
    panFill1.setBackground(Settings.getDefaultPanelColor());
    panFill2.setBackground(Settings.getDefaultPanelColor());
    panFill3.setBackground(Settings.getDefaultPanelColor());
    panSubHearer.setBackground(Settings.getDefaultPanelColor());
    panSubHearer.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panSubHearer_mouseEntered(e);
      }
    });
    scrSubHearer.getViewport().setBackground(Settings.getDefaultPanelColor());
    lstAllHearer.setBackground(Settings.getDefaultBackground());
    lstAllHearer.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        lstAllHearer_mouseEntered(e);
      }
    });
    tabSubHearer.setBackground(Settings.getDefaultBackground());
    panStudentCount.setLayout(gridBagLayout4);
    lblStudText.setBackground(Settings.getDefaultPanelColor());
    lblStudText.setDisplayedMnemonic('0');
    butSetCount.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butSetCount_actionPerformed(e);
      }
    });
    lblMaxExp.setBackground(Color.lightGray);
    lblExp.setBackground(Settings.getDefaultPanelColor());
    lblExp.setHorizontalAlignment(SwingConstants.LEFT);
    lblExp.setHorizontalTextPosition(SwingConstants.CENTER);
    panStudentCount.setBackground(new Color(130, 130, 210));
    panStudentCount.setBorder(border1);
    txtMax.setBackground(Settings.getDefaultBackground());
    txtMax.setMinimumSize(new Dimension(100, 21));
    txtExp.setBackground(Settings.getDefaultBackground());
    txtExp.setMinimumSize(new Dimension(100, 21));
    this.add(panTop, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(
            10, 0, 0, 0), 0, 0));
    panTop.add(lblSub, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(
            5, 5, 5, 5), 0, 0));
    panTop.add(cmbSubject, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(
            5, 5, 5, 5), 0, 0));
    this.add(panAllHearer, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
            0, 10, 10, 0), 0, 0));
    panAllHearer.add(scrAllHearer, BorderLayout.CENTER);
    scrAllHearer.getViewport().add(lstAllHearer, null);
    this.add(panButtons, new GridBagConstraints(2, 2, 1, 1, 0.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 10,
            10, 10), 0, 0));
    // The two outer fillers each take weight 0.45 of the vertical slack and the middle filler
    // takes none, so the add and remove buttons stay grouped around the centre.
    panButtons.add(panFill1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.45
        , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
            0), 0, 0));
    panButtons.add(panFill2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
            0), 0, 0));
    panButtons.add(panFill3, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.45
        , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
            0), 0, 0));
    panButtons.add(butAdd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 10,
            5), 0, 0));
    panButtons.add(butRemove, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 10,
            5), 0, 0));
    this.add(panSubHearer, new GridBagConstraints(3, 2, 1, 1, 2.0, 1.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(
            10, 0, 10, 10), 0, 0));
    panSubHearer.add(scrSubHearer, BorderLayout.CENTER);
    this.add(panStudentCount              , new GridBagConstraints(0, 1, 4, 1, 1.0
            , 0.0
            ,GridBagConstraints.NORTHWEST
            ,GridBagConstraints.BOTH
            ,new Insets(5,10,5,10), 0, 0));
    panStudentCount.add(lblStudText, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST
            ,GridBagConstraints.HORIZONTAL
            ,new Insets(5,5,5,0), 0, 0));
    panStudentCount.add(txtExp              , new GridBagConstraints(0, 2, 1, 1, 1.0
            , 0.0
            ,GridBagConstraints.NORTHWEST
            ,GridBagConstraints.BOTH
            ,new Insets(0,5,5,5), 0, 0));
    panStudentCount.add(txtMax              , new GridBagConstraints(1, 2, 1, 2, 1.0
            , 0.0
            ,GridBagConstraints.NORTHWEST
            ,GridBagConstraints.BOTH
            ,new Insets(0,5,5,5), 0, 0));
    panStudentCount.add(lblMaxExp             , new GridBagConstraints(2, 0, 1, 1, 1.0
            , 0.0
            ,GridBagConstraints.WEST
            ,GridBagConstraints.HORIZONTAL
            ,new Insets(5,5,5,5), 0, 0));
    panStudentCount.add(lblExp             , new GridBagConstraints(0, 1, 1, 1, 0.0
            , 0.0
            ,GridBagConstraints.SOUTHWEST
            ,GridBagConstraints.HORIZONTAL
            ,new Insets(5,5,0,5), 0, 0));
    panStudentCount.add(lblMax1             , new GridBagConstraints(1, 1, 1, 1, 0.0
            , 0.0
            ,GridBagConstraints.SOUTHWEST
            ,GridBagConstraints.HORIZONTAL
            ,new Insets(5,5,0,5), 0, 0));
    panStudentCount.add(butSetCount, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST
            ,GridBagConstraints.HORIZONTAL
            ,new Insets(0,5,5,5), 0, 0));
    scrSubHearer.getViewport().add(tabSubHearer, null);
    cmbSubject.setRenderer(renderer);
    tabSubHearer.getTableHeader().setReorderingAllowed(false);
    // Column 1 is the mandatory column. It is drawn as a plain label string and edited through the
    // combo.
    final TableColumn mandColum = tabSubHearer.getColumnModel().getColumn(1);
    // This local renderer shadows the field of the same name; the field is the one already set on
    // cmbSubject above.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    mandColum.setCellRenderer(renderer);
    mandEditor = new DefaultCellEditor(comboBox);
    mandColum.setCellEditor(mandEditor);
    // Must run after the subject combo's listener is added and after mandEditor is set. Selecting
    // the first subject fires cmbSubject_actionPerformed, which loads its hearers and calls
    // mandEditor.cancelCellEditing.
    loadSubs();
    cmbSubject.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        cmbSubject_mouseEntered(e);
      }
    });
  }

  /**
   * A missing bundle is reported but not fatal. The shared DefaultCreator and DefaultInfoSeeker
   * are reused if they exist, otherwise created with control. OPTION_COUNT sets the size of both
   * option arrays, and entry i is read from OPTION_i and OPTION_STATE_i. A non-numeric entry stops
   * the loop with the remaining slots left empty.
   */
  public void init() {
    try {
      rb = ResourceBundle
          .getBundle("timetable.properties.panes.SubjectHearerPane");
    } catch (MissingResourceException exc) {
      boolean store = Debug.debug;
      Debug.debug = true;
      Debug.report(exc);
      Debug.debug = store;
    }
    if ((creator = DefaultCreator.singleton()) == null) {
      creator = DefaultCreator.singleton(control);
    }
    if ((infoSeeker = DefaultInfoSeeker.singleton()) == null) {
      infoSeeker = DefaultInfoSeeker.singleton(control);
    }
    title = getText("SUBJECT_HEARER_TITLE");
    lblSub.setText(getText("LBL_SUB"));

    header[0] = getText("HEADER_0");
    header[1] = getText("HEADER_1");
    lblExp.setText(getText("LBL_EXP"));
    lblMax1.setBackground(Settings.getDefaultPanelColor());
    lblMax1.setText(getText("LBL_MAX"));
    lblStudText.setText(getText("LBL_STUD_TXT"));
    butSetCount.setText(getText("BUT_SET_COUNT"));
    try {
      int optionCount = new Integer(rb.getString("OPTION_COUNT")).intValue();
      mandOptions = new String[optionCount];
      mandStates = new int[optionCount];
      for (int i = 0; i < optionCount; i++) {
        mandOptions[i] = getText("OPTION_" + i);
        mandStates[i] = new Integer(getText("OPTION_STATE_" + i)).intValue();
      }

    } catch (NumberFormatException exc) {
      boolean store = Debug.debug;
      Debug.debug = true;
      Debug.report(exc);
      Debug.debug = store;
    }
    for (int i = 0; i < mandOptions.length; i++) {
      comboBox.addItem(mandOptions[i]);
    }
    // Header texts were just replaced, so listeners must rebuild the columns and not just the
    // cells.
    dataModel.fireTableStructureChanged();
  }

  /**
   * An empty or null subject list leaves the combo empty and the hearer views untouched. While the
   * combo is cleared, its selected index is -1, so cmbSubject_actionPerformed ignores those
   * events. Adding the first item to the emptied combo selects it, which already loads that
   * subject's hearers through cmbSubject_actionPerformed.
   */
  public void loadSubs() {
    Debug.enter("SubjectHearerPane.loadSubs()", debug_mode);
    subList = infoSeeker.listAllSubjects();
    cmbSubject.setSelectedItem(null);
    cmbSubject.removeAllItems();
    if (subList != null && subList.length > 0) {
      for (int i = 0; i < subList.length; i++) {
        cmbSubject.addItem(subList[i]);
      }
      cmbSubject.setSelectedItem(subList[0]);
    }
    Debug.leave();
  }

  /**
   * A null subject only clears the count fields and the label; the table and the list keep their
   * previous content. The subject is first refreshed from the database, and on an SQLException the
   * passed object is used as is. A null from listAllHearers returns early, leaving the views as
   * they were.
   */
  public void loadHearer(Subject selected) {
    if(selected == null){
      txtExp.setText("");
      txtMax.setText("");
      lblMaxExp.setText("");
      return;
    }
    availHearer = null;
    usedHearer = null;
    int maxExpCount = 0;
    lstAllHearer.removeAll();
    try {
      selected = control.getSubjectBroker().refreshOneSubject(
          selected);
    } catch (SQLException se) {
    }
    availHearer = infoSeeker.listAllHearers();
    if (availHearer == null)
      return;
    Hearer[] tmpUsed = selected
        .getHearer();
    // A subject with no hearers shows an empty table, every hearer as available, and a semester
    // total of 0.
    if (tmpUsed == null) {
      rows = new Object[0][2];
      lstAllHearer.setListData(availHearer);
      dataModel.fireTableDataChanged();
      lblMaxExp.setText(String.valueOf(maxExpCount));
      txtExp.setText(String.valueOf(selected.getExpStudentCount()));
      txtMax.setText(String.valueOf(selected.getMaxStudentCount()));
      return;
    }
    int tmpMandatory = 0;
    rows = new Object[tmpUsed.length][2];
    String mandatory = "";
    // Sums the semester student counts of the assigned hearers for lblMaxExp; two hearers with 30
    // and 25 students show 55. The stored integer state is mapped to its label by scanning
    // mandStates. A state that matches no entry keeps "notSel", and if states repeat, the last
    // matching index wins.
    for (int i = 0; i < tmpUsed.length; i++) {
      maxExpCount += tmpUsed[i].getSemesterStudentCount();
      tmpMandatory = infoSeeker.getMandatory(tmpUsed[i],
          selected);
      rows[i][0] = tmpUsed[i];
      mandatory = "notSel";
      for (int k = 0; k < mandStates.length; k++) {
        if (tmpMandatory == mandStates[k]) {
          mandatory = mandOptions[k];
        }
      }
      rows[i][1] = mandatory;
      dataModel.fireTableCellUpdated(i, 1);
    }
    // The unassigned array is sized total minus assigned; with 10 hearers in all and 3 assigned,
    // it has 7 slots.
    int availHearerCount = availHearer.length
        - tmpUsed.length;

    Hearer[] tmpAvailHearer = new Hearer[availHearerCount];
    int counter = 0;
    boolean found = false;
    // Keeps each hearer not equal to any of the subject's hearers. If more hearers than slots end
    // up unmatched, the catch drops the extras; if fewer, the trailing slots stay null.
    for (int i = 0; i < availHearer.length; i++) {
      found = false;
      for (int k = 0; k < selected
          .getHearer().length; k++) {
        if (availHearer[i]
            .equals(selected
                .getHearer()[k])) {
          found = true;
        }
      }
      if (!found) {
        try {
          tmpAvailHearer[counter] = availHearer[i];
          counter++;
        } catch (Exception exc) {
        }
      }
    }
    availHearer = tmpAvailHearer;
    lstAllHearer.setListData(availHearer);
    txtExp.setText(String.valueOf(selected.getExpStudentCount()));
    txtMax.setText(String.valueOf(selected.getMaxStudentCount()));
    lblMaxExp.setText(String.valueOf(maxExpCount));
    dataModel.fireTableDataChanged();

  }

  public void setActionListener(ActionListener al) {
    this.listener = al;
  }

  public void removeActionListener() {
    this.listener = null;
  }

  /**
   * Falls back to the key itself when there is no bundle or the key is missing; a missing key is
   * also printed and reported.
   */
  public String getText(String key) {

    String rv = key;
    if (rb != null) {
      try {
        rv = rb.getString(key);
      } catch (MissingResourceException exc) {
        System.err.println("SubjectHearerPane Missing key = " + key);
        Debug.report("SubjectHearerPane Missing key = " + key);
      }
    }
    return rv;
  }

  /**
   * Relies on subList and the combo items sharing order. Cancelling the editor stops a
   * half-finished mandatory choice from being applied to the newly loaded rows.
   */
  void cmbSubject_actionPerformed(ActionEvent e) {
    if (subList == null)
      return;
    int sel = cmbSubject.getSelectedIndex();
    if (sel < 0)
      return;
    Subject selected = subList[sel];
    loadHearer(selected);
    mandEditor.cancelCellEditing();
  }

  /**
   * Records the pressed cell for comboBox_actionPerformed. Only a press in column 1 updates
   * changedStr, and a value that is not a String is recorded as "".
   */
  void tabSubHearer_mousePressed(MouseEvent e) {
    int r = tabSubHearer.rowAtPoint(e.getPoint());
    int c = tabSubHearer.columnAtPoint(e.getPoint());
    changedRow = r;
    changedCol = c;
    if (c == 1) {
      Object value = tabSubHearer.getValueAt(r, c);
      if (value instanceof String) {
        changedStr = (String) value;
      } else {
        changedStr = "";
      }
    }
  }

  /**
   * The bounds check skips presses outside the table and a rows array that loadHearer has shrunk
   * since the press. The cell's current label is compared with the one captured at the press, and
   * nothing is saved when they are equal.
   */
  void comboBox_actionPerformed(ActionEvent e) {
    if (changedRow >= 0 && changedCol >= 0 && changedRow < rows.length
        && changedCol < rows[changedRow].length) {
      String test = rows[changedRow][changedCol].toString();
      if (!test.equals(changedStr)) {
        Subject sub = (Subject) cmbSubject.getSelectedItem();
        // Only the edited hearer's dependent lessons are concerned.
        Hearer[] hearer = {(Hearer) rows[changedRow][0]};
        Lesson []lessons = null;
        lessons = (infoSeeker.getDependendLessons(sub, hearer));
        // If lessons depend on this hearer, the user must confirm their deletion. Cancelling
        // reloads the rows from the database, which discards the label just chosen.
        if(lessons != null && lessons.length > 0 ){
          int choosen = JOptionPane.showConfirmDialog(this,
              getText("DIALOG_DELETE_LESSONS"),
              getText("DIALOG_TITLE_WARNING"),
              JOptionPane.OK_CANCEL_OPTION,
              JOptionPane.WARNING_MESSAGE);
          if (choosen != JOptionPane.OK_OPTION){
            loadHearer(sub);
            return;
          }
          creator.deleteLessons(lessons);            
        }
        // A label that matches no option is saved as state 2.
        int newMandatory = 2;
        for (int k = 0; k < mandOptions.length; k++) {
          if (test.equals(mandOptions[k])) {
            newMandatory = mandStates[k];
          }
        }
        creator.setMandatory((Subject) cmbSubject
            .getSelectedItem(), (Hearer) rows[changedRow][0],
            newMandatory);
        dataModel.fireTableDataChanged();
      }
      return;
    } else {
      return;
    }
  }

  /**
   * An empty selection does nothing. System.arraycopy checks each element as it copies into the
   * Hearer array. Cancelling the lesson warning aborts before any hearer is added. loadSubs ends
   * with the first subject selected, so sub is selected again afterwards, provided it matches an
   * item of the reloaded list.
   */
  void butAdd_actionPerformed(ActionEvent e) {
    Lesson[] lessons = null;
    Hearer[] hearer = null;
    Object[] obj = lstAllHearer.getSelectedValues();
    if (obj.length == 0)
      return;
    hearer = new Hearer[obj.length];
    System.arraycopy(obj, 0, hearer, 0, obj.length);
    Subject sub = (Subject) cmbSubject
        .getSelectedItem();
    lessons = infoSeeker.getDependendLessons(sub, hearer);
    if(lessons != null && lessons.length > 0 ){
      int choosen = JOptionPane.showConfirmDialog(this,
          getText("DIALOG_DELETE_LESSONS"),
          getText("DIALOG_TITLE_WARNING"),
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE);
      if (choosen != JOptionPane.OK_OPTION)return;
      creator.deleteLessons(lessons);            
    }
    creator.addHearerToSubject(sub, hearer);
    loadHearer(sub);
    loadSubs();
    cmbSubject.setSelectedItem(sub);
  }

  /**
   * Maps the selected table rows to their hearers; with no rows selected, an empty array is passed
   * on. Unlike adding, this path checks for no dependent lessons. The reload and reselection steps
   * work as in butAdd_actionPerformed.
   */
  void butRemove_actionPerformed(ActionEvent e) {
    int[] selRows = tabSubHearer.getSelectedRows();
    Hearer[] hearer = new Hearer[selRows.length];
    for (int i = 0; i < selRows.length; i++) {
      hearer[i] = (Hearer) rows[selRows[i]][0];
    }
    Subject sub = (Subject) cmbSubject
        .getSelectedItem();
    creator.remHearerFromSubject(hearer, sub);
    loadHearer(sub);
    loadSubs();
    cmbSubject.setSelectedItem(sub);
  }

  /**
   * Renders subject combo entries by taking the text after the first ')' and appending the
   * subject's teacher in parentheses; for "x) Math" with teacher T, it shows " Math (T)". Text
   * without ')' is kept whole, and a value that is not a Subject gets empty parentheses.
   */
  class MyCellRenderer extends JLabel implements ListCellRenderer {
    public MyCellRenderer() {
      setOpaque(true);
    }
    public Component getListCellRendererComponent(JList list, Object value,
        int index,
        boolean isSelected, // is the current cell selected
        boolean cellHasFocus) // the list and the cell have the focus
    {

      String text = "";
      String teacher = "";
      String tmp = value == null ? "" : value.toString();
      int startIndex = 0;
      for (int i = 0; i < tmp.length(); i++) {
        if (tmp.charAt(i) == ')') {
          startIndex = i + 1;
          break;
        }
      }
      if(value instanceof SubjectBroker.Subject){
        SubjectBroker.Subject sub = (Subject) value;
        teacher = sub.getTeacher().toString();
      }
      text = tmp.substring(startIndex) + " (" + teacher + ")";

      setText(text);

      setBackground(isSelected ? Color.blue : Color.white);
      setForeground(isSelected ? Color.white : Color.black);

      return this;
    }
  }

  class MyTableRenderer extends DefaultTableCellRenderer {

  }

  /**
   * Static, so it reaches the pane only through owner. Each call reads owner's current rows and
   * header, which lets loadHearer swap the rows array and then fire an event.
   */
  static class MyTableModel extends AbstractTableModel {

    private final SubjectHearerPane owner;

    MyTableModel(SubjectHearerPane owner) {

      this.owner = owner;

    }

    /**
     * Only the mandatory column is editable; the hearer column is fixed.
     */
    public boolean isCellEditable(int row, int col) {
      if (col == 1) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Stores the edited label in rows without firing an event or saving; comboBox_actionPerformed
     * does the saving.
     */
    public void setValueAt(Object value, int row, int col) {
      owner.rows[row][col] = value;
    }

    public int getColumnCount() {
      return owner.header.length;
    }

    public int getRowCount() {
      return owner.rows.length;
    }

    public String getColumnName(int col) {
      return (String) owner.header[col];
    }

    /**
     * Returns null instead of throwing when an index lies beyond the current rows.
     */
    public Object getValueAt(int row, int col) {
      try {
        return owner.rows[row][col];
      } catch (ArrayIndexOutOfBoundsException ex) {
        return null;
      }
    }
  }

  /**
   * Each mouse-enter handler below sends an event with this pane as source and an id that tells
   * which area was entered.
   */
  void panTop_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        MESSAGE,
        LISTENERCODE));

  }

  void cmbSubject_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        MESSAGE,
        LISTENERCODE));

  }

  void panAllHearer_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        DATA,
        LISTENERCODE));

  }

  void lstAllHearer_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        DATA,
        LISTENERCODE));

  }

  void panSubHearer_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        3,
        LISTENERCODE));

  }

  void tabSubHearer_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        3,
        LISTENERCODE));

  }

  void panButtons_mouseEntered(MouseEvent e) {

    if (listener == null)
      return;

    listener.actionPerformed(new ActionEvent(this,
        4,
        LISTENERCODE));

  }

  /**
   * A field that does not parse as an integer is reset to the subject's stored value, and that
   * value is used; if the expected field holds "abc" and the subject has 20, the field shows 20
   * again and 20 is saved. Name, blocks and teacher are passed through unchanged, then the
   * subjects are reloaded and this subject is selected again.
   */
  void butSetCount_actionPerformed(ActionEvent e) {
    Subject selSub = (Subject) cmbSubject.getSelectedItem();
    if(selSub==null)return;
    int exp = selSub.getExpStudentCount();
    int max = selSub.getMaxStudentCount();
    try{exp = new Integer(txtExp.getText()).intValue();}
    catch(NumberFormatException exc){txtExp.setText(String.valueOf(exp));}
    try{max=new Integer(txtMax.getText()).intValue();}
    catch(NumberFormatException exc){txtMax.setText(String.valueOf(max));}
    String name = selSub.getName();
    float blocks = selSub.getTotalBlocks();
    Employee teacher = selSub.getTeacher();
    System.err.println("Setting exp = " + exp + " max = " + max);

    creator.setSubject(name,exp,max,blocks,teacher,selSub);
    loadSubs();
    cmbSubject.setSelectedItem(selSub);
  }
}
