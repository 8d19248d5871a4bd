/*
 * Swing panel for listing, adding, editing and deleting rooms. jbInit first calls init, which
 * obtains the creator and info-seeker singletons and loads captions from a resource bundle; it
 * then lays out the form and calls loadRooms to fill the list from infoSeeker. Selecting rows
 * copies a single room into the number and name fields and changes which of the set, add and
 * delete buttons are enabled. Key presses in the fields raise change flags, which the set and add
 * handlers check before writing through the creator; loadRooms then refreshes the list and resets
 * the flags. Mouse entry into parts of the panel is reported to one optional ActionListener.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EquipmentBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.debug.Debug;

public class RoomPane extends JPanel{
	JOptionPane panWarning;
	ControlUnit control;
	public static final String LISTENERCODE="ROOM";
	/**
	 * Static, so each pane that is built overwrites it with the ROOM_TITLE caption during init; it
	 * stays empty until the first pane is constructed.
	 */
	public static String title = "";
	/**
	 * The single receiver of mouse-entry notifications; setActionListener replaces any earlier
	 * one, and null turns notifications off.
	 */
	ActionListener listener = null;
	private DefaultCreator creator;
	private DefaultInfoSeeker infoSeeker;
	/**
	 * Filled with the selected rooms whenever more than one row is selected.
	 */
	private RoomBroker.Room[] selRooms;
	/**
	 * Last array returned by listAllRooms, shared by the list model and the duplicate-number
	 * check; it may be null when no rooms were returned.
	 */
	private RoomBroker.Room[] roomList;
	/**
	 * Set by any key press in txtNumber and cleared by loadRooms or after a rejected edit; the set
	 * and add handlers act on the number only when it is raised.
	 */
	private boolean txtNumberChanged = false;
	private boolean txtNameChanged = false;
	/**
	 * Index remembered from the last selection change, or -1; lstRoom_mousePressed compares it
	 * with the pressed row to toggle a selection off.
	 */
	private int selected_Room = -1;
	
	/**
	 * Level passed to every Debug.enter call of this class.
	 */
	public static int debug_mode = Integer.MAX_VALUE;
	/**
	 * ActionEvent ids sent to the listener: MESSAGE when the mouse enters the room list or its
	 * panel, DATA when it enters the edit panel.
	 */
	public static final int MESSAGE = 1;
	public static final int DATA = 2;
	
	private ResourceBundle rb;
	
	MyCellRenderer renderer=new MyCellRenderer();
	JPanel panAll = new JPanel();
	JPanel panRoom = new JPanel();
	JPanel panFiller = new JPanel();
	JPanel panFiller2 = new JPanel();
	JPanel panChoose = new JPanel();
	JList lstRoom = new JList();
	JScrollPane scrRoom = new JScrollPane();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	JTextField txtNumber = new JTextField();
	JTextField txtRoomName = new JTextField();
	JButton butSetRoom = new JButton();
	JButton butAddRoom = new JButton();
	JButton butDelRoom = new JButton();
	JLabel lblRoomName = new JLabel();
	JLabel lblRoomNumber = new JLabel();
	
	
	//Construct the pane
	public RoomPane(ControlUnit control) {
		// Exceptions from jbInit are caught and reported here rather than passed to the caller.
		Debug.enter("RoomPane.RoomPane(ControlUnit)", debug_mode);
		try  {
			this.control = control;
			jbInit();
		}
		catch(Exception exc) {
			// Forces Debug.debug on for this one report and then restores the previous setting.
			boolean store = Debug.debug;Debug.debug = true;
			Debug.report(exc);
			Debug.debug = store;
		}finally{
			Debug.leave();
		}
	}

	//Component initialization
	private void jbInit() throws Exception {
		Debug.enter("RoomPane.jbInit()", debug_mode);
		// init must run first: it supplies infoSeeker, which loadRooms needs at the end of this
		// method, and the resource bundle behind all captions.
		init();
		lstRoom.setCellRenderer(renderer);
		//Size and colours
		setSize(800, 600);
		setBackground(Settings.getDefaultPanelColor());
		setPreferredSize(new Dimension(400, 400));
		//Layout and listeners
		this.setLayout(borderLayout1);
     	// panAll holds three columns in row 0: the edit form panChoose at x 0, the room list
     	// panRoom at x 1, and panFiller at x 2, which takes all spare width because it alone has
     	// weightx 1.0.
     	panAll.setLayout(gridBagLayout2);
		panRoom.setPreferredSize(new Dimension(200, 62));
		panRoom.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                panRoom_mouseEntered(e);
            }
        });
		panRoom.setLayout(gridBagLayout1);
		panChoose.setMinimumSize(new Dimension(150, 100));
		panChoose.setPreferredSize(new Dimension(150, 100));
		panChoose.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                panChoose_mouseEntered(e);
            }
        });
		// panChoose stacks its parts in rows 1 to 8: number label, number field, name label, name
		// field, then the set, add and delete buttons, with panFiller2 last at weighty 1.0 so the
		// controls stay at the top.
		panChoose.setLayout(gridBagLayout3);
		// Key presses only raise txtNumberChanged; the text itself is read later, when a button is
		// pressed.
		txtNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                txtNumber_keyPressed(e);
            }
        });
		butSetRoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butSetRoom_actionPerformed(e);
            }
        });
		butAddRoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butAddRoom_actionPerformed(e);
            }
        });
		butDelRoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butDelRoom_actionPerformed(e);
            }
        });
		lstRoom.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                lstRoom_mousePressed(e);
            }
			public void mouseEntered(MouseEvent e) {lstRoom_mouseEntered(e);}
        });
		lstRoom.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstRoom_valueChanged(e);
            }
        });
		scrRoom.getViewport().setBackground(Settings.getDefaultPanelColor());
		scrRoom.setPreferredSize(new Dimension(260, 24));
		txtNumber.setBackground(Settings.getDefaultBackground());
		txtNumber.setPreferredSize(new Dimension(200, 21));
		txtNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                txtNumber_keyPressed(e);
            }
        });
		lstRoom.addMouseListener(new MouseAdapter() {
	            public void mousePressed(MouseEvent e) {
	                lstRoom_mousePressed(e);
	            }
	        });
		panAll.setBackground(Settings.getDefaultPanelColor());
		panFiller2.setBackground(Settings.getDefaultPanelColor());
		panFiller.setBackground(Settings.getDefaultPanelColor());
		lstRoom.setBackground(Settings.getDefaultBackground());
		this.add(panAll, BorderLayout.CENTER);
		panAll.add(panRoom, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));
		panRoom.add(scrRoom, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		panAll.add(panChoose, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 10, 10, 10), 0, 0));
		panChoose.add(txtNumber, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		panChoose.add(butSetRoom, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panChoose.add(butAddRoom, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panChoose.add(butDelRoom, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
		panChoose.add(panFiller2, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		panChoose.add(txtRoomName, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 8, 5), 0, 0));
		panChoose.add(lblRoomName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 5, 2, 5), 0, 0));
		panChoose.add(lblRoomNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 5), 0, 0));
		panAll.add(panFiller, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The list sits in the scroll pane's viewport, so a long list of rooms scrolls inside
		// panRoom.
		scrRoom.getViewport().add(lstRoom, null);
    	// The list is filled last, after the layout and listeners are in place.
    	loadRooms();
		Debug.leave();
	}
	
	//***********************************************
	//initialize strings and creates DB objects
	public void init(){
		
		//Important - needed for database-access!
		if ((creator = DefaultCreator.singleton()) == null)
			creator= DefaultCreator.singleton(control);
		if ((infoSeeker = DefaultInfoSeeker.singleton()) == null)
			infoSeeker = DefaultInfoSeeker.singleton(control);
		
		//important - to get all other strings
		try{
			// If the bundle cannot be found, rb stays null and getText then returns each key
			// itself as the caption.
			rb = ResourceBundle.getBundle("timetable.properties.panes.RoomPane");
		}catch(MissingResourceException exc){
			boolean store = Debug.debug;Debug.debug = true;
			Debug.report(exc);
			Debug.leave();
			Debug.debug = store;
		}
		
		//buttons & labels
		butDelRoom.setBackground(Settings.getDefaultButtonColor());
		butAddRoom.setBackground(Settings.getDefaultButtonColor());
		butSetRoom.setBackground(Settings.getDefaultButtonColor());
		panChoose.setBackground(Settings.getDefaultPanelColor());
		panRoom.setBackground(Settings.getDefaultPanelColor());
		title=getText("ROOM_TITLE");
		//Borders
		panRoom.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(134, 134, 134)), getText("TITLE_AVAIL_ROOM")));
		panChoose.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(134, 134, 134)), getText("TITLE_CHOOSE")));
		
		butSetRoom.setText(getText("BUT_SET"));
		butAddRoom.setText(getText("BUT_ADD"));
		butDelRoom.setText(getText("BUT_DEL"));
		
		lblRoomName.setBackground(Settings.getDefaultPanelColor());
		lblRoomName.setText(getText("LBL_ROOM_NAME"));
		lblRoomNumber.setBackground(Settings.getDefaultPanelColor());
		lblRoomNumber.setText(getText("LBL_ROOM_NUMBER"));
		
	}
	
	//***********************************************
	//Method used for setting the action listener
	public void setActionListener (ActionListener al){
		Debug.enter("RoomPane.setActionListener(ActionListener)", debug_mode);
		// Replaces any earlier listener; only one is kept at a time.
		listener = al;
	}

	//Method used for removing the action listener
	public void removeActionListener (){
		Debug.enter("RoomPane.removeActionListener()", debug_mode);
		listener = null;
	}
	
	//***********************************************
	//Internal handling in this class
	void loadRooms(){
		Debug.enter("RoomPane.loadRooms()", debug_mode);
		// listAllRooms may return null; the list is then shown empty, and roomList stays null,
		// which the duplicate check treats as no match.
		roomList = infoSeeker.listAllRooms();
		lstRoom.removeAll();
		if (roomList!=null) {
			lstRoom.setListData(roomList);
			lstRoom.clearSelection();
		} else lstRoom.setListData(new Object[0]);
		// Clears both fields and, with setBut(false,true,false), leaves only the add button
		// enabled, matching an empty selection.
		txtNumber.setText("");
		txtRoomName.setBackground(Settings.getDefaultBackground());
		txtRoomName.setText("");
		txtRoomName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                txtRoomName_keyPressed(e);
            }
        });
		setBut(false,true,false);
		// Resetting the flags here means that every handler which calls loadRooms leaves the next
		// edit starting clean.
		txtNameChanged=false;
		txtNumberChanged=false;
		Debug.leave();
	}
	
	void setBut(boolean setBut, boolean addBut, boolean delBut){
		// Arguments enable the set, add and delete buttons in that order; the states used are
		// (false,true,false) for no selection, (true,false,true) for one row and
		// (false,false,true) for several.
		Debug.enter("RoomPane.setBut(boolean,boolean,boolean)", debug_mode);
		butSetRoom.setEnabled(setBut);
		butAddRoom.setEnabled(addBut);
		butDelRoom.setEnabled(delBut);
		Debug.leave();
	}
	
	public String getText(String key){
		Debug.enter("RoomPane.getText(String)", debug_mode);
		// Looks the key up in rb; if rb is null or the key is missing, the key itself is returned,
		// so a missing key shows its own name in the GUI. A missing key is also printed to
		// standard error.
		String rv=key;
		try{
			if (rb!=null)
				rv=rb.getString(key);
		}catch(MissingResourceException exc){
			System.err.println("RoomPane Missing key = "+key);
			Debug.report("RoomPane Missing key = "+key);
			rv=key;
		}
		Debug.leave();
		return rv;
	}

	//stops addition of two rooms with the same number
	boolean performDupilcateNameCheck(String number){
		Debug.enter("RoomPane.performDuplicateNameCheck(String)", debug_mode);
		// Scans every entry of roomList with an exact, case-sensitive equals on the number; with
		// 101 and 102 in the list, 102 gives true, while 103 or "102 " give false. It returns
		// false when roomList is null.
		boolean doubleFound=false;
		if(roomList==null){
			Debug.leave();
			return false;
		}
		for(int i=0;i<roomList.length;i++){
			if(number.equals(roomList[i].getNumber()))
				doubleFound=true;
		}
		Debug.leave();
		return doubleFound;
	}
	//***********************************************
	//action events from GUI components
	void txtNumber_keyPressed(KeyEvent e) {
		Debug.enter("RoomPane.txtNumber_keyPressed(KeyEvent)", debug_mode);
		// Only records that a key was pressed; loadRooms or a rejected edit resets the flag.
		if(!txtNumberChanged){
			txtNumberChanged=true;
		}
		Debug.leave();
	}

	void butSetRoom_actionPerformed(ActionEvent e) {
		Debug.enter("RoomPane.butSetRoom_actionPerformed(ActionEvent)", debug_mode);
			// Works on the single selected room; the set button is enabled only while exactly one
			// row is selected, as set in lstRoom_valueChanged.
			RoomBroker.Room selectedRoom = null;
			selectedRoom=(RoomBroker.Room)lstRoom.getSelectedValue();
			String number=txtNumber.getText();
			String name=txtRoomName.getText();
			// The flag is raised by any key press in the field, not by an actual change of text;
			// the selected room's own number is no duplicate.
			if(txtNumberChanged == true){
				// An empty number is rejected with a dialog before anything is written, so the
				// name is not saved either.
				if(number.length()>0)
				{
					// Example: a selected room numbered 101 may keep 101 even though 101 is in
					// roomList, but changing it to 102 while another room has 102 shows the dialog
					// and puts the stored number and name back into the fields.
					if(!number.equals(selectedRoom.getNumber()) && performDupilcateNameCheck(number)==true){
						JOptionPane.showMessageDialog(this, 
								getText("DIALOG_DUPLICATE_NUMBER_FOUND"),
								getText("DIALOG_TITLE_INFO"),
							    JOptionPane.INFORMATION_MESSAGE);
						txtNumber.setText(selectedRoom.getNumber());
						txtRoomName.setText(selectedRoom.getName());
						txtNumberChanged = false;
						txtNameChanged = false;
						Debug.leave();
						return;
					}
					else{
						// The room keeps its ID and its available equipment; only name and number
						// are replaced through creator.setRoom.
						int id = selectedRoom.getID();
						EquipmentBroker.Equipment[] equipments = selectedRoom.getAvailEquipment();
						creator.setRoom(id,name,number,equipments);
						loadRooms();
				}
				}
				else{
					JOptionPane.showMessageDialog(this,
							getText("DIALOG_EMPTY_NAME"),
							getText("DIALOG_TITLE_INFO"),
						    JOptionPane.INFORMATION_MESSAGE);
					Debug.leave();
					return;
				}
			}
			// loadRooms above has already cleared both flags, so this block writes only when the
			// name field got key presses and the number field did not.
			if(txtNameChanged == true){
					int id = selectedRoom.getID();
					EquipmentBroker.Equipment[] equipments = selectedRoom.getAvailEquipment();
					creator.setRoom(id,name,number,equipments);
					loadRooms();
		}
		Debug.leave();
	}
	
	
	void butAddRoom_actionPerformed(ActionEvent e) {
		Debug.enter("RoomPane.butAddRoom_actionPerformed(ActionEvent)", debug_mode);
		// A new room is created only when the number field received key presses and is not empty;
		// edits made only in the name field do nothing here.
		String number = txtNumber.getText();
		String name = txtRoomName.getText();
		if(txtNumberChanged == true){
			if(number.length()>0){
				// A duplicate number empties both fields and clears the flags, so the user has to
				// type the number again.
				if(performDupilcateNameCheck(number)==true){
					JOptionPane.showMessageDialog(this, 
							getText("DIALOG_DUPLICATE_NUMBER_FOUND"),
							getText("DIALOG_TITLE_INFO"),
						    JOptionPane.INFORMATION_MESSAGE);
					txtNumber.setText("");
					txtRoomName.setText("");
					txtNumberChanged = false;
					txtNameChanged = false;
					Debug.leave();
					return;
				}
				else{
					// createRoom gets only name and number; no equipment is passed.
					creator.createRoom(name,number);
					//reset change flags
					txtNameChanged = false;
					txtNumberChanged = false;
					//reload all
					loadRooms();
					txtNumber.setText("");
					txtRoomName.setText("");
				}
			}
			else{
				JOptionPane.showMessageDialog(this, 
						getText("DIALOG_EMPTY_NAME"),
						getText("DIALOG_TITLE_INFO"),
					    JOptionPane.INFORMATION_MESSAGE);
			}
		}
		Debug.leave();
	}
	

	void butDelRoom_actionPerformed(ActionEvent e) {
		Debug.enter("RoomPane.butDelRoom_actionPerformed(ActionEvent)", debug_mode);

		//handle several selected values
		Object[] obj = lstRoom.getSelectedValues();
		RoomBroker.Room[] selectedRooms = new RoomBroker.Room[obj.length];
		System.arraycopy(obj,0,selectedRooms,0,obj.length);

		LessonBroker.Lesson[] dependendLessons = null;
		String txt = "";
		for(int i=0; i<selectedRooms.length;i++){
			// Each room is checked for lessons that use it; the count goes into the warning, e.g.
			// three dependent lessons put 3 between the DIALOG_DELETE_DEP2 and DIALOG_DELETE_DEP3
			// texts.
			dependendLessons=infoSeeker.listLessons(selectedRooms[i]);
			int len=dependendLessons.length;
			
			if (len > 0) {
				//room is used by lessons
				txt = getText("DIALOG_DELETE_DEP1")+" "+selectedRooms[i].getNumber()+" "+getText("DIALOG_DELETE_DEP2")
				+" "+len+" "+getText("DIALOG_DELETE_DEP3");

				int choose = JOptionPane.showConfirmDialog(this,txt,
						getText("DIALOG_WARNING"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				System.err.println("choose = "+choose);
				// Answering No keeps this room and moves on to the next one. Closing the dialog stops
				// the loop, but rooms already deleted stay deleted.
				if(choose==JOptionPane.YES_OPTION)
					creator.deleteRoom(selectedRooms[i]);
				if (choose == JOptionPane.CLOSED_OPTION)
					break;
			} 
			else {
				//not used by lessons
				txt = getText("DIALOG_DELETE1")+" "+selectedRooms[i].getNumber()+" "+getText("DIALOG_DELETE2");
				int choose = JOptionPane.showConfirmDialog(this,txt,
						getText("DIALOG_WARNING"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if(choose==JOptionPane.YES_OPTION)
					creator.deleteRoom(selectedRooms[i]);
				if(choose==JOptionPane.CLOSED_OPTION)
					break;
			}
		}
		//reload all
		loadRooms();
		lstRoom.clearSelection();
		setBut(false, true, false);
		Debug.leave();
	}
	
	void lstRoom_mousePressed(MouseEvent e) {
		Debug.enter("RoomPane.lstRoom_mousePressed(MouseEvent)", debug_mode);
		// Pressing the row already remembered in selected_Room clears the selection, so a second
		// press on a selected row deselects it. Example: after row 1 is selected, selected_Room is
		// 1; pressing row 1 again empties the fields and leaves only the add button enabled.
		int selection = lstRoom.getLeadSelectionIndex();
		if(selection>=0&&selected_Room==selection){
			// The clear runs while valueIsAdjusting is set, so lstRoom_valueChanged skips the
			// intermediate event.
			lstRoom.setValueIsAdjusting(true);
			lstRoom.clearSelection();
			txtNumber.setText("");
			txtRoomName.setText("");
			setBut(false,true,false);
			selected_Room=-1;
			lstRoom.setValueIsAdjusting(false);
		}
		Debug.leave();
	}

	void lstRoom_valueChanged(ListSelectionEvent e) {
		Debug.enter("RoomPane.lstRoom_valueChanged(ListSelectionEvent)", debug_mode);
		// Events that are still adjusting, e.g. during a mouse drag, are skipped, so the fields
		// are updated only once the selection is final.
		if(e.getValueIsAdjusting())
		{
			Debug.leave();
			return;
		}
		int[] selected = lstRoom.getSelectedIndices();
		lstRoom.getSelectedIndex();
		if(selected.length==0){
			txtNumber.setText("");
			txtRoomName.setText("");
			setBut(false,true,false);
		}
		else if(selected.length==1){
			// A single selection copies the room into the fields and enables set and delete but
			// not add.
			RoomBroker.Room selRoom=(RoomBroker.Room)lstRoom.getSelectedValue();
			txtNumber.setText(selRoom.getNumber());
			txtRoomName.setText(selRoom.getName());
			setBut(true,false,true);
			selected_Room=selected[0];
		}
		else{
			// With several rows, the fields are cleared and only delete is enabled; the selected
			// rooms are kept in selRooms.
			Object[] obj = null;
			obj = lstRoom.getSelectedValues();
			selRooms =  new RoomBroker.Room[obj.length];
			System.arraycopy(obj,0,selRooms,0,obj.length);
			txtNumber.setText("");
			txtRoomName.setText("");
			setBut(false,false,true);
		}
		// getSelectedIndex returns the smallest selected index, or -1, so this overwrites the
		// value set above; selecting rows 2 and 4 leaves selected_Room at 2.
		selected_Room=lstRoom.getSelectedIndex();
		Debug.leave();
	}
	

	void txtRoomName_keyPressed(KeyEvent e) {
		Debug.enter("RoomPane.txtRoomName_keyPressed(KeyEvent)", debug_mode);
		// Only records that a key was pressed in the name field.
		if(!txtNameChanged){
			txtNameChanged=true;
		}
		Debug.leave();
	}

	//***********************************************
	//renders each room as "number (name)"
	class MyCellRenderer extends JLabel implements ListCellRenderer {
		public MyCellRenderer(){
			// Opaque so that the background colour set for each cell is painted; a JLabel is
			// transparent by default.
			setOpaque(true);
		}
		
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus){
					// Values that are not Rooms render as empty text; selected rows are white on
					// blue, others black on the default background from Settings.
					String text = "";
					String roomName = "";
					//in case of Rooms-List
					if(value instanceof RoomBroker.Room){
						RoomBroker.Room room = (RoomBroker.Room)value;
						text = room.getNumber() + " (" + room.getName() + ")";
					}	
					setText(text);
					setBackground(isSelected ? Color.blue : Settings.getDefaultBackground());
					setForeground(isSelected ? Color.white : Color.black);
					return this;
		}
	}  // end of class MyCellRenderer

	void lstRoom_mouseEntered(MouseEvent e) {
		// Entering the list or the room panel sends an event with id MESSAGE and command
		// LISTENERCODE; nothing is sent when no listener is set.
		if(listener!=null)
			listener.actionPerformed(new ActionEvent(this,MESSAGE,LISTENERCODE));
		
	}

	void panRoom_mouseEntered(MouseEvent e) {
		if(listener!=null)
			listener.actionPerformed(new ActionEvent(this,MESSAGE,LISTENERCODE));
		
	}

	void panChoose_mouseEntered(MouseEvent e) {
		// Entering the edit panel sends id DATA instead of MESSAGE.
		if(listener!=null)
			listener.actionPerformed(new ActionEvent(this,DATA,LISTENERCODE));
		
	}

	
}
