/*
 * Swing panel for choosing a room, seeing the equipment assigned to it with amounts in a
 * two-column table, and moving equipment between the room and a list of equipment the room does
 * not yet have. loadRooms fills the combo box from infoSeeker; each combo action calls loadEquip,
 * which rebuilds the shared rows array that MyTableModel reads and the list of unassigned
 * equipment. The add and delete buttons build the room's complete new equipment array, hand it to
 * creator.setEquipmentRoom, then reload rooms, restore the selected index and reload the
 * equipment. Editing an amount cell writes through setEquipmentCountForRoom. Mouse-enter events
 * are forwarded to an optional listener as ActionEvents tagged with LISTENERCODE.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker;
import timetable.db.EquipmentBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.debug.Debug;

/**
 * GUI Container for Room configuration (Panel) 
 * has ControlUnit
 * extends JPanel
 *
 */
public class RoomEquipmentPane extends JPanel
  {
  // GUI class for the room equipment configuration
  // the dataModel uses the header array and the two dimensional rows array
  /*
   * Matrix (rows):
   * 1. Equipment
   * 2. Amount of equipment in the room
   * 
   * After a value change in the amount column the new value is written to the
   * database by MyTableModel.setValueAt
   */
  JOptionPane panWarning;
  
  /**
   * Handed to the singleton factories in init when no creator or info seeker instance exists yet.
   */
  ControlUnit control;
  /**
   * Command string on every ActionEvent sent to the listener, so the receiver can tell which pane
   * sent it.
   */
  public static final String LISTENERCODE = "ROOM_EQUIP";

  /**
   * Static, so it is shared by all instances; init sets it from the ROOM_EQUIPMENT_TITLE key, and
   * the last pane to run init decides its value.
   */
  public static String title = "";
  
  /**
   * Optional receiver of mouse-entered notifications; while null, every mouse handler returns
   * without doing anything.
   */
  ActionListener listener = null;

  /**
   * Level passed to Debug.enter in the constructor, loadRooms and getText.
   */
  public static int debug_mode = Integer.MAX_VALUE;

  /**
   * ActionEvent IDs sent to the listener: MESSAGE for the available-equipment list and its panel,
   * DATA for the table and its panel; the combo box and top panel send the literal 3 instead.
   */
  public static final int MESSAGE = 1; //Message
  public static final int DATA    = 2; //Data
  /**
   * DefaultCreator 
   */
  private DefaultCreator creator;
  /**
   * infoSeeker supplies the reads (rooms, equipment, dependent lessons) and creator performs the
   * writes.
   */
  private DefaultInfoSeeker infoSeeker;
  private EmployeeBroker.Employee[] selEmps;
  /**
   * Stays null when the bundle cannot be loaded; getText then returns each key unchanged.
   */
  private ResourceBundle rb;


  /**
   * Placeholders until init puts localized titles here; getColumnCount uses its length, so the
   * table has two columns.
   */
  Object[] header = new Object[]{"", ""};

  /**
   * Row i holds an Equipment object in column 0 and its Integer amount in column 1; loadEquip
   * replaces the whole array and the model reads it on every call, so an empty array means an
   * empty table.
   */
  Object[][] rows = new Object[][]{};

  MyCellRenderer renderer = new MyCellRenderer();

  //Table
  MyTableModel dataModel = new MyTableModel(this);

  /**
   * Field initializers run in textual order, so header and rows already exist when the JTable
   * queries the model during construction.
   */
  JTable tabRoomEquip = new JTable(dataModel);
  RoomEquipmentPane rePane = null;

  //List of all equipment
  EquipmentBroker.Equipment[] availEquipment = null;
  
  //all equipments of selected room
  EquipmentBroker.Equipment[] usedEquipment = null;
  
  /**
   * Last result of listAllRooms, added to the combo box in the same order, so combo index i holds
   * roomList[i].
   */
  RoomBroker.Room[] roomList = null;

  //layout elements
  JPanel panAvailEquip = new JPanel();
  JScrollPane scrAvailEquip = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  JList lstAvailEquip = new JList();
  JPanel panTabRoomEquip = new JPanel();
  JScrollPane scrTabRoomEquip = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Top strip holding the room label and combo box.
   */
  JPanel jPanel1 = new JPanel();
  JLabel lblRoom = new JLabel();
  JComboBox cmbRoom = new JComboBox();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Holds the amount label, the amount text field and the add button above the available-equipment
   * list.
   */
  JPanel jPanel3 = new JPanel();
  JLabel lblAmount = new JLabel();
  JTextField txtAmount = new JTextField();
  JButton butAdd = new JButton();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JButton butDel = new JButton();

  /**
   * Contructor of the RoomEquipementPane
   * @param control ControlUnit
   */
  public RoomEquipmentPane(ControlUnit control)
    {
    Debug.enter("RoomEquipmentPane.RoomEquipmentPane(ControlUnit)",
                debug_mode);
    // Any exception from jbInit is reported and swallowed, so the constructor returns a possibly
    // partly built panel instead of throwing.
    try
      {
      this.control = control;
      jbInit();
      }
    catch (Exception exc)
      {
      // Debug.debug is forced on just for the report so the error is printed regardless of the
      // global setting, then restored.
      boolean store = Debug.debug;
      Debug.debug = true;
      Debug.report(exc);
      Debug.debug = store;
      return;
      }
    finally
      {
      // Runs on the early return too, keeping Debug.enter and Debug.leave paired.
      Debug.leave();
      }

    }

  /**
   * Creates the layout of the panel
   * @throws Exception
   */
  private void jbInit() throws Exception
    {
    //setting background for all components
    cmbRoom.setBackground(Settings.getDefaultBackground());
    butDel.setBackground(Settings.getDefaultButtonColor());
    butAdd.setBackground(Settings.getDefaultButtonColor());
    
    rePane = this;

    // Must run before loadRooms below, because it sets infoSeeker, which loadRooms uses, and rb,
    // which getText uses.
    init();

    this.setLayout(gridBagLayout1);
    this.setSize(800, 600);

    //set layout borders
    panAvailEquip.setLayout(borderLayout1);
    panTabRoomEquip.setLayout(borderLayout2);
    jPanel1.setLayout(gridBagLayout2);
    jPanel3.setLayout(gridBagLayout3);
    txtAmount.setBackground(Settings.getDefaultBackground());
    txtAmount.setMinimumSize(new Dimension(30, 21));
    txtAmount.setMargin(new Insets(0, 0, 0, 5));
    txtAmount.setHorizontalAlignment(SwingConstants.RIGHT);

    //add event listener to the buttons & comboboxes
    butAdd.addActionListener(new java.awt.event.ActionListener()
                             {
                             public void actionPerformed(ActionEvent e)
                               {
                               butAdd_actionPerformed(e);
                               }
                             });
    butDel.addActionListener(new java.awt.event.ActionListener()
                             {
                             public void actionPerformed(ActionEvent e)
                               {
                               butDel_actionPerformed(e);
                               }
                             });
    cmbRoom.addActionListener(new java.awt.event.ActionListener()
                              {
                              public void actionPerformed(ActionEvent e)
                                {
                                cmbRoom_actionPerformed(e);
                                }
                              });
    panTabRoomEquip.setBackground(Settings.getDefaultPanelColor());
    panTabRoomEquip.addMouseListener(new java.awt.event.MouseAdapter()
                                     {
                                     public void mouseEntered(MouseEvent e)
                                       {
                                       panTabRoomEquip_mouseEntered(e);
                                       }
                                     });

    this.setBackground(Settings.getDefaultPanelColor());
    scrTabRoomEquip.getViewport().setBackground(Settings.getDefaultPanelColor());
    jPanel1.setBackground(Settings.getDefaultPanelColor());
    jPanel1.addMouseListener(new java.awt.event.MouseAdapter()
                             {
                             public void mouseEntered(MouseEvent e)
                               {
                               jPanel1_mouseEntered(e);
                               }
                             });
    scrAvailEquip.getViewport().setBackground(Settings.getDefaultPanelColor());
    panAvailEquip.setBackground(Settings.getDefaultPanelColor());
    panAvailEquip.addMouseListener(new java.awt.event.MouseAdapter()
                                   {
                                   public void mouseEntered(MouseEvent e)
                                     {
                                     panAvailEquip_mouseEntered(e);
                                     }
                                   });
    jPanel3.setBackground(Settings.getDefaultPanelColor());
    lstAvailEquip.setBackground(Settings.getDefaultBackground());
    lstAvailEquip.addMouseListener(new java.awt.event.MouseAdapter()
                                   {
                                   public void mouseEntered(MouseEvent e)
                                     {
                                     lstAvailEquip_mouseEntered(e);
                                     }
                                   });
    tabRoomEquip.setBackground(Settings.getDefaultBackground());
    tabRoomEquip.addMouseListener(new java.awt.event.MouseAdapter()
                                  {
                                  public void mouseEntered(MouseEvent e)
                                    {
                                    tabRoomEquip_mouseEntered(e);
                                    }
                                  });

    //add subcomponents to this
    panTabRoomEquip.add(scrTabRoomEquip, BorderLayout.CENTER);
    scrTabRoomEquip.getViewport().add(tabRoomEquip, null);
    panTabRoomEquip.add(butDel, java.awt.BorderLayout.SOUTH);
    panAvailEquip.add(scrAvailEquip, java.awt.BorderLayout.CENTER);
    scrAvailEquip.getViewport().add(lstAvailEquip, null);
    // Grid: row 0 spans all three columns with the room chooser; column 0 holds the amount
    // controls in row 1 and the available list in row 2; the table and delete button take columns
    // 1 and 2 of rows 1 and 2. The list and table share vertical growth through weighty 1.
    this.add(panAvailEquip, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    this.add(panTabRoomEquip, new GridBagConstraints(1, 1, 2, 2, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    this.add(jPanel1, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    jPanel1.add(cmbRoom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(5, 5, 5, 5), 0, 0));
    jPanel1.add(lblRoom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(5, 5, 5, 5), 0, 0));
    this.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(butAdd,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(5, 5, 5, 5), 0, 0));
    jPanel3.add(txtAmount,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5), 0, 0));
    jPanel3.add(lblAmount, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    // Installed on column 0 only; the amount column keeps the table's default renderer.
    MyCellRenderer renderer = new MyCellRenderer();
    TableColumn nameColum = tabRoomEquip.getColumnModel().getColumn(0);

    nameColum.setCellRenderer(renderer);

    // loadRooms selects the first room. With no rooms getSelectedItem returns null and loadEquip
    // returns at once, leaving both views empty.
    loadRooms();
    loadEquip((RoomBroker.Room) cmbRoom.getSelectedItem());

    // Registered after the rooms are loaded; it only feeds the optional listener.
    cmbRoom.addMouseListener(new java.awt.event.MouseAdapter()
                             {
                             public void mouseEntered(MouseEvent e)
                               {
                               cmbRoom_mouseEntered(e);
                               }
                             });

    }

  /**
   * Language text setting
   */
  public void init()
    {
    // A missing bundle is reported and rb stays null, so every label shows its key.
    try
      {
      rb = ResourceBundle.getBundle(
        "timetable.properties.panes.RoomEquipmentPane");
      }
    catch (MissingResourceException exc)
      {
      boolean store = Debug.debug;
      Debug.debug = true;
      Debug.report(exc);
      Debug.debug = store;
      }

    // When the no-argument singleton yields null, the overload taking the control unit is used to
    // obtain the instance.
    if ((creator = DefaultCreator.singleton()) == null)
      {
      creator = DefaultCreator.singleton(control);
      }
    if ((infoSeeker = DefaultInfoSeeker.singleton()) == null)
      {
      infoSeeker = DefaultInfoSeeker.singleton(control);
      }

    header = new Object[2];
    header[0] = getText("HEADER_0");
    header[1] = getText("HEADER_1");
    // Makes the JTable rebuild its columns with the new titles. jbInit calls init before
    // installing the name renderer, so the rebuild does not discard it; because columns are
    // recreated from the model, a later call would drop that renderer.
    dataModel.fireTableStructureChanged();

    title = getText("ROOM_EQUIPMENT_TITLE");
    lblRoom.setBackground(Settings.getDefaultPanelColor());
    lblRoom.setText(getText("LBL_ROOM"));
    lblAmount.setBackground(Settings.getDefaultPanelColor());
    lblAmount.setText(getText("LBL_AMOUNT"));
    // The default amount shown here is restored by butAdd when a non-positive amount is entered.
    txtAmount.setText(getText("TXT_DEF_AMOUNT"));
    butAdd.setText(getText("BUT_ADD"));
    butDel.setText(getText("BUT_DEL"));

    }

  /**
   * FirstLevel Listener for help and message window
   * @param al 
   */
  public void setActionListener(ActionListener al)
    {
    listener = al;
    }

  /**
   * Set the Actionlistener to null
   */
  public void removeActionListener()
    {
    listener = null;
    }

  /**
   * listRooms from DefaultInfoSeeker
   */
  public void loadRooms()
    {
    Debug.enter("RoomEquipmentPane.loadRooms()", debug_mode);
    roomList = infoSeeker.listAllRooms();

    // While the combo is cleared, any action event it fires reaches loadEquip with a null room,
    // which returns at once.
    cmbRoom.setSelectedItem(null);
    cmbRoom.removeAllItems();
    if (roomList != null && roomList.length > 0)
      {
      for (int i = 0; i < roomList.length; i++)
        {
        cmbRoom.addItem(roomList[i]);
        }
      // The first room becomes the selection; a null or empty room list leaves the combo empty.
      cmbRoom.setSelectedItem(roomList[0]);
      }

    Debug.leave();
    }

  /**
   * Load equipment
   * get all equipment and put it into the row list
   * for view in the table
   * 
   * Available equipment is only eqipment 
   * that are not used by the room
   * @param selected Room - room to load the equipment for
   */
  public void loadEquip(RoomBroker.Room selected)
    {

    // A null room, as with an empty combo box, leaves the table and list as they were.
    if (selected == null)
      return;

    availEquipment = null;
    usedEquipment = null;

    lstAvailEquip.removeAll();
    // Called with a null room; the result is used as the complete equipment catalogue. If it is
    // null, the method returns before rows or the list are changed.
    availEquipment = infoSeeker.listEquipments( (RoomBroker.Room) null);
    if (availEquipment == null)
      return; //keine Equiptment vorhanden

    // The room's own equipment; each item's getCount supplies the amount shown in column 1.
    EquipmentBroker.Equipment[] tmpUsed = selected.getAvailEquipment();
    if (tmpUsed == null)
      {
      // Room without equipment: the table is emptied and the whole catalogue becomes available.
      rows = new Object[0][2];
      lstAvailEquip.setListData(availEquipment);
      dataModel.fireTableDataChanged();
      return;
      }

    int tmpAmount = -1;
    // Example: a room with a projector counted 2 and a PC counted 10 gives rows [[projector, 2],
    // [PC, 10]].
    rows = new Object[tmpUsed.length][2];

    //create the rows from the room used equipment
    for (int i = 0; i < tmpUsed.length; i++)
      {
      rows[i][0] = tmpUsed[i];
      rows[i][1] = new Integer(tmpUsed[i].getCount());
      }

    //create the list with all available equipment
    int availEquipmentCount = availEquipment.length - tmpUsed.length;

    EquipmentBroker.Equipment[] tmpAvailEquip = new EquipmentBroker.Equipment[availEquipmentCount];

    int counter = 0;
    boolean found = false;

    //Only add equipment that is not used by the room
    for (int i = 0; i < availEquipment.length; i++)
      {
      found = false;
      // Matching relies on Equipment.equals; each catalogue entry is compared against every item
      // of the room.
      for (int k = 0; k < selected.getAvailEquipment().length; k++)
        {
        if (availEquipment[i].equals(selected.getAvailEquipment()[k]))
          found = true;
        }
      if (!found)
        {
        // Entries beyond the array's size raise an exception that the empty catch discards, so
        // those entries are left out of the list.
        try
          {
          tmpAvailEquip[counter] = availEquipment[i];
          counter++;
          }
        catch (Exception e)
          {}
        }
      }

    // From here availEquipment holds only equipment the room lacks; butAdd takes its items from
    // this list's selection.
    availEquipment = tmpAvailEquip;
    lstAvailEquip.setListData(availEquipment);
    dataModel.fireTableDataChanged();

    }

  /**
   * get text from resource
   * @param key String language key
   * @return String
   */
  public String getText(String key)
    {
    Debug.enter("RoomEquipmentPane.getText(String)", debug_mode);

    // Falls back to the key itself when rb is null or lacks the key, so a missing "BUT_ADD" shows
    // the literal BUT_ADD on the button.
    String rv = key;
    if (rb != null)
      {
      try
        {
        rv = rb.getString(key);
        }
      catch (MissingResourceException exc)
        {
        System.err.println("RoomEquipmentPane Missing key = " + key);
        Debug.report("RoomEquipmentPane Missing key = " + key);
        rv = key;
        }
      }
    Debug.leave();

    return rv;
    }

  /**
   * Reads owner.header and owner.rows directly on every call, so the pane only has to replace rows
   * and fire a change event to refresh the table.
   */
  static class MyTableModel
      extends AbstractTableModel
    {
    private final RoomEquipmentPane owner;

    MyTableModel(RoomEquipmentPane owner)
      {
      super();
      this.owner = owner;
      }

    /**
     * Only the amount column (second column) is editable
     * @param row int
     * @param col int
     * @return boolean
     */
    public boolean isCellEditable(int row, int col)
      {
      if (col == 1)
        return true;
      return false;
      }

    /**
     * After change of a value in the table
     * the new value has to add to the database
     * @param value Object - value in the table
     * @param row int - row in the table
     * @param col int - column in the table
     */
    public void setValueAt(Object value, int row, int col)
      {
      // The room is read before the reloads below, which reset the combo selection to the first
      // room.
      RoomBroker.Room room = (RoomBroker.Room) owner.cmbRoom.getSelectedItem();
      int newvalue;
      try
        {
        // Text that is not an integer makes the method return without storing anything, so the
        // cell keeps the amount held in rows.
        newvalue = new Integer(value.toString()).intValue();
        // Zero or a negative amount is refused with a dialog, and the table is reloaded so the
        // stored amount reappears.
        if (newvalue <= 0)
          {
          JOptionPane.showMessageDialog(null,
                                        owner.getText("DIALOG_NEGATIV_AMOUNT"),
                                        owner.getText("DIALOG_TITLE_INFO"),
                                        JOptionPane.
                                        INFORMATION_MESSAGE);

          // loadRooms selects the first room, so the previously chosen room is selected again
          // afterwards.
          owner.loadRooms(); //lad alles neu
          owner.loadEquip(room); //lad nochmals Equip für diesen Raum
          owner.cmbRoom.setSelectedItem(room);
          this.fireTableCellUpdated(row, col);
          return;
          }

        }
      catch (NumberFormatException exc)
        {
        return;
        }
      // Example: typing 5 into row 1 sets rows[1][1] to 5 and calls setEquipmentCountForRoom with
      // that row's equipment, the selected room and 5, after which everything is reloaded from the
      // stored data.
      EquipmentBroker.Equipment equip = (EquipmentBroker.Equipment) owner.rows[row][0];
      owner.rows[row][col] = new Integer(newvalue);
        owner.creator.
          setEquipmentCountForRoom(equip, room,
                                                             newvalue);
      owner.loadRooms(); //lad alles neu
      owner.loadEquip(room); //lad nochmals Equip für diesen Raum
      owner.cmbRoom.setSelectedItem(room);

      this.fireTableCellUpdated(row, col);
      }

    public int getColumnCount()
      {
      return owner.header.length;
      }

    public int getRowCount()
      {
      return owner.rows.length;
      }

    public String getColumnName(int col)
      {
      return (String) owner.header[col];
      }

    /**
     * An index outside rows yields null instead of an exception, for instance when rows was
     * replaced by a shorter array before a repaint.
     */
    public Object getValueAt(int row, int col)
      {
      try
        {
        return owner.rows[row][col];
        }
      catch (ArrayIndexOutOfBoundsException ex)
        {
        return null;
        }
      }

    }; //MyTableModel

  /**
   * Shows Equipment values by getName rather than toString; selected rows are drawn white on blue,
   * others black on the default background.
   */
  class MyCellRenderer
      extends JLabel
      implements TableCellRenderer
    {
    public MyCellRenderer()
      {
      super();
      setOpaque(true);
      }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean cellHasFocus,
                                                   int row, int col)
      {
      String text = "";
      String name = "";
      text = value.toString();
      if (value instanceof EquipmentBroker.Equipment)
        {
        EquipmentBroker.Equipment equ = (EquipmentBroker.Equipment) value;
        setText(equ.getName());
        setBackground(isSelected ? Color.blue : Settings.getDefaultBackground());
        setForeground(isSelected ? Color.white : Color.black);
        }
      return this;
      }
    }; //MyCellRenderer

  /**
   * Mouse Listener
   * @param e MouseEvent
   */
  void panAvailEquip_mouseEntered(MouseEvent e)
    {
    // Every mouse-entered handler forwards an ActionEvent with this pane as its source; the ID
    // tells the listener which part of the pane the pointer entered.
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, MESSAGE,
                                             LISTENERCODE));
    }
