/*
 * Builds a panel that switches between a room list pane and a room equipment pane using two toggle
 * buttons and a card layout. The constructor runs jbInit, which creates both sub panes, calls init
 * to load texts and label the buttons, then wires the button handlers and lays out the cards.
 * Clicking a button shows its card and reloads that pane's rooms. A registered ActionListener is
 * also handed to both sub panes, and hovering over a button sends it an event tagged GEN_ROOM.
 */
package timetable.creatorGUI;

import gui.Settings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker;
import timetable.debug.Debug;

public class GenRoomPane extends JPanel{
    JOptionPane panWarning;
    ControlUnit control;
	/**
	 * Action command of every hover event this pane sends to the listener.
	 */
	public final static String LISTENERCODE = "GEN_ROOM";
	/**
	 * Static, so every init call on any instance overwrites it for all instances.
	 */
	public static String title = "";

    RoomPane roomPane;
    RoomEquipmentPane roomEquipmentPane;

	public static int debug_mode = Integer.MAX_VALUE;
	/**
	 * Event ids that tell the listener which button was hovered: MESSAGE for the room button, DATA
	 * for the equipment button.
	 */
	public final static int MESSAGE = 1;
	public final static int DATA = 2;
	/**
	 * While null, hover events are dropped instead of forwarded.
	 */
	ActionListener listener = null;

    private DefaultCreator creator;
    private DefaultInfoSeeker infoSeeker;

    private EmployeeBroker.Employee[] selEmps;

	private ResourceBundle rb;

	JPanel panButtons = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel panCards = new JPanel();
	JToggleButton tglButRoom = new JToggleButton();
	JToggleButton tglButRoomEquipment = new JToggleButton();
	CardLayout cardLayout1 = new CardLayout();
	ButtonGroup buttonGroup1 = new ButtonGroup();

	/**
	 *Constructor for the GenRoomPane object
	 *
	 *@param control  the control unit
	 */
	public GenRoomPane(ControlUnit control){
		Debug.enter("GenRoomPane.GenRoomPane(ControlUnit)", debug_mode);
		try{
			this.control = control;
			// Any exception from building the pane is caught here, so the object may come back
			// only partly built.
			jbInit();
		}catch (Exception exc){
			// Forces debugging on so the report is printed, then restores the previous flag.
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.debug = store;
			// The finally block still runs Debug.leave after this return.
			return;
		}finally{
			Debug.leave();
		}
	}

