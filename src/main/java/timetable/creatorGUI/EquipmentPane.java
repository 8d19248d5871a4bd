/*
 * Shows a Swing panel where the user lists, renames, adds and deletes equipment records. The list
 * is filled from DefaultInfoSeeker.listEquipments, and every change goes through DefaultCreator,
 * after which loadEquips rereads the list so the view matches the stored data. The current list
 * selection decides what the text field shows and which of the three buttons are enabled. The
 * txtChanged flag, set by keystrokes, gates renaming and adding. When the pointer enters the list
 * or either sub-panel, the pane sends an ActionEvent tagged with LISTENERCODE to an optional
 * external listener.
 */
package timetable.creatorGUI;

import gui.Settings;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EquipmentBroker;
import timetable.debug.Debug;

/**
 * Panel for listing, renaming, adding and deleting equipment.
 */
public class EquipmentPane extends JPanel {

	JOptionPane panWarning;

	ControlUnit control;

	/**
	 * Command string of every ActionEvent sent to the external listener, so a shared listener can
	 * tell this pane's events apart.
	 */
	public static final String LISTENERCODE = "EQUIPMENT";

	/**
	 * Filled by init from the EQUIPMENT_TITLE key; being static, it is shared by all instances and
	 * holds the text of the last one initialised.
	 */
	public static String title = "";

	/**
	 * Optional receiver of the hover events; while null, the mouseEntered handlers send nothing.
	 */
	ActionListener listener = null;

	private DefaultCreator creator;

	private DefaultInfoSeeker infoSeeker;

	/**
	 * Equipment objects of the latest multi-row selection, filled by lstEquip_valueChanged when
	 * more than one row is selected.
	 */
	private EquipmentBroker.Equipment selEquips[];

	/**
	 * Last result of listEquipments, or null when none came back; the duplicate-name check reads
	 * it.
	 */
	private EquipmentBroker.Equipment equipList[];

	/**
	 * Becomes true on any key press in txtChoose and is reset by loadEquips or a rejected
	 * duplicate; rename and add do nothing while it is false.
	 */
	private boolean txtChanged = false;

	/**
	 * Index recorded at the last selection change, or -1 after a toggle-off; lstEquip_mousePressed
	 * compares it with the lead index to detect a repeated click.
	 */
	private int selected_Equip = -1;

	/**
	 * Level passed to every Debug.enter call in this class.
	 */
	public static int debug_mode = Integer.MAX_VALUE;

	/**
	 * Event id sent when the pointer enters the list area; DATA below is sent when it enters the
	 * choose panel.
	 */
	public static final int MESSAGE = 1;

	public static final int DATA = 2;

	private ResourceBundle rb;

	TitledBorder titledBorder1;

	TitledBorder titledBorder2;

	JPanel panAll = new JPanel();

	JList lstEquip = new JList();

	JPanel panEquip = new JPanel();

	JScrollPane scrEquip = new JScrollPane();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JPanel panChoose = new JPanel();

	TitledBorder titledBorder3;

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	JPanel panFiller = new JPanel();

	JTextField txtChoose = new JTextField();

	JButton butSetEquip = new JButton();

	JButton butAddEquip = new JButton();

	JButton butDelEquip = new JButton();

	JPanel panFiller2 = new JPanel();

