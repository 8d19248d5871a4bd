/*
 * Lets the user assign equipment to a subject. A combo box lists all subjects, a list on the left
 * shows equipment the selected subject does not use, and a one-column table on the right shows the
 * equipment it does use. Construction builds the layout, loads localized texts and the creator and
 * info-seeker singletons, and then fills the subject combo; choosing a subject rebuilds both views
 * from the info seeker. The >> and << buttons work out the subject's new equipment array, hand it
 * to the creator, then reload everything and reselect the subject. The table model reads the
 * pane's header and rows arrays directly, so those arrays are replaced and then announced with
 * table events.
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
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.LessonBroker.Lesson;
import timetable.db.SubjectBroker.Subject;
import timetable.debug.Debug;

public class SubjectEquipmentPane extends JPanel {
  JOptionPane panWarning;
  ControlUnit control;
  public static final String LISTENERCODE = "SUBJECT_EQUIPMENT";
  /**
   * Set from the resource bundle by init and stays empty until a pane has been initialised; being
   * static, it is shared by every instance.
   */
  public static String title = "";

  /**
   * Level handed to each Debug.enter call made by this pane.
   */
  public static int debug_mode = Integer.MAX_VALUE;

  /**
   * Event ids sent to the listener: MESSAGE when the mouse enters the subject row, DATA when it
   * enters the free equipment list; the subject's table and the button column send the literal ids
   * 3 and 4.
   */
  public static final int MESSAGE = 1;
  public static final int DATA = 2;

  /**
   * Single receiver for mouse-entry notifications; while it is null they are dropped.
   */
  ActionListener listener = null;
  private DefaultCreator creator;
  private DefaultInfoSeeker infoSeeker;
  private Employee[] selEmps;
  private ResourceBundle rb;

  JPanel panTop = new JPanel();
  JPanel panAllEquip = new JPanel();
  JPanel panButtons = new JPanel();
  JPanel panSubEquip = new JPanel();
  JScrollPane scrAllEquip = new JScrollPane();
  JLabel lblSubject = new JLabel();
  JComboBox cmbSubject = new JComboBox();
  JList lstAllEquip = new JList();
  JScrollPane scrSubEquip = new JScrollPane();
  JButton butAdd = new JButton();
  JButton butRemove = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JPanel panFIll1 = new JPanel();
  JPanel panFill2 = new JPanel();
  JPanel panFill3 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Column names and cells that MyTableModel reads live; rows[i][0] holds usedEquip[i], an order
   * that butRemove relies on when it turns selected rows back into equipment.
   */
  Object[] header = {""};
  Object[][] rows = {};
  MyTableModel dataModel = new MyTableModel(this);
  MyCellRenderer renderer = new MyCellRenderer();

  /**
   * subList keeps the order in which subjects were added to the combo, so a combo index picks the
   * same subject here. After loadEquip, availEquip holds only equipment not used by the selected
   * subject, and usedEquip holds that subject's equipment.
   */
  Subject[] subList = null;
  Equipment[] availEquip = null;
  Equipment[] usedEquip = null;
  /**
   * Replaced in jbInit by a table bound to dataModel.
   */
  JTable tabSubEquip = new JTable();

  public SubjectEquipmentPane(ControlUnit control) {
    Debug.enter("SubjectEquipmentPane.SubjectPane(ControlUnit)", debug_mode);
    try {
      this.control = control;
      jbInit();

    } catch (Exception exc) {
      // Forces Debug reporting on for this one report and then restores the flag, so a failed
      // build is reported whatever the setting; the panel is left as far as it got.
      boolean store = Debug.debug;
		Debug.debug = true;
      Debug.report(exc);
		Debug.debug = store;
      return;
    } finally {
      Debug.leave();
    }
  }

  private void jbInit() throws Exception {
    cmbSubject.setBackground(Settings.getDefaultBackground());
    this.setLayout(gridBagLayout1);
    this.setSize(new Dimension(800, 600));
    // Must come before listeners and layout use tabSubEquip, otherwise they would attach to the
    // placeholder table, which has no model.
    tabSubEquip = new JTable(dataModel);
    lblSubject.setBackground(Settings.getDefaultPanelColor());
    lblSubject.setHorizontalAlignment(SwingConstants.RIGHT);
    butAdd.setBackground(Settings.getDefaultButtonColor());
    butAdd.setText(">>");
    butAdd.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butAdd_actionPerformed(e);
      }
    });
    butRemove.setBackground(Settings.getDefaultButtonColor());
    butRemove.setText("<<");
    butRemove.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        butRemove_actionPerformed(e);
      }
    });
    panTop.setLayout(gridBagLayout2);
    panButtons.setLayout(gridBagLayout3);
    panAllEquip.setLayout(borderLayout1);
    panSubEquip.setLayout(borderLayout2);
    cmbSubject.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmbSubject_actionPerformed(e);
      }
    });
    panTop.setBackground(Settings.getDefaultPanelColor());
    panTop.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panTop_mouseEntered(e);
      }
    });
    panFill2.setBackground(Settings.getDefaultPanelColor());
    scrAllEquip.getViewport().setBackground(Settings.getDefaultPanelColor());
    panAllEquip.setBackground(Settings.getDefaultPanelColor());
    panAllEquip.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panAllEquip_mouseEntered(e);
      }
    });
    panFIll1.setBackground(Settings.getDefaultPanelColor());
    panButtons.setBackground(Settings.getDefaultPanelColor());
    panButtons.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panButtons_mouseEntered(e);
      }
    });
    this.setBackground(Settings.getDefaultPanelColor());
    panFill3.setBackground(Settings.getDefaultPanelColor());
    panSubEquip.setBackground(Settings.getDefaultPanelColor());
    panSubEquip.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        panSubEquip_mouseEntered(e);
      }
    });
    scrSubEquip.getViewport().setBackground(Settings.getDefaultPanelColor());
    tabSubEquip.setBackground(Settings.getDefaultBackground());
    tabSubEquip.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        tabSubEquip_mouseEntered(e);
      }
    });
    lstAllEquip.setBackground(Settings.getDefaultBackground());
    lstAllEquip.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        lstAllEquip_mouseEntered(e);
      }
    });
    // Row 0 holds the subject selector across all three columns; row 2 holds the free list, the
    // button column and the subject's table, and only the outer two columns take extra width.
    this.add(panTop,
             new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                                    ,GridBagConstraints.NORTHEAST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(5, 0, 0, 0), 0, 0));
    panTop.add(lblSubject,
               new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                      ,GridBagConstraints.NORTHEAST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 10, 10, 10), 0, 0));
    panTop.add(cmbSubject,
               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                      ,GridBagConstraints.NORTHEAST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 10, 10, 10), 0, 0));
    this.add(panAllEquip,
             new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                    ,GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.BOTH,
                                    new Insets(10, 10, 10, 10), 0, 0));
    panAllEquip.add(scrAllEquip, BorderLayout.CENTER);
    scrAllEquip.getViewport().add(lstAllEquip, null);
    this.add(panButtons,
             new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
                                    ,GridBagConstraints.CENTER,
                                    GridBagConstraints.VERTICAL,
                                    new Insets(10, 10, 10, 10), 0, 0));
    panButtons.add(butAdd,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                          ,GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 0, 5, 0), 0, 0));
    panButtons.add(butRemove,
                   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                          ,GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 0, 5, 0), 0, 0));
    // The fillers at rows 0 and 4 share the spare height equally and keep the buttons centred
    // vertically, while the filler at row 2 sits between the two buttons.
    panButtons.add(panFIll1,
                   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                          ,GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(0, 0, 0, 0), 0, 0));
    panButtons.add(panFill2,
                   new GridBagConstraints(0, 4, 1, 1, 0.0, 0.45
                                          ,GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(0, 0, 0, 0), 0, 0));
    panButtons.add(panFill3,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.45
                                          ,GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(0, 0, 0, 0), 0, 0));
    this.add(panSubEquip,
             new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0
                                    ,GridBagConstraints.NORTHEAST,
                                    GridBagConstraints.BOTH,
                                    new Insets(10, 10, 10, 10), 0, 0));
    panSubEquip.add(scrSubEquip, BorderLayout.CENTER);
    scrSubEquip.getViewport().add(tabSubEquip, null);
    // Set before any items are added, so every entry is drawn with the subject-and-teacher text.
    cmbSubject.setRenderer(renderer);
    // init must run before loadSubs, which needs the infoSeeker that init fetches.
    this.init();
    this.loadSubs();
    cmbSubject.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        cmbSubject_mouseEntered(e);
      }
    });
  }

  public void init() {
    try {
      // If the bundle is missing, rb stays null and getText then returns each key unchanged.
      rb = ResourceBundle.getBundle
          ("timetable.properties.panes.SubjectEquipmentPane");
    } catch (MissingResourceException exc) {
      boolean store = Debug.debug;
		Debug.debug = true;
      Debug.report(exc);
      Debug.leave();
		Debug.debug = store;
    }

    // Reuses an existing singleton; only when none exists is one created from this pane's control
    // unit.
    if ( (creator = DefaultCreator.singleton()) == null)
      creator = DefaultCreator.singleton(control);

    if ( (infoSeeker = DefaultInfoSeeker.singleton()) == null)
      infoSeeker = DefaultInfoSeeker.singleton(control);

    title = getText("SUBJECT_EQUIPMENT_TITLE");
    lblSubject.setText(getText("LBL_SUB"));
    // Replacing header and firing a structure change makes the JTable rebuild its single column
    // with the localized name.
    header = new Object[1];
    header[0] = getText("HEADER_0");
    dataModel.fireTableStructureChanged();
  }

  public void setActionListener(ActionListener al) {
    listener = al;
  }

  public void removeActionListener() {
    listener = null;
  }

  /**
   * Falls back to the key itself when there is no bundle or the key is missing, printing the
   * missing key, so a label never ends up null.
   */
  public String getText(String key) {
    Debug.enter("SubjectPane.getText(String)", debug_mode);
    String rv = key;
    if (rb != null) {
      try {
        rv = rb.getString(key);
      } catch (MissingResourceException exc) {
        System.err.println("SubjectEquipmentPane Missing key = " + key);
        Debug.report("SubjectEquipmentPane Missing key = " + key);
        rv = key;
      }
    }
    Debug.leave();
    return rv;
  }

  public void loadSubs() {
    Debug.enter("SubjectEquipmentPane.loadSubs()", debug_mode);
    subList = infoSeeker.listAllSubjects();
    // Clears the selection first, then the items. With a null or empty result the combo stays
    // empty and nothing is selected, so the equipment views keep their last content.
    cmbSubject.setSelectedItem(null);
    cmbSubject.removeAllItems();
    if ( (subList == null) || (subList.length <= 0)) {}
    else {
      for (int i = 0; i < subList.length; i++) {
        cmbSubject.addItem(subList[i]);
      }
      // Selecting the first subject fires the combo's action event, so cmbSubject_actionPerformed
      // loads that subject's equipment.
      cmbSubject.setSelectedItem(subList[0]);
    }
    Debug.leave();
  }

  public void loadEquip(Subject selected) {
    // A null subject returns at once and leaves both views as they were.
    if (selected == null)
      return;

    availEquip = null;
    usedEquip = null;
    // rows is emptied first, so each early return below shows an empty table.
    rows = new Object[0][0];

    lstAllEquip.removeAll();

    availEquip = infoSeeker.getAllEquipment();
    // With no equipment at all the free list is emptied; with no used equipment the whole list
    // counts as free.
    if (availEquip == null) {
      lstAllEquip.setListData(new Object[0]);
      dataModel.fireTableDataChanged();
      return;
    }
    usedEquip = selected.getUsedEquipment();

    if (usedEquip == null) {
      lstAllEquip.setListData(availEquip);
      dataModel.fireTableDataChanged();
      return;
    }

    // The free count is all minus used, which assumes each used item also appears in the full
    // list. Example: 5 items of which 2 are used gives 3 slots, and each full-list item with no
    // equals match among the used ones fills the next slot.
    int availEquipCount = availEquip.length - usedEquip.length;
    Equipment[] tmpAvailEquip = new Equipment[availEquipCount];
    int counter = 0;
    boolean found = false;

    for (int i = 0; i < availEquip.length; i++) {
      found = false;
      for (int k = 0; k < usedEquip.length; k++) {
        if (availEquip[i].equals(usedEquip[k])) {
          found = true;
        }
      }
      if ( (!found)) {
        try {
          tmpAvailEquip[counter] = availEquip[i];
          counter++;
        } catch (Exception exc) {
          System.err.println("Too much in Equip in SubEquipPane.loadEquip at subject " +
                             selected);
        }
      }
    }
    availEquip = tmpAvailEquip;
    lstAllEquip.setListData(availEquip);

    // Rows follow usedEquip order, so a table row index equals an index into usedEquip.
    rows = new Object[usedEquip.length][1];
    for (int i = 0; i < usedEquip.length; i++) {
      rows[i][0] = usedEquip[i];
    }
    dataModel.fireTableDataChanged();
  }

  void butAdd_actionPerformed(ActionEvent e) {
    Lesson[] lessons = null;
    Equipment[] equip = null;
    // All selected list values are copied into a typed array; with no selection nothing changes.
    Object[] obj = lstAllEquip.getSelectedValues();
    if (obj.length==0)
      return;
    equip = new Equipment[obj.length];
    System.arraycopy(obj, 0, equip,0, obj.length);

    Subject sub = (Subject)cmbSubject.getSelectedItem();

    if ( (lessons != null) && (lessons.length > 0)) {
      int choosen = JOptionPane.
          showConfirmDialog(this, getText("DIALOG_DELETE_LESSONS"),
                            getText("DIALOG_TITLE_WARNING"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);
      if (choosen != JOptionPane.YES_OPTION) {
        return;
      }
      creator.deleteLessons(lessons);
    }

    // The new array is the used equipment followed by the selected items; when the subject has
    // none, the selection alone is used. Example: used {A,B} plus selected {C} gives {A,B,C}.
    int len = equip.length + (usedEquip == null ? 0 : usedEquip.length);
    Equipment[] tmpEquip = new Equipment[len];

    if (usedEquip == null) {
      tmpEquip = equip;
    } else {
      System.arraycopy(usedEquip, 0, tmpEquip, 0, usedEquip.length);
      System.arraycopy(equip, 0, tmpEquip,
                       usedEquip.length, equip.length);
    }

    // After the creator stores the array, both views are rebuilt. loadSubs reselects the first
    // subject, so sub is selected again last, which reloads its equipment through the combo
    // action.
    creator.setEquipmentForSubject(tmpEquip,
                                   sub);

    loadEquip(sub);
    loadSubs();
    cmbSubject.setSelectedItem(sub);
  }

  void butRemove_actionPerformed(ActionEvent e) {

    Lesson[] lessons = null;
    Equipment[] equip = null;

    // Nothing happens when no row is selected or when the subject has no equipment.
    int[] sel = tabSubEquip.getSelectedRows();
    if ( (sel.length == 0) || (usedEquip == null)) {
      return;
    } else {
      equip = new Equipment[sel.length];
      Subject sub = (Subject)cmbSubject.getSelectedItem();

      for (int i = 0; i < sel.length; i++) {
        // Selected row indices map straight to equipment because rows mirrors usedEquip.
        equip[i] = (Equipment)rows[sel[i]][0];
      }

      // Used equipment is keyed by ID and the removed items' IDs are deleted, so the remaining
      // values fill an array sized used minus removed. Example: IDs 3, 7 and 9 with 7 selected
      // leave 3 and 9 in a two-slot array, in HashMap order rather than the original order.
      int len = usedEquip.length - equip.length;
      int counter = 0;

      Equipment[] tmpEquip = new Equipment[len];
      HashMap used = new HashMap();

      for (int i = 0; i < usedEquip.length; i++) {
        used.put(new Integer(usedEquip[i].getID()), usedEquip[i]);
      }

      for (int i = 0; i < equip.length; i++) {
        used.remove(new Integer(equip[i].getID()));
      }
      Collection c = used.values();
      c.toArray(tmpEquip);
      // Then stores, reloads and reselects in the same way as butAdd_actionPerformed.
      creator.setEquipmentForSubject(tmpEquip, sub);
      loadEquip(sub);
      loadSubs();
      cmbSubject.setSelectedItem(sub);
    }
  }

  void cmbSubject_actionPerformed(ActionEvent e) {

    // The combo index is used on subList, which loadSubs filled in the same order; an index of -1,
    // during item removal or with an empty combo, returns without loading.
    if (subList == null) {
      return;
    }

    int sel = cmbSubject.getSelectedIndex();
    if (sel < 0) {
      return;
    }

    Subject selected = subList[sel];

    loadEquip(selected);
  }

  class MyTableRenderer extends DefaultTableCellRenderer {}

  /**
   * Static, so it holds an explicit pane reference. Every call reads the pane's current header and
   * rows, so replacing those arrays and firing an event is how the table is updated.
   */
  static class MyTableModel extends AbstractTableModel {
    private final SubjectEquipmentPane pane;

    MyTableModel(SubjectEquipmentPane pane) {
      this.pane = pane;
    }

    public boolean isCellEditable(int row, int col) {
      if (col == 1) {
        return true;
      } else
        return false;
    }

    /**
     * Writes straight into the pane's rows array and tells the table that this cell changed.
     */
    public void setValueAt(Object value, int row, int col) {
      pane.rows[row][col] = value;
      fireTableCellUpdated(row, col);
    }

    public int getColumnCount() {
      return pane.header.length;
    }

    public int getRowCount() {
      return pane.rows.length;
    }

    public String getColumnName(int col) {
      return (String)pane.header[col];
    }

    /**
     * Returns null for an index outside rows, e.g. when rows was replaced by a shorter array
     * before the table was told.
     */
    public Object getValueAt(int row, int col) {
      try {
        return pane.rows[row][col];
      } catch (ArrayIndexOutOfBoundsException ex) {
        return null;
      }
    }
  }

  /**
   * Draws combo entries as the part of their text after the first closing parenthesis, followed by
   * the subject's teacher in parentheses.
   */
  class MyCellRenderer extends JLabel implements ListCellRenderer {
    public MyCellRenderer() {
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {

      // an empty combo box renders its missing selection as null
      if (value == null) {
        setText("");
        setBackground(isSelected ? Color.blue : Color.white);
        setForeground(isSelected ? Color.white : Color.black);
        return this;
      }

      String text = "";
      String teacher = "";
      String tmp = value.toString();
      int startIndex = 0;

      // startIndex stays 0 when there is no ')', so the whole text is kept.
      for (int i = 0; i < tmp.length(); i++) {
        if (tmp.charAt(i) == ')') {
          startIndex = i + 1;
          break;  // the end of type of subject
        }
      }
      // Only a Subject gets a teacher; any other value is shown with empty parentheses. Example: a
      // text of "(X)Math" with teacher T renders as "Math (T)".
      if (value instanceof Subject) {
        Subject sub = (Subject)value;
        teacher = sub.getTeacher().toString();
      }
      text = tmp.substring(startIndex) + " (" + teacher + ")";
      setText(text);

      // Selected entries are white on blue, all others black on white.
      setBackground(isSelected ? Color.blue : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
  }
  /**
   * Each mouse-entry handler sends an ActionEvent with this pane as source, LISTENERCODE as
   * command and an id for the area entered; the selector row uses MESSAGE.
   */
  void cmbSubject_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, MESSAGE,
                                             LISTENERCODE));

  }

  void panTop_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, MESSAGE,
                                             LISTENERCODE));

  }

  /**
   * Both the free equipment list and its panel report DATA.
   */
  void lstAllEquip_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, DATA,
                                             LISTENERCODE));
  }

  void panAllEquip_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, DATA,
                                             LISTENERCODE));
  }

  /**
   * The subject's table and its panel both report id 3.
   */
  void panSubEquip_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, 3,
                                             LISTENERCODE));
  }

  void tabSubEquip_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, 3,
                                             LISTENERCODE));
  }

  /**
   * The button column reports id 4.
   */
  void panButtons_mouseEntered(MouseEvent e) {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, 4,
                                             LISTENERCODE));
  }
}