	/**
	 *Builds the sub panes, the toggle buttons and the card layout.
	 */
	private void jbInit() throws Exception
	{
		Debug.enter("GenRoomPane.jbInit()", debug_mode);
		setSize(800,600);
		setLayout(borderLayout1);
		roomPane			= new RoomPane(control);
		roomEquipmentPane	= new RoomEquipmentPane(control);
		// init labels the buttons from the static RoomPane.title and RoomEquipmentPane.title as
		// they stand at this call.
		init();
		// Starts with the room button selected, matching the room card shown first.
		tglButRoom.setSelected(true);
		tglButRoom.setBackground(Settings.getDefaultButtonColor());
		tglButRoom.setFont(new java.awt.Font("Dialog", 0, 10));
		tglButRoom.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				tglButRoom_mouseEntered(e);
			}
		});

		tglButRoom.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				tglButRoom_actionPerformed(e);
			}
		});

		tglButRoomEquipment.setFont(new java.awt.Font("Dialog", 0, 10));
		tglButRoomEquipment.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				tglButRoomEquipment_mouseEntered(e);
			}
		});

		tglButRoomEquipment.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				tglButRoomEquipment_actionPerformed(e);
			}
		});

		panButtons.setBackground(Settings.getDefaultPanelColor());
		panButtons.setBorder(BorderFactory.createEtchedBorder());
		panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.X_AXIS));
		panCards.setLayout(cardLayout1);
		setBackground(Settings.getDefaultPanelColor());
		panCards.setBackground(Settings.getDefaultPanelColor());
		roomPane.setBackground(Settings.getDefaultPanelColor());
		roomEquipmentPane.setBackground(Settings.getDefaultPanelColor());
		add(panButtons, BorderLayout.NORTH);
		panButtons.add(tglButRoom, null);
		panButtons.add(tglButRoomEquipment, null);
		add(panCards, BorderLayout.CENTER);
		// The static titles serve as card names, and every show call looks cards up by the same
		// strings, so the titles must not change after this point.
		panCards.add(roomPane		, RoomPane.title);
		panCards.add(roomEquipmentPane, RoomEquipmentPane.title);
		cardLayout1.show(panCards, RoomPane.title);
		// The group makes the two toggle buttons mutually exclusive, so only one is selected at a
		// time.
		buttonGroup1.add(tglButRoom);
		buttonGroup1.add(tglButRoomEquipment);
		Debug.leave();
		tglButRoomEquipment.setBackground(Settings.getDefaultButtonColor());
	}

	/**
	 * Reloads both sub panes, whichever card is visible.
	 */
	public void load(){
		roomPane.loadRooms();
		roomEquipmentPane.loadRooms();
	}

	/**
	 * If the bundle cannot be found, rb stays null and every getText call returns its key
	 * unchanged, so the button and title texts fall back to raw keys.
	 */
	public void init()
    {

		try
        {
			rb = ResourceBundle.getBundle(
            "timetable.properties.panes.GenRoomPane");
		}catch (MissingResourceException exc){
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.leave();
			Debug.debug = store;
		}
		title = getText("GEN_ROOM_TITLE");
        tglButRoom.setText(RoomPane.title);
		tglButRoomEquipment.setText(RoomEquipmentPane.title);
	}

	/**
	 * The same listener object is shared by this pane and both sub panes.
	 */
	public void setActionListener(ActionListener al){
		Debug.enter("GenRoomPane.setActionListener(ActionListener)",debug_mode);
		listener = al;
		roomPane.setActionListener(al);
		roomEquipmentPane.setActionListener(al);
		Debug.leave();
	}

	/**
	 * Clears the listener here and on both sub panes.
	 */
	public void removeActionListener(){
		Debug.enter("GenRoomPane.removeActionListener()",debug_mode);
		listener = null;
		roomEquipmentPane.removeActionListener();
		roomPane.removeActionListener();
		Debug.leave();
	}

	/**
	 *Gets the text from the ResourceBundle.
	 *
	 *@param key  the resource key
	 *@return     The text value
	 */
	public String getText(String key)
    {
		Debug.enter("GenRoomPane.getText(String)", debug_mode);
		String rv = key;

		// With no bundle, the key itself is the result, for example "GEN_ROOM_TITLE".
		if (rb != null)
        {

			try
            {

				rv = rb.getString(key);
			}
            catch (MissingResourceException exc)
            {
				// Debugging is switched on only for this report, so the missing key is printed.
				boolean store = Debug.debug;
    			Debug.debug = true;
				System.err.println("GenRoomPane Missing key = " + key);
				Debug.report("GenRoomPane Missing key = " + key);
				Debug.debug = store;

				rv = key;
			}
		}

		Debug.leave();
		return rv;
	}

    /**
     * Shows the room card and reloads its data.
     *
     * @param e  the action event
     */
    void tglButRoom_actionPerformed(ActionEvent e)
    {
        cardLayout1.show(panCards,RoomPane.title);
        roomPane.loadRooms();
        roomPane.butAddRoom.grabFocus();

    }


    /**
     * Shows the room equipment card and reloads its data.
     *
     * @param e  the action event
     */
    void tglButRoomEquipment_actionPerformed(ActionEvent e)
    {
        cardLayout1.show(panCards,RoomEquipmentPane.title);
        // Focus is given before the reload here, while the room handler reloads first.
        roomEquipmentPane.butAdd.grabFocus();
        roomEquipmentPane.loadRooms();
    }



	/**
	 *Notifies the listener that the pointer entered the room equipment button.
	 *
	 *@param e  the mouse event
	 */
	void tglButRoomEquipment_mouseEntered(MouseEvent e){
		// Without a listener, hovering does nothing.
		if(listener == null){return;}
		listener.actionPerformed(new ActionEvent(this, DATA, LISTENERCODE));
	}

    /**
	 *Notifies the listener that the pointer entered the room button.
	 *
	 *@param e  the mouse event
	 */
	void tglButRoom_mouseEntered(MouseEvent e)
    {
		if(listener == null){return;}
		listener.actionPerformed(new ActionEvent(this, MESSAGE, LISTENERCODE));
	}

}