/**
 * Mouse Listener
 * @param e MouseEvent
 */
  void panTabRoomEquip_mouseEntered(MouseEvent e)
    {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, DATA,
                                             LISTENERCODE));
    }
/**
 * Mouse Listener
 * @param e MouseEvent
 */
  void tabRoomEquip_mouseEntered(MouseEvent e)
    {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, DATA,
                                             LISTENERCODE));
    }
/**
 *Mouse Listener
 * @param e MouseEvent
 */
  void jPanel1_mouseEntered(MouseEvent e)
    {
    if (listener == null)
      return;
    // Uses the literal ID 3, which matches neither MESSAGE nor DATA; cmbRoom_mouseEntered sends
    // the same ID.
    listener.actionPerformed(new ActionEvent(this, 3,
                                             LISTENERCODE));
    }
/**
 * Mouse Listener
 * @param e MouseEvent
 */
  void cmbRoom_mouseEntered(MouseEvent e)
    {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, 3,
                                             LISTENERCODE));
    }
/**
 * Mouse Listener
 * @param e MouseEvent
 */
  void lstAvailEquip_mouseEntered(MouseEvent e)
    {
    if (listener == null)
      return;
    listener.actionPerformed(new ActionEvent(this, MESSAGE,
                                             LISTENERCODE));
    }
  /**
   * If Room selected
   * Load equipment for the selected room
   * @param e ActionEvent
   */
  void cmbRoom_actionPerformed(ActionEvent e)
    {

    // Runs on every combo action, including those fired while loadRooms rebuilds the items and
    // when the handlers restore the selection.
    loadEquip((RoomBroker.Room) cmbRoom.getSelectedItem());

    }

  /**
   * Add room equipment
   * add all equipment that are selected in the lstAvailEquip to the room
   * @param e ActionEvent
   */
  void butAdd_actionPerformed(ActionEvent e)
    {
    // The selected items are Equipment objects from the available list built by loadEquip.
    Object[] obj = lstAvailEquip.getSelectedValues();

    RoomBroker.Room room = (RoomBroker.Room) cmbRoom.getSelectedItem();

    //number of rows before adding
    int existRows = rows.length;

    int count; //Anzhal der auszuwählenden Geräte

    try
      {
      // Non-numeric text falls back to an amount of 1 and resets the field to 1; zero or a
      // negative amount shows a dialog, restores the default text and adds nothing.
      count = new Integer(txtAmount.getText()).intValue();
      if (count <= 0)
        {
        JOptionPane.showMessageDialog(this, getText("DIALOG_NEGATIV_AMOUNT"),
                                      getText("DIALOG_TITLE_INFO"),
                                      JOptionPane.INFORMATION_MESSAGE);
        this.txtAmount.setText(getText("TXT_DEF_AMOUNT")); //default
        return;
        }
      }
    catch (NumberFormatException exc)
      {
      count = 1;
      txtAmount.setText("1"); //default

      }

    //new and already existing equipment of the room
    EquipmentBroker.Equipment[] equip = new EquipmentBroker.Equipment[obj.length + existRows];
    
    //copy new equipment into the list
    System.arraycopy(obj, 0, equip, 0, obj.length);
    
    //set number of equipment
    for (int i = 0; i < obj.length; i++)
      {
      // Changes the count on the Equipment objects taken from the list selection.
      equip[i].setCount(count);
      }
      
    //copy the already existing equipment into the list
    for (int i = 0; i < rows.length; i++)
      {
      equip[obj.length + i] = (EquipmentBroker.Equipment) rows[i][0];
      }
      
    // The whole set, existing items included, is handed over rather than just the new items.
    creator.
        setEquipmentRoom(equip, room);
    
    // The index is saved because loadRooms resets the selection to the first room; restoring by
    // index relies on listAllRooms returning rooms in the same order.
    int selIndex = cmbRoom.getSelectedIndex();
    loadRooms();
    cmbRoom.setSelectedIndex(selIndex);
    loadEquip((RoomBroker.Room) cmbRoom.getSelectedItem());
    dataModel.fireTableDataChanged();

    }
  /**
   * delete the room equipment
   * @param e ActionEvent
   */
  void butDel_actionPerformed(ActionEvent e)
    {
    LessonBroker.Lesson[] lessons = null;
    RoomBroker.Room room = null;
    EquipmentBroker.Equipment[] selEquip = null;
    EquipmentBroker.Equipment[] equip = null;

    
    room = (RoomBroker.Room) cmbRoom.getSelectedItem();

    int[] selRows = tabRoomEquip.getSelectedRows();
    selEquip = new EquipmentBroker.Equipment[selRows.length];

    // Maps the ID of every equipment row to its object; removing the selected IDs below leaves the
    // equipment to keep. Example: rows with IDs 4, 7 and 9 and row 1 selected leave IDs 4 and 9.
    // Rows sharing an ID collapse into one entry.
    HashMap hash = new HashMap();
    EquipmentBroker.Equipment eq = null;
    for (int i = 0; i < rows.length; i++)
      {
      eq = (EquipmentBroker.Equipment) rows[i][0];
      hash.put(new Integer(eq.getID()), eq);
      }

    System.err.println("Hash size = " + hash.size());

    for (int i = 0; i < selEquip.length; i++)
      {
      selEquip[i] = (EquipmentBroker.Equipment) rows[selRows[i]][0];
      hash.remove(new Integer(selEquip[i].getID()));
      }

    // When every row is selected, nothing remains and equip stays null, which is what
    // setEquipmentRoom then receives.
    Collection col = hash.values();
    if (col.size() > 0)
      {
      equip = new EquipmentBroker.Equipment[col.size()];
      col.toArray(equip);
      }

    //Liste mit den abhängigen Lektionen
    lessons = infoSeeker.getDependendLesson(
        room, selEquip);

    int selIndex = cmbRoom.getSelectedIndex();

    // With no dependent lessons, the remaining equipment is stored and the views are reloaded
    // without asking.
    if (lessons == null || lessons.length == 0)
      {
      creator.setEquipmentRoom(
          equip, room);

      loadRooms();
      cmbRoom.setSelectedIndex(selIndex);
      loadEquip((RoomBroker.Room) cmbRoom.getSelectedItem());
      dataModel.fireTableDataChanged();

      return;
      }

    // Otherwise the user must confirm; Cancel or closing the dialog returns with nothing changed.
    int choose = JOptionPane.showConfirmDialog(this,
                                               getText("DIALOG_DEP_LESSON"),
                                               getText("DIALOG_TITLE_WARNING"),
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.WARNING_MESSAGE);

    if (choose != JOptionPane.OK_OPTION) // Lektionen NICHT löschen
      return;

    //Löscht anhängige Lektionen
    creator.delLessons(lessons);
    creator.setEquipmentRoom(equip, room);

    loadRooms();
    cmbRoom.setSelectedIndex(selIndex);
    loadEquip((RoomBroker.Room) cmbRoom.getSelectedItem());
    dataModel.fireTableDataChanged();

    }

  }; //RoomEquipmentPane
