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

/**
 * Panel that switches between the hearer card and the hearer amount card, using two grouped toggle
 * buttons above a CardLayout.
 */
public class GenHearerPane extends JPanel{
    JOptionPane panWarning;
    ControlUnit control;

    HearerPane hearerPane;
    HearerAmountPane hearerAmountPane;
	public final static String LISTENERCODE = "GEN_HEARER";
	public static String title = "";
	ActionListener listener = null;

    private DefaultCreator creator;
    private DefaultInfoSeeker infoSeeker;
	public static int debug_mode = Integer.MAX_VALUE;
	public final static int MESSAGE = 1;
	public final static int DATA = 2;

    private EmployeeBroker.Employee[] selEmps;

	private ResourceBundle rb;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel panCards = new JPanel();
	JPanel panButtons = new JPanel();
	JToggleButton tglButHearerAmount = new JToggleButton();
	JToggleButton tglButHearer = new JToggleButton();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	CardLayout cardLayout1 = new CardLayout();
	/**
	 *Constructor for the GenHearerPane object
	 *
	 *@param control  the control unit
	 */
	public GenHearerPane(ControlUnit control){
		Debug.enter("GenHearerPane.GenHearerPane(ControlUnit)", debug_mode);
		try{
			this.control = control;
			jbInit();
		}catch (Exception exc){
			// The report is forced by setting Debug.debug to true, and the old flag is restored
			// afterwards. The exception is not rethrown, so a failed build still leaves an object,
			// possibly half built.
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.debug = store;
		}finally{
			Debug.leave();
		}
	}

	/**
	 *Builds the sub panes, the toggle buttons and the card layout.
	 */
	private void jbInit() throws Exception
    {

		setLayout(borderLayout1);
		setSize(800,600);
		hearerPane = new HearerPane(control);
        hearerAmountPane = new HearerAmountPane(control);
		// This runs after both sub panes exist, because the button texts are read from their
		// titles.
		init();
		tglButHearerAmount.setFont(new java.awt.Font("Dialog", 0, 10));
		tglButHearerAmount.addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
					{
						tglButHearerAmount_mouseEntered(e);
					}
			});
		tglButHearerAmount.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{
						tglButHearerAmount_actionPerformed(e);
					}
			});
		// The hearer button starts selected to match the card shown first, at the end of this
		// method.
		tglButHearer.setSelected(true);
		tglButHearer.setBackground(Settings.getDefaultButtonColor());
		tglButHearer.setFont(new java.awt.Font("Dialog", 0, 10));
		tglButHearer.addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
					{
						tglButHearer_mouseEntered(e);
					}
			});
		tglButHearer.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{
						tglButHearer_actionPerformed(e);
					}
			});
		panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.X_AXIS));
		panButtons.setBackground(Settings.getDefaultPanelColor());
		panButtons.setBorder(BorderFactory.createEtchedBorder());
		panCards.setLayout(cardLayout1);
		setBackground(Settings.getDefaultPanelColor());
		panCards.setBackground(Settings.getDefaultPanelColor());
		hearerPane.setBackground(Settings.getDefaultPanelColor());
        hearerAmountPane.setBackground(Settings.getDefaultPanelColor());

		add(panCards, BorderLayout.CENTER);
		add(panButtons, BorderLayout.NORTH);
		panButtons.add(tglButHearer, null);
		panButtons.add(tglButHearerAmount, null);
		// The group keeps exactly one toggle selected, so the selected button always names the
		// visible card.
		buttonGroup1.add(tglButHearer);
		buttonGroup1.add(tglButHearerAmount);
		// Cards are keyed by the sub pane titles, so every show() call must pass the same static
		// title string.
		panCards.add(hearerPane, HearerPane.title);
        panCards.add(hearerAmountPane, HearerAmountPane.title);

        cardLayout1.show(panCards, HearerPane.title);
		tglButHearerAmount.setBackground(Settings.getDefaultButtonColor());
	}

	/**
	 *Loads the resource bundle and sets the title and button texts.
	 */
	public void init()
    {

		try
        {
			rb = ResourceBundle.getBundle(
					  "timetable.properties.panes.GenHearerPane");
		}
        catch (MissingResourceException exc) {
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.leave();
			Debug.debug = store;
		}
		// title is static and shared by all instances. Without the bundle it becomes the key
		// itself.
		title = getText("GEN_HEARER_TITLE");

        tglButHearer.setText(HearerPane.title);
        tglButHearerAmount.setText(HearerAmountPane.title);
	}


	/**
	 *Sets the ActionListener attribute of the GenHearerPane object
	 *
	 *@param al  The new ActionListener value
	 */
	public void setActionListener(ActionListener al)
    {
		listener = al;
		hearerPane.setActionListener(al);
        hearerAmountPane.setActionListener(al);
	}


	/**
	 *Removes the ActionListener of this pane.
	 */
	public void removeActionListener()
    {
		listener = null;
	}

	/**
	 *Gets the text from the ResourceBundle.
	 *
	 *@param key  the resource key
	 *@return     The text value
	 */
	public String getText(String key)
    {
		Debug.enter("GenHearerPane.getText(String)", debug_mode);
		// The key is the fallback when the bundle failed to load or lacks the key, so callers
		// still get a label.
		String rv = key;

		if (rb != null)
        {
			try
            {
				rv = rb.getString(key);
			}catch (MissingResourceException exc){
				Debug.report("GenHearerPane Missing key = " + key);
				System.err.println("GenHearerPane Missing key = " + key);
				rv = key;
			}
		}

		Debug.leave();
		return rv;
	}

	/**
	 *Load all data.
	 */
	public void load()
    {
        // Both cards are reloaded whether or not they are visible.
        hearerPane.loadHearer();
        hearerAmountPane.loadHearer();
	}


    /**
     * Shows the hearer card and reloads its data.
     *
     * @param e  the action event
     */
    void tglButHearer_actionPerformed(ActionEvent e)
    {
        cardLayout1.show(panCards, HearerPane.title);
        // The card is reloaded on every switch, so it shows current data rather than data from
        // construction.
        hearerPane.loadHearer();
        hearerPane.butAddCourse.grabFocus();
    }


    /**
     * Shows the hearer amount card and reloads its data.
     *
     * @param e  the action event
     */
   void tglButHearerAmount_actionPerformed(ActionEvent e)
    {
        cardLayout1.show(panCards,HearerAmountPane.title);
        hearerAmountPane.loadHearer();
        hearerAmountPane.tabHearerAmount.grabFocus();
    }



	/**
	 *Notifies the listener that the pointer entered the hearer button.
	 *
	 *@param e  the mouse event
	 */
	void tglButHearer_mouseEntered(MouseEvent e){
		if(listener == null){return;}
		// Hovering, not clicking, notifies the listener. The id tells the two buttons apart:
		// MESSAGE for hearer, DATA for hearer amount. The command identifies this pane.
		listener.actionPerformed(new ActionEvent(this, MESSAGE, LISTENERCODE));
	}


	/**
	 *Notifies the listener that the pointer entered the hearer amount button.
	 *
	 *@param e  the mouse event
	 */
	void tglButHearerAmount_mouseEntered(MouseEvent e){
		if(listener == null){return;}
		listener.actionPerformed(new ActionEvent(this, DATA, LISTENERCODE));
	}


}