	GridBagLayout gridBagLayout3 = new GridBagLayout();

	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * The control unit is stored before jbInit because init may need it to obtain the creator and
	 * info seeker. A build failure is reported with Debug.debug forced on and then restored, so it
	 * is printed whatever the global setting is. The exception is not rethrown, so the panel can
	 * end up only partly built.
	 */
	public EquipmentPane(ControlUnit control) {
		super();
		Debug.enter("EquipmentPane.EquipmentPane(ControlUnit)", debug_mode);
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
	 * init runs first so that the localized texts, creator and info seeker exist before layout and
	 * before loadEquips, which needs the info seeker. panAll places the choose panel in column 0,
	 * the list in column 1 and a filler in column 2. Only the filler has horizontal weight, so it
	 * takes up the extra width.
	 */
	private void jbInit() throws Exception {
		butDelEquip.setBackground(Settings.getDefaultButtonColor());
		butSetEquip.setBackground(Settings.getDefaultButtonColor());
		butAddEquip.setBackground(Settings.getDefaultButtonColor());
		panChoose.setBackground(Settings.getDefaultPanelColor());
		panEquip.setBackground(Settings.getDefaultPanelColor());

		Debug.enter("EquipmentPane.jbInit()", debug_mode);
		init();
		setSize(800, 600);
		setBackground(Settings.getDefaultPanelColor());
		setPreferredSize(new Dimension(400, 400));
		this.titledBorder1 = new TitledBorder("");
		this.titledBorder2 = new TitledBorder("");
		this.titledBorder3 = new TitledBorder("");
		this.setLayout(borderLayout1);
		this.panAll.setLayout(gridBagLayout2);
		this.panEquip.setPreferredSize(new Dimension(200, 62));
		this.panEquip.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				panEquip_mouseEntered(e);
			}
		});

		this.panEquip.setLayout(gridBagLayout1);
		this.panChoose.setMinimumSize(new Dimension(150, 100));
		this.panChoose.setPreferredSize(new Dimension(150, 100));
		this.panChoose.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				panChoose_mouseEntered(e);
			}
		});

		this.panChoose.setLayout(gridBagLayout3);
		// Any key press, even one that does not alter the text, marks the field as edited.
		this.txtChoose.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				txtChoose_keyPressed(e);
			}
		});

		this.butSetEquip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butSetEquip_actionPerformed(e);
			}
		});
		this.butAddEquip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butAddEquip_actionPerformed(e);
			}
		});
		this.butDelEquip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butDelEquip_actionPerformed(e);
			}
		});
		// Presses on the list feed the deselect-on-repeat-click logic; selection changes
		// themselves are handled by the valueChanged listener below.
		this.lstEquip.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				lstEquip_mousePressed(e);
			}
		});
		this.lstEquip.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstEquip_valueChanged(e);
			}
		});
		scrEquip.getViewport().setBackground(Settings
				.getDefaultPanelColor());
		scrEquip.setPreferredSize(new Dimension(260, 24));
		txtChoose.setBackground(Settings.getDefaultBackground());
		txtChoose.setPreferredSize(new Dimension(200, 21));
		this.lstEquip.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				lstEquip_mouseEntered(e);
			}
		});
		this.panFiller.setBackground(Settings.getDefaultPanelColor());
		this.panAll.setBackground(Settings.getDefaultPanelColor());
		this.panFiller2.setBackground(Settings.getDefaultPanelColor());
		lstEquip.setBackground(Settings.getDefaultBackground());
		this.add(panAll, BorderLayout.CENTER);
		this.panAll.add(panEquip, new GridBagConstraints(1, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 10, 10), 0, 0));
		this.panEquip.add(scrEquip, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		this.panAll.add(panChoose, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(5, 10, 10, 10), 0, 0));
		this.panChoose.add(txtChoose, new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.panChoose.add(butSetEquip, new GridBagConstraints(0, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.panChoose.add(butAddEquip, new GridBagConstraints(0, 3, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.panChoose.add(butDelEquip, new GridBagConstraints(0, 4, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
		// This filler has vertical weight 1.0 and takes the spare height, which keeps the field
		// and buttons packed at the top.
		this.panChoose.add(panFiller2, new GridBagConstraints(0, 5, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		this.panAll.add(panFiller, new GridBagConstraints(2, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		this.scrEquip.getViewport().add(lstEquip, null);

		// Fills the list only after every listener is attached and the layout is built.
		loadEquips();
		Debug.leave();
	}

	/**
	 * Looks up the creator and info seeker, loads the resource bundle and
	 * sets the localized texts.
	 */
	public void init() {
		// singleton() without arguments may return null; in that case the overload taking the
		// control unit is used instead.
		this.creator = DefaultCreator.singleton();
		if (creator == null) {
			this.creator = DefaultCreator.singleton(control);
		}
		this.infoSeeker = DefaultInfoSeeker.singleton();
		if (infoSeeker == null) {
			this.infoSeeker = DefaultInfoSeeker.singleton(control);
		}
		try {
			// If the bundle is missing, rb stays null and getText returns the raw keys, so every
			// label shows its key.
			rb = ResourceBundle
					.getBundle("timetable.properties.panes.EquipmentPane");
		} catch (MissingResourceException exc) {
			boolean store = Debug.debug;
			Debug.debug = true;
			Debug.report(exc);
			Debug.leave();
			Debug.debug = store;
		}
		this.title = getText("EQUIPMENT_TITLE");
		this.panEquip.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(134, 134, 134)),
				getText("TITLE_AVAIL_EQUIPMENT")));
		this.panChoose.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(134, 134, 134)),
				getText("TITLE_CHOOSE")));
		this.butSetEquip.setText(getText("BUT_SET"));
		this.butAddEquip.setText(getText("BUT_ADD"));
		this.butDelEquip.setText(getText("BUT_DEL"));
	}

	public void setActionListener(ActionListener al) {
		Debug.enter("EquipmentPane.setActionListener(ActionListener)",
				debug_mode);
		this.listener = al;
		Debug.leave();
	}

	public void removeActionListener() {
		Debug.enter("EquipmentPane.removeActionListener()", debug_mode);
		this.listener = null;
		Debug.leave();
	}

	/**
	 * Reloads the equipment list and resets the input field and buttons.
	 */
	void loadEquips() {
		Debug.enter("EquipmentPane.loadEquips()", debug_mode);
		// Reloading resets the field, the buttons and txtChanged, so an edit typed for one row
		// cannot be applied to another row after the list changes.
		this.equipList = infoSeeker.listEquipments(null);
		this.lstEquip.removeAll();
		if (equipList != null) {
			this.lstEquip.setListData(equipList);
			this.lstEquip.clearSelection();
		} else {
			// An empty array makes sure no old rows remain visible when the info seeker returns
			// null.
			this.lstEquip.setListData(new Object[] {});
		}
		this.txtChoose.setText("");

		// Nothing is selected after a reload, so only adding is possible.
		this.setBut(false, true, false);
		txtChanged = false;
		Debug.leave();
	} //loadEquips

	/**
	 * Enables or disables the set, add and delete buttons.
	 */
	void setBut(boolean setBut, boolean addBut, boolean delBut) {
		Debug.enter("EquipmentPane.setBut(boolean,boolean,boolean)",
				debug_mode);
		this.butSetEquip.setEnabled(setBut);
		this.butAddEquip.setEnabled(addBut);
		this.butDelEquip.setEnabled(delBut);
		Debug.leave();
	} //setBut

	/**
	 * Returns the localized text for the key, or the key itself if none is
	 * found.
	 */
	public String getText(String key) {
		Debug.enter("EquipmentPane.getText(String)", debug_mode);
		// Starting from the key means a missing bundle or key yields the key itself; for example,
		// getText("BUT_ADD") returns "BUT_ADD" without a bundle.
		String rv = key;
		if (rb != null) {
			try {
				rv = rb.getString(key);
			} catch (MissingResourceException exc) {
				System.err.println("missing key = " + (key));
				Debug.report("EquipmentPane Missing key = " + (key));
				rv = key;
			}
		}
		Debug.leave();
		return rv;
	}
/**
 * Returns whether an equipment with the given name is already listed.
 */
boolean performDupilcateNameCheck(String name) {
	// The comparison is exact and case-sensitive, so with "Beamer" listed, "beamer" is not treated
	// as a duplicate. A null list counts as no duplicate.
	Debug.enter("EquipmentPane.performDuplicateNameCheck()", debug_mode);
	boolean doubleFound = false;
	if (this.equipList == null) {
		Debug.leave();		

		return false;
	}
	for (int i = 0; i < this.equipList.length; i++) {
		if (name.equals((this.equipList[i]).getName())) {
			doubleFound = true;
		}
	}
	Debug.leave();
	
	return doubleFound;
}
	void txtChoose_keyPressed(KeyEvent e) {
		Debug.enter("EquipmentPane.txtChoose_keyPressed(KeyEvent)",
				debug_mode);
		if (!txtChanged) {
			txtChanged = true;
		}
		Debug.leave();
	}

	/**
	 * Renames the selected equipment by its ID, and only after a typed edit with a non-empty name.
	 * On a duplicate, the field is reset to the selected row's name and the flag is cleared, so
	 * clicking again does nothing until the user types again.
	 */
	void butSetEquip_actionPerformed(ActionEvent e) {

		Debug.enter(
				"EquipmentPane.butSetEquip_actionPerformed(ActionEvent)",
				debug_mode);
		EquipmentBroker.Equipment selectedEquip = null;
		selectedEquip = (EquipmentBroker.Equipment) lstEquip
				.getSelectedValue();
		String name = txtChoose.getText();
		if (this.txtChanged) {
			if (name.length() > 0) {
				if (performDupilcateNameCheck(name)) {
					JOptionPane.showMessageDialog(this, getText("DIALOG_DUPLICATE_NAME_FOUND"), getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
					txtChoose.setText(selectedEquip.getName());
					txtChanged=false;
					Debug.leave();
					return;
				}	
				
				int id=selectedEquip.getID();

				// After the creator stores the new name, loadEquips rereads the list so the
				// renamed entry appears and the controls return to the no-selection state.
				creator.setEquipment(id,name);
				loadEquips();

			} else {
				JOptionPane.showMessageDialog(this,
						getText("DIALOG_EMPTY_NAME"), getText("DIALOG_TITLE_INFO"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		Debug.leave();
	}

	/**
	 * Creates equipment from the typed name under the same edit, non-empty and duplicate rules as
	 * renaming. Here a duplicate clears the field instead of restoring a name.
	 */
	void butAddEquip_actionPerformed(ActionEvent e) {
		Debug.enter(
				"EquipmentPane.butAddEquip_actionPerformed(ActionEvent)",
				debug_mode);

		String name = txtChoose.getText();
		if (txtChanged) {
			if (name.length() > 0) {
				if (performDupilcateNameCheck(name)) {
					JOptionPane.showMessageDialog(this, getText("DIALOG_DUPLICATE_NAME_FOUND"), getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
					txtChoose.setText("");
					txtChanged=false;
					Debug.leave();
					return;
				}	
				creator.createEquipment(name);
				txtChanged = false;
				loadEquips();
				txtChoose.setText("");

			} else {
				JOptionPane.showMessageDialog(this,
						getText("DIALOG_EMPTY_NAME"), getText("DIALOG_TITLE_INFO"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		Debug.leave();
	}

	void butDelEquip_actionPerformed(ActionEvent e) {
		Debug.enter(
				"EquipmentPane.butDelEquip_actionPerformed(ActionEvent)",
				debug_mode);

		// getSelectedValues returns Object[], so the elements are copied into a typed array for
		// deleteEquipment. With nothing selected, the array is empty.
		Object[] obj = lstEquip.getSelectedValues();
		EquipmentBroker.Equipment selectedEquips[] = new EquipmentBroker.Equipment[obj.length];
		System.arraycopy(obj, 0, selectedEquips, 0, obj.length);

		StringBuffer txtBuf = new StringBuffer(getText("DIALOG_DELETE_EQUIP")
				+ "\n");
		txtBuf.append(getText("DIALOG_CONFIRM_DELETE"));
		int choosen = JOptionPane.showConfirmDialog(this, txtBuf.toString(),
				getText("DIALOG_TITLE_WARNING"), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
		// Only an explicit Yes deletes; No or closing the dialog leaves the data unchanged.
		if (choosen == JOptionPane.YES_OPTION) {
			creator.deleteEquipment(selectedEquips);
			loadEquips();
			// These calls repeat the no-selection state that loadEquips has already set.
			lstEquip.clearSelection();
			this.setBut(false, true, false);
		}
		Debug.leave();
	}

	void lstEquip_mousePressed(MouseEvent e) {
		Debug.enter("EquipmentPane.lstEquip_mousePressed(MouseEvent)",
				debug_mode);
		// A press whose lead index equals the index recorded at the last selection change clears
		// the selection, the field and selected_Equip. For example, with row 2 recorded, pressing
		// row 2 again deselects it.
		int selection = this.lstEquip.getLeadSelectionIndex();
		if ((selection >= 0) && (selected_Equip == selection)) { // one or more entries where selected and
															// these entries are clicked again
			this.lstEquip.setValueIsAdjusting(true);
			lstEquip.clearSelection(); // clear all selections
			this.txtChoose.setText("");
			setBut(false, true, false);
			selected_Equip = -1;
			this.lstEquip.setValueIsAdjusting(false);

		}
		Debug.leave();
	}

	void lstEquip_valueChanged(ListSelectionEvent e) {
		Debug.enter("EquipmentPane.lstEquip_valueChanged(ListSelectionEvent)",
				debug_mode);
		// Intermediate events fired while the selection is still changing are skipped, so the
		// field and buttons update once per completed change.
		if (e.getValueIsAdjusting()) {
			Debug.leave();
			return;
		}
		// Zero rows allow only adding, one row fills the field and allows renaming or deleting,
		// and several rows allow only deleting.
		int[] selected = lstEquip.getSelectedIndices();
		lstEquip.getSelectedIndex();
		if (selected.length == 0) { // no selections
			this.txtChoose.setText("");
			this.setBut(false, true, false);

		} else if (selected.length == 1) { // one selection
			EquipmentBroker.Equipment selEquip = (EquipmentBroker.Equipment) this.lstEquip
					.getSelectedValue();
			this.txtChoose.setText(selEquip.getName());
			this.setBut(true, false, true);
			selected_Equip = selected[0];
		} else { // more than one selection
			Object[] obj = null;
			obj = lstEquip.getSelectedValues();
			this.selEquips = new EquipmentBroker.Equipment[obj.length];
			System.arraycopy(obj, 0, this.selEquips, 0, obj.length);
			this.txtChoose.setText("");
			this.setBut(false, false, true);
		}
		// getSelectedIndex gives the lowest selected index, or -1 with no selection, and this
		// value overrides the one stored in the single-row branch.
		selected_Equip = this.lstEquip.getSelectedIndex();
		Debug.leave();
	}

	/**
	 * These hover handlers send MESSAGE for the list area and DATA for the choose panel, each with
	 * the source set to this pane.
	 */
	void panEquip_mouseEntered(MouseEvent e) {
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, MESSAGE,
					LISTENERCODE));
		}
	}

	void panChoose_mouseEntered(MouseEvent e) {
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, DATA,
					LISTENERCODE));
		}
	}

	void lstEquip_mouseEntered(MouseEvent e) {
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, MESSAGE,
					LISTENERCODE));
		}
	}
}
