/*
 * Provides a Swing panel for maintaining a timetable's employees: a list shows the employees read
 * through DefaultInfoSeeker, and a form beside it (name field, three role checkboxes, Set, Add and
 * Delete buttons) edits, creates or removes them through DefaultCreator. Selecting rows fills or
 * clears the form and decides which buttons are enabled, while txtChanged and chkChanged record
 * typing and box clicks so Set writes only when something changed. When an employee holding
 * subjects loses the teacher role or is deleted, a dialog offers three choices: delete the
 * subjects, hand them on via setSubjectsToNN, or a third choice that writes nothing. Each
 * successful write ends in loadEmps, which reloads the list and resets the form, and the small
 * classes at the end forward each Swing event to its handler.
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker;
import timetable.db.SubjectBroker;
import timetable.debug.Debug;

public class EmployeePane extends JPanel 
{
    
    JOptionPane panWarning;
    ControlUnit control;
    
    /**
     * Action command of every ActionEvent sent to the registered listener when the mouse enters
     * the form or the list; the event id (MESSAGE or DATA) tells which area was entered.
     */
    public final static String LISTENERCODE = "EMPLOYEE";

    /**
     * Static, so it holds the localized title from the most recently initialized pane; init fills
     * it from the EMPLOYEE_TITLE key.
     */
    public static String title = "" ;
  
    /**
     * Passed as the level argument to every Debug.enter call in this class.
     */
    public static int debug_mode = Integer.MAX_VALUE;  
    /**
     * Event id sent when the mouse enters the form panel.
     */
    public final static int MESSAGE = 1;
    /**
     * Event id sent when the mouse enters the list or the panel around it.
     */
    public final static int DATA = 2;
    
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel panEmployee = new JPanel();
    JPanel panAvailEmp = new JPanel();
    JPanel panEmp = new JPanel();
    JPanel panChoosen = new JPanel();
    JPanel panFiller = new JPanel();
    JPanel panFill = new JPanel();
    TitledBorder titledBorder5;
    TitledBorder titledBorder6;
    Border border1;
    JTextField txtChoosenEmp = new JTextField();
    JLabel lblAssistant = new JLabel();
    JLabel lblTeacher = new JLabel();
    JLabel lblNotAvail = new JLabel();
    JCheckBox chkTeacher = new JCheckBox();
    JCheckBox chkNotAvail = new JCheckBox();
    JCheckBox chkAssistant = new JCheckBox();
    JButton butDeleteEmp = new JButton();
    JButton butAddEmp = new JButton();
    JButton butSetEmp = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JScrollPane scrEmp = new JScrollPane();
    
    /**
     * Holds the Employee objects from the last loadEmps; its selection drives the form through
     * lstEmp_valueChanged and lstEmp_mousePressed.
     */
    JList lstEmp = new JList();
    
    /**
     * Single receiver of the mouse-enter notifications; while null, none are sent.
     */
    ActionListener listener = null;
    
    /**
     * Both are singletons fetched in init; creator performs every write below, infoSeeker every
     * read.
     */
    private DefaultCreator creator;
    private DefaultInfoSeeker infoSeeker;

    private EmployeeBroker.Employee[] selEmps;
    private ResourceBundle rb;
    // Bits: Dozent, Hilfskraft, nicht verfuegbar
    private int[] states = { EmployeeBroker.Employee.TEACHER,
                            EmployeeBroker.Employee.ASSISTANT,
                            EmployeeBroker.Employee.NOTAVAIL };
    /**
     * Bitmask of the roles whose boxes were toggled since the last single selection; each toggle
     * XORs its bit, so toggling a box twice clears the bit again. butSetEmp_actionPerformed reads
     * it to see whether anything changed and whether the teacher role was removed.
     */
    private int chkChanged = 0;
    /**
     * Becomes true on the first key press in the name field and is reset by loadEmps, by selection
     * changes and by the duplicate reset in Set; Add and Set treat the name as edited only while
     * it is true.
     */
    private boolean txtChanged = false;
    /**
     * List index of the last selection, or -1; lstEmp_mousePressed compares it with the pressed
     * row to toggle a selection off.
     */
    private int selected_Emp = -1;
    
    /**
     * Employees from the last loadEmps; the duplicate check reads this array, not the database, so
     * it is only as current as the last reload.
     */
    private EmployeeBroker.Employee[] empList;
  
    /**
     * Any exception while building the panel is reported with Debug.debug forced on and then
     * restored, so the constructor does not pass exceptions on; the finally block pairs
     * Debug.leave with the enter above.
     */
    public EmployeePane(ControlUnit control){
        Debug.enter("EmployeePane.EmployeePane(ControlUnit)", debug_mode);
        try{
            this.control = control;            
            jbInit();
            
        }catch (Exception exc){
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.debug=store;
        }finally{
            Debug.leave();
        }
    }
  
    /**
     * Builds the panel in a fixed order: init must run first because it sets creator, infoSeeker
     * and the resource bundle that getText and loadEmps rely on; then layout and listeners are set
     * up, and loadEmps fills the list last.
     */
    private void jbInit() throws Exception {
        txtChoosenEmp.setBackground(gui.Settings.getDefaultBackground());  butDeleteEmp.setBackground(gui.Settings.getDefaultButtonColor());  butAddEmp.setBackground(gui.Settings.getDefaultButtonColor());  butSetEmp.setBackground(gui.Settings.getDefaultButtonColor());  panAvailEmp.setBackground(gui.Settings.getDefaultPanelColor());  lblNotAvail.setBackground(gui.Settings.getDefaultPanelColor());  lblTeacher.setBackground(gui.Settings.getDefaultPanelColor());  lblAssistant.setBackground(gui.Settings.getDefaultPanelColor());  panChoosen.setBackground(gui.Settings.getDefaultPanelColor());Debug.enter("EmployeePane.jbInit()",debug_mode);
        
        init();
        
        border1 = 
            BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,  new Color(124, 124, 124), new Color(178, 178, 178)),
                BorderFactory.createEmptyBorder(10,10,10,10));
        
        this.setLayout(borderLayout1);
        this.setSize(new Dimension(800, 600));
        this.setBackground(gui.Settings.getDefaultPanelColor());
        this.setPreferredSize(new Dimension(400, 400));
        panEmployee.setLayout(gridBagLayout4);
        panAvailEmp.setPreferredSize(new Dimension(200, 300));
        panAvailEmp.addMouseListener(new EmployeePane_panAvailEmp_mouseAdapter(this));
        panAvailEmp.setLayout(gridBagLayout3);
        txtChoosenEmp.addKeyListener(new EmployeePane_txtChoosenEmp_keyAdapter(this));
        lblTeacher.addMouseListener(new EmployeePane_lblTeacher_mouseAdapter(this));
        chkTeacher.addActionListener(new EmployeePane_chkTeacher_actionAdapter(this));
        chkNotAvail.addActionListener(new EmployeePane_chkNotAvail_actionAdapter(this));
        panEmp.setLayout(gridBagLayout1);
        butDeleteEmp.addActionListener(new EmployeePane_butDeleteEmp_actionAdapter(this));
        butAddEmp.addActionListener(new EmployeePane_butAddEmp_actionAdapter(this));
        butSetEmp.addActionListener(new EmployeePane_butSetEmp_actionAdapter(this));
        chkAssistant.addActionListener(new EmployeePane_chkAssistant_actionAdapter(this));
        lblNotAvail.addMouseListener(new EmployeePane_lblNotAvail_mouseAdapter(this));
        panChoosen.setPreferredSize(new Dimension(150, 300));
        panChoosen.addMouseListener(new EmployeePane_panChoosen_mouseAdapter(this));
        panChoosen.setLayout(gridBagLayout2);

        lblAssistant.addMouseListener(new EmployeePane_lblAssistant_mouseAdapter(this));
        panEmployee.setBackground(gui.Settings.getDefaultPanelColor());
        panEmployee.setMinimumSize(new Dimension(1, 1));
        
        lstEmp.setBackground(gui.Settings.getDefaultBackground());
        lstEmp.setMinimumSize(new Dimension(1, 1));
        lstEmp.addMouseListener(new EmployeePane_lstEmp_mouseAdapter(this));
        panEmp.setBackground(gui.Settings.getDefaultPanelColor());
        panFiller.setBackground(gui.Settings.getDefaultPanelColor());
        scrEmp.getViewport().setBackground(gui.Settings.getDefaultPanelColor());
        panFill.setBackground(gui.Settings.getDefaultPanelColor());
        this.add(panEmployee, BorderLayout.CENTER);
        // panEmp has three columns: the form, the list panel and panFill; only panFill has
        // horizontal weight, so it takes all extra width and the first two columns keep their
        // preferred widths.
        panEmployee.add(panEmp,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 60, 84));
        panEmp.add(panChoosen, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
        // Form grid: row 0 is the name field across both columns, rows 1 to 3 pair each checkbox
        // (column 0) with its label (column 1), rows 4 to 6 hold Set, Add and Delete, and row 7's
        // panFiller has all vertical weight so it pushes the rest to the top.
        panChoosen.add(txtChoosenEmp,  new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // The labels are separate components from the checkboxes, so clicks on them go to the
        // lbl*_mousePressed methods, which toggle the matching box.
        panChoosen.add(lblAssistant, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 51, 4));
        panChoosen.add(chkTeacher,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));
        panChoosen.add(chkAssistant,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        panChoosen.add(chkNotAvail,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        panChoosen.add(lblTeacher, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 58, 4));
        panChoosen.add(lblNotAvail, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 52, 4));
        panChoosen.add(butSetEmp,  new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 65, -1));
        panChoosen.add(butAddEmp,  new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 55, -1));
        panChoosen.add(butDeleteEmp,  new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 33, -1));
        panChoosen.add(panFiller,  new GridBagConstraints(0, 7, 2, 1, 0.0, 1.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        panEmp.add(panAvailEmp,  new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 10, 10), 0, 0));
        panAvailEmp.add(scrEmp,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        panEmp.add(panFill,   new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // The list sits in the scroll pane's viewport so it scrolls once it is longer than the
        // panel.
        scrEmp.getViewport().add(lstEmp, null);

        
        // Deklarationen fuer dei Arbeit mit den Listeninhalten
        
        lstEmp.addMouseListener(new MouseAdapter() {
            // A second mouse listener on the list beside the adapter added above; this one handles
            // presses, the adapter only mouse-enter.
            public void mousePressed(MouseEvent e) {
                lstEmp_mousePressed(e);
            }
        });
        lstEmp.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstEmp_valueChanged(e);
            }
        });
        txtChoosenEmp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                txtChoosenEmp_keyPressed(e);
            }
        });
        // Needs infoSeeker from init; fills the list and puts the form into its empty state.
        loadEmps();
        
        Debug.leave();
        
        chkTeacher.setBackground(gui.Settings.getDefaultPanelColor());  chkAssistant.setBackground(gui.Settings.getDefaultPanelColor());  chkNotAvail.setBackground(gui.Settings.getDefaultPanelColor());}

    /**
     * Uses the existing DefaultCreator and DefaultInfoSeeker when singleton() returns one and
     * creates them with control only when it returns null, so every pane works on the same
     * instances.
     */
    public void init(){
        //Init creator
        if ((creator = DefaultCreator.singleton()) == null)
            creator = DefaultCreator.singleton(control);
        
        //Init infoSeeker
        if ((infoSeeker = DefaultInfoSeeker.singleton()) == null)
            infoSeeker = DefaultInfoSeeker.singleton(control);
        //Load ResourceBundle
        try {
            // A missing bundle is reported through Debug with debug output forced on, after which
            // the previous Debug.debug value is restored.
            rb = ResourceBundle.getBundle("timetable.properties.panes.EmployeePane");
        }catch (MissingResourceException exc){
            boolean store = Debug.debug;
            Debug.debug = true;
            Debug.report(exc);
            Debug.leave();
            Debug.debug = store;
        }
        
        // All visible texts below come from the bundle; a missing key shows the key itself (see
        // getText).
        title = this.getText("EMPLOYEE_TITLE");
        
        titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),getText("TITLE_CHOOSEN"));
        titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),getText("TITLE_EMP"));
        
        panAvailEmp.setBorder(titledBorder6);
        panChoosen.setBorder(titledBorder5);
        txtChoosenEmp.setToolTipText(getText("TOOL_TXT_CHOOSEN"));
        lblTeacher.setToolTipText(getText("TOOL_TEACHER"));
        lblTeacher.setText(getText("LBL_TEACHER"));
        chkTeacher.setToolTipText(getText("TOOL_TEACHER"));
        chkNotAvail.setToolTipText(getText("TOOL_NOTAVAIL"));
        butDeleteEmp.setToolTipText(getText("TOOL_BUT_DELETE"));
        butDeleteEmp.setText(getText("BUT_DELETE_EMP"));
        butAddEmp.setToolTipText(getText("TOOL_BUT_ADD"));
        butAddEmp.setText(getText("BUT_ADD_EMP"));
        butSetEmp.setToolTipText(getText("TOOL_BUT_SET"));
        butSetEmp.setActionCommand(getText("BUT_SET_EMP"));
        butSetEmp.setText(getText("BUT_SET_EMP"));
        chkAssistant.setToolTipText(getText("TOOL_ASSISTANT"));
        lblNotAvail.setToolTipText(getText("TOOL_NOTAVAIL"));
        lblNotAvail.setText(getText("LBL_NOT_AVAIL"));
        lblAssistant.setToolTipText(getText("TOOL_ASSISTANT"));
        lblAssistant.setText(getText("LBL_ASSISTANT"));
        lstEmp.setToolTipText(getText("TOOL_LST_EMP"));
    }

    /**
     * Replaces any earlier listener; only one receives the mouse-enter notifications.
     */
    public void setActionListener(ActionListener al){
        Debug.enter("EmployeePane.setActionListener(ActionListener)",
            debug_mode);
        listener = al;
        Debug.leave();
    }
    
    public void removeActionListener() {
        Debug.enter("EmployeePane.removeActionListener()", debug_mode);
        listener = null;
        Debug.leave();
    }
    
    
    /**
     * Falls back to the key itself when the bundle lacks it and prints the key to standard error,
     * so the UI shows for example BUT_ADD_EMP instead of failing.
     */
    public String getText(String key)
    {
        Debug.enter("EmployeePane.getText(String)",debug_mode);
        String rv = key;
        try
        {
            rv = rb.getString(key);
        }
        catch (MissingResourceException exc)
        {
            Debug.report("missing key = " + key );
            System.err.println("EmployeePane Missing key = " + key);
            rv = key;
        }
        Debug.leave();
        return rv;
    }
    
    /**
     * Compares name with each cached employee name by exact, case-sensitive equals; with cached
     * names Alpha and NN, "Alpha" returns true and "alpha" false. A null empList counts as no
     * duplicate. The loop does not stop at the first match, but the result is the same.
     */
    boolean performDupilcateNameCheck(String name){
        /*prüft auf einen bereits bestehenden Teacher mit dem neuen Namen*/
        Debug.enter("EmployeePane.performDuplicateNameCheck(String)",
            debug_mode);
        
        boolean doubleFound = false;
        
        if(empList == null){
            Debug.leave();
            return doubleFound;
        }
        for(int i = 0; i < empList.length; i++){
            if(name.equals(empList[i].getName()))
                doubleFound = true;
        }
        Debug.leave();
        return doubleFound;
    }
  
    /**
     * Reloads the employees and returns the form to its no-selection state: empty name, txtChanged
     * false, only Add enabled, boxes cleared and disabled. Every successful Set, Add and Delete
     * ends here, so the list shows the latest write.
     */
    private void loadEmps(){
        Debug.enter("EmployeePane.loadEmps()", debug_mode);
        
        empList = infoSeeker.listEmployees();
        
        lstEmp.removeAll();
        if(empList != null){
            lstEmp.setListData(empList);
            lstEmp.clearSelection();
        }
        txtChoosenEmp.setText("");
        txtChanged = false;
        setBut(false, true, false);
        setChk(0);
        setEnabledChk(false);
        Debug.leave();
    }
  
    /**
     * Enables or disables the three role boxes together; the labels follow too, because their
     * handlers check isEnabled before toggling.
     */
    private void setEnabledChk(boolean set){
        Debug.enter("EmployeePane.setEnabledChk(boolean)", debug_mode);
        chkTeacher.setEnabled(set);
        chkAssistant.setEnabled(set);
        chkNotAvail.setEnabled(set);
        Debug.leave();
    }
  
    /**
     * The combinations used are (false, true, false) with nothing selected, (true, false, true)
     * with one employee selected and (false, false, true) with several.
     */
    private void setBut(boolean setBut, boolean addBut, boolean delBut){
        //setzt enabled für jeden Buttton (setBut, addBut, delBut);
        Debug.enter("EmployeePane.setBut(boolean,boolean,boolean)",
            debug_mode);
        butSetEmp.setEnabled(setBut);
        butAddEmp.setEnabled(addBut);
        butDeleteEmp.setEnabled(delBut);
        Debug.leave();
    }
  
    /**
     * Decodes a role bitmask into the three boxes, testing each bit on its own so several boxes
     * can be checked at once; bits outside the three constants are ignored and 0 clears every box.
     */
    private void setChk(int status){
        //setzt die Checkboxen
        Debug.enter("EmployeePane.setChk(int)", debug_mode);
        boolean setTeacher = false, setAssistant = false, setNotAvail = false;
    
        if( ( status & EmployeeBroker.Employee.TEACHER ) == EmployeeBroker.Employee.TEACHER )
            setTeacher = true;
    
        if( ( status & EmployeeBroker.Employee.ASSISTANT ) == EmployeeBroker.Employee.ASSISTANT )
            setAssistant = true;
    
        if( ( status & EmployeeBroker.Employee.NOTAVAIL ) == EmployeeBroker.Employee.NOTAVAIL )
            setNotAvail = true;
    
        chkTeacher.setSelected(setTeacher);
        chkAssistant.setSelected(setAssistant);
        chkNotAvail.setSelected(setNotAvail);
    
        Debug.leave();
    }
    
    /**
     * Inverse of setChk: ORs the bit from states for each checked box, so teacher plus assistant
     * yields TEACHER|ASSISTANT; 0 means no role, which Set and Add both refuse.
     */
    private int getChk(){
        //gibt den Status der Checkboxen als int zurück
        Debug.enter("EmployeePane.getChk()", debug_mode);
        int status = 0;
    
        if(chkTeacher.isSelected())
            status |= this.states[0];
    
        if(chkAssistant.isSelected())
            status |= this.states[1];
    
        if(chkNotAvail.isSelected())
            status |= this.states[2];
    
        Debug.leave();
        return status;
    }
  
    /**
     * Saves the edited name and roles of the selected employee; the button is enabled only while
     * exactly one employee is selected. Steps run in order: duplicate name check, refusal of an
     * empty role set, then, only if the name is not empty and name or boxes changed, the subjects
     * question when the teacher role is removed, and finally setEmployee plus loadEmps.
     */
    void butSetEmp_actionPerformed(ActionEvent e){
        //aendert den Namen und speichert ihn in der DB
        Debug.enter("EmployeePane.buSetEmp_actionPerformed(ActionEvent)",
            debug_mode);
        EmployeeBroker.Employee selectedEmp = null;
        selectedEmp = (EmployeeBroker.Employee)lstEmp.getSelectedValue();
        String name = txtChoosenEmp.getText();
        
        // Checked only when the name was edited; the selected employee's own name is no duplicate.
        // On a duplicate, the whole form is reset.
        if(txtChanged && !name.equals(selectedEmp.getName()) && performDupilcateNameCheck(name)){
            JOptionPane.showMessageDialog(this, getText("DIALOG_DUPLICATE_NAME_FOUND"),
            getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
            txtChoosenEmp.setText("");
            txtChanged = false;
            setChk(0);
            setEnabledChk(false);
            setBut(false, true, false);
            lstEmp.clearSelection();
            Debug.leave();
            return;
        }
        
        // Set to true only on a path that may save; it stays false when the user picks the third
        // option, so nothing is written.
        boolean allowed = false;
        
        String[] chooseOption = {getText("SET_CHOICE1"),
            getText("SET_CHOICE2"),
            getText("SET_CHOICE3")};
        
        // No role checked: the form stays as it is, so the user can pick a role and press Set
        // again.
        if(getChk() == 0){
            JOptionPane.showMessageDialog(this, getText("DIALOG_STATE_NOT_ALLOWED"),
                getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
            Debug.leave();
            return;
        }
    
        //Wahl noetig --> Wahl einholen
        if( (name.length() > 0) && ( txtChanged || this.chkChanged != 0) ){
          // True only when the teacher box was toggled an odd number of times and is now off.
          // Example: an employee with TEACHER; the user unchecks teacher and checks assistant, so
          // chkChanged = TEACHER|ASSISTANT with the teacher box off, and the subjects question
          // appears.
          if( ((this.chkChanged & this.states[0]) != 0) && !chkTeacher.isSelected()){
    
            SubjectBroker.Subject[] subjects = null;
    
            subjects = infoSeeker.listSubjects(selectedEmp);
    
            if(subjects != null && subjects.length > 0){
                // The default choice is index 2, the option that saves nothing.
                String choose = (String)selEmpsWithSubjectChoice(selectedEmp, subjects, chooseOption, 2);
    
                // A closed or cancelled dialog returns null; the form is left unchanged and
                // nothing is written.
                if(choose == null){
                    Debug.leave();
                    return;
                }
    
                // The first option deletes every subject of the employee before the new roles are
                // saved.
                if(choose.equals(chooseOption[0])){
                    for(int j = 0; j < subjects.length; j++)
                        creator.deleteSubject(subjects[j]);
                    allowed = true;
                }else if(choose.equals(chooseOption[1])){
                    // The second option deletes the employee's lessons and then passes the
                    // subjects to setSubjectsToNN before the roles are saved.
                    creator.delLessonsOfEmp(selectedEmp);
                    creator.setSubjectsToNN(subjects);
                    allowed = true;
                }
            }else{
                // keine Subjects gefunden
                allowed = true;
            }
          }else{
            //Wahl keine Auswirkung
            allowed = true;
          }
          if(allowed){
            // Writes the name and current box state under the employee's ID, then reloads, which
            // also clears txtChanged; chkChanged is cleared by the next selection change.
            creator.setEmployee(name, getChk(), selectedEmp.getID());
            loadEmps();
          }
        }
        Debug.leave();
    }
  
    /**
     * Deletes every selected employee one after another. The selection is copied into an array
     * first because each deletion calls loadEmps, which replaces the list contents while the loop
     * is still running.
     */
    void butDeleteEmp_actionPerformed(ActionEvent e){
        //loescht den Dozenten mit zugeh. Subjects, Lessons
        Debug.enter("EmployeePane.butDeleteEmp_actionPerformed(ActionEvent)",
            debug_mode);
    
        Object[] obj = lstEmp.getSelectedValues();
    
        EmployeeBroker.Employee[] selectedEmps = new EmployeeBroker.Employee[obj.length];
        System.arraycopy(obj, 0, selectedEmps, 0, obj.length);
    
        String[] chooseOption = {getText("DELETE_CHOICE1"),
                                getText("DELETE_CHOICE2"),
                                getText("DELETE_CHOICE3")};
    
        SubjectBroker.Subject[] subjects = null;
    
        for (int k = 0; k < selectedEmps.length; k++) {
    
    /* Die NN Lehrkraft kann nicht gelöscht werden */
    
    if (selectedEmps[k].getID() != creator.getNNEmployeeID()) {
        subjects = null;
        subjects = infoSeeker.listSubjects(selectedEmps[k]);
        
        if (subjects != null && subjects.length > 0){
            // For an employee with subjects the same three choices as in Set are offered,
            // defaulting to index 2.
            String choose = (String)selEmpsWithSubjectChoice(selectedEmps[k],
                        subjects, chooseOption, 2);
            
            // Closing the dialog ends the whole loop: employees already deleted stay deleted,
            // later ones are left untouched.
            if (choose == null){
                Debug.leave();
                return;
            }
            // The first option deletes the subjects and then the employee, the second removes
            // lessons and reassigns subjects before deleting the employee; with the third option
            // neither branch runs, this employee is kept and the loop goes on.
            if (choose.equals(chooseOption[0])) {
                for(int i = 0; i < subjects.length; i++){
                    creator.deleteSubject(subjects[i]);
                }
                creator.deleteEmployee(selectedEmps[k]);
                loadEmps();
            }else if(choose.equals(chooseOption[1])) {
                creator.delLessonsOfEmp(selectedEmps[k]);
                creator.setSubjectsToNN(subjects);
                creator.deleteEmployee(selectedEmps[k]);
                loadEmps();
            }
        }else{
            // Without subjects only a yes/no confirmation is asked; No keeps the employee and the
            // loop goes on.
            if(selEmpsWithoutSubjectsChoice(selectedEmps[k])) {
                    creator.deleteEmployee(selectedEmps[k]);
                    loadEmps();
            }
        }
    }
    
        }
        Debug.leave();
    }
  
    /**
     * Builds the question and shows a selection dialog over chooseOption, returning the chosen
     * option object, or null when the dialog is closed or cancelled. Null arguments are reported
     * with debug output forced on and then thrown as IllegalArgumentException.
     */
    Object selEmpsWithSubjectChoice(EmployeeBroker.Employee selectedEmp,
            SubjectBroker.Subject[] subjects, Object[] chooseOption, int selectedOption){
        //Fragt, was mit den Subjects des Employees geschehen soll
        Debug.enter(
      "EmployeePane.selEmpsWithSubjectChoice(Employee,Subject[],Object[],int)",
              debug_mode);
        if(selectedEmp == null || subjects == null || chooseOption == null){
            IllegalArgumentException exc = new IllegalArgumentException(
                "Parameter are not nullable");
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.leave();
            Debug.debug=store;
            throw exc;
        }
    
        // A default index larger than the option count falls back to 0; with three options and
        // selectedOption 2, index 2 is kept.
        if(chooseOption.length < selectedOption)
            selectedOption = 0;
    
        // Message layout: SUB_CHOICE1, the employee, SUB_CHOICE2 and a newline, then one " - name"
        // line per subject and the closing question; for subjects Math and Physics the middle is a
        // " - Math" line followed by a " - Physics" line.
        String txt = getText("SUB_CHOICE1") + " " +selectedEmp.toString()+" "+
                    getText("SUB_CHOICE2")+"\n" ;
        StringBuffer txtBuf = new StringBuffer(txt);
        
        for (int i=0; i<subjects.length; i++)
            txtBuf.append(" - "+subjects[i].getName()+"\n");
            
        txtBuf.append(getText("SUB_CHOICE_QUESTION"));
        txt = txtBuf.toString();
    
        Object choose = JOptionPane.showInputDialog(this, txt,
            getText("DIALOG_TITLE_WARNING"),
            JOptionPane.INFORMATION_MESSAGE, null, chooseOption, chooseOption[selectedOption]);
            
        Debug.leave();
        return choose;
    }
  
    /**
     * Confirmation before deleting an employee without subjects; only the Yes button returns true,
     * so No or closing the dialog keeps the employee.
     */
    public boolean selEmpsWithoutSubjectsChoice(EmployeeBroker.Employee
                                    selectedEmp){
        //Fragt vor dem Loeschen von Employees ohne Subjects nach
        Debug.enter("EmployeePane.selEmpsWithoutSubjects(Employee)",
            debug_mode);
    
        if(selectedEmp == null){
            IllegalArgumentException exc = new IllegalArgumentException(
                "Parameter selectedEmp not nullable");
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.leave();
            Debug.debug=store;
            throw exc;
        }
        int choosen = -1;
        choosen = JOptionPane.showConfirmDialog(this,
            getText("SUB_CHOICE1") + " " + selectedEmp.getName() + " " +
            getText("SUB_CHOICE3"),
            getText("DIALOG_TITLE_WARNING"),
            JOptionPane.YES_NO_OPTION);
        
        if (choosen == JOptionPane.YES_OPTION){
            Debug.leave();
            return true;
        }
        Debug.leave();
        return false;
    }
  
    /**
     * Creates a new employee from the name field and the checked roles. The duplicate check runs
     * first on whatever text is present, so a name already in the cached list is refused before
     * anything else is checked.
     */
    void butAddEmp_actionPerformed(ActionEvent e) {
        //fügt einen neuen Dozenten hinzu
        Debug.enter("EmployeePane.butAdd_actionPerformed(ActionEvent)",
            debug_mode);
        String name = txtChoosenEmp.getText();
        
        if(performDupilcateNameCheck(name)){
            JOptionPane.showMessageDialog(this, getText("DIALOG_DUPLICATE_NAME_FOUND"),
            getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
            Debug.leave();
            return;
        }
        // Requires a non-empty name typed since the last reset; otherwise the button does nothing.
        if(((name.length() > 0) && txtChanged)){
            if(getChk() == 0){
                JOptionPane.showMessageDialog(this, getText("DIALOG_STATE_NOT_ALLOWED"),
                getText("DIALOG_TITLE_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
                // With no role checked, the dialog is shown and setChk(1) fills the boxes from
                // status 1; the user then has to press Add again.
                setChk(1);
                Debug.leave();
                return;
            }
            // The new employee gets the current box state; loadEmps then shows it in the list and
            // clears the form.
            creator.createEmployee(name, getChk());
            loadEmps();
        }
        Debug.leave();
    }
  
    /**
     * Any click on teacher clears the not-available box and, if the not-available bit was marked
     * as changed, unmarks it, then flips the teacher bit. Example: with chkChanged = NOTAVAIL, a
     * teacher click leaves exactly TEACHER.
     */
    void chkTeacher_actionPerformed(ActionEvent e){
        Debug.enter("EmployeePane.chkTeacher_actionPerfomed(ActionEvent)",
            debug_mode);
        chkNotAvail.setSelected(false);
        if((this.chkChanged & this.states[2]) == this.states[2])
            this.chkChanged ^= this.states[2];  // xor with NOTAVAILABLE
        this.chkChanged ^= this.states[0];  // xor with ISTEACHER
        Debug.leave();
    }
  
    /**
     * Same bookkeeping as chkTeacher_actionPerformed, but for the assistant bit.
     */
    void chkAssistant_actionPerformed(ActionEvent e){
        Debug.enter("EmployeePane.chkAssistant_actionPerfomed(ActionEvent)",
            debug_mode);
        chkNotAvail.setSelected(false);
        if((this.chkChanged & this.states[2]) == this.states[2])
            this.chkChanged ^= this.states[2];  // xor with NOTAVAILABLE
        this.chkChanged ^= this.states[1];  // xor with ISASSISTANT
        Debug.leave();
    }
  
    /**
     * Flips the not-available bit, flips the teacher and assistant bits for each of those boxes
     * that is checked at this moment, then resets all boxes from the fixed status 4 with setChk.
     * Example: with teacher checked and chkChanged 0, a click gives NOTAVAIL|TEACHER.
     */
    void chkNotAvail_actionPerformed(ActionEvent e){
        Debug.enter("EmployeePane.chkNotAvail_actionPerfomed(ActionEvent)",
            debug_mode);
        this.chkChanged ^= this.states[2];   
        if( chkTeacher.isSelected() ){
            this.chkChanged ^= this.states[0];    
        }
        if( chkAssistant.isSelected() ){
            this.chkChanged ^= this.states[1];  // xor with ISASSISTANT
        }
        setChk(4);
        Debug.leave();
    }
  
    /**
     * Both key listeners from jbInit call this, so each key press runs it twice. txtChanged makes
     * every call after the first do nothing until the next reset. The first key enables the boxes
     * and, for a new employee, proposes teacher (status 1); a selected employee keeps its roles.
     */
    void txtChoosenEmp_keyPressed(KeyEvent e){
        Debug.enter("EmployeePane.txtChoosenEmp_keyPressed(KeyEvent)",
            debug_mode);
    
        if(!txtChanged){
            setEnabledChk(true);
            if(lstEmp.isSelectionEmpty())
                setChk(1);
            txtChanged = true;
        }
        Debug.leave();
    }
  
    /**
     * Ignores events while the selection is still adjusting and acts on the final one. Any
     * selection change discards a pending name edit. Zero rows resets the form, one row loads that
     * employee's name and roles and enables Set and Delete, several rows leave only Delete
     * enabled.
     */
    void lstEmp_valueChanged(ListSelectionEvent e){
        //setzt den Namen des selektierten Dozenten in das JTextField 
        Debug.enter("EmployeePane.lstEmp_valueChanged(ListSelectionEvent)",
            debug_mode);
        if(e.getValueIsAdjusting()){
            Debug.leave();
            return;
        }
        txtChanged = false;
        int[] selected = lstEmp.getSelectedIndices();
        lstEmp.getSelectedIndex();
        
        if(selected.length == 0){
            txtChoosenEmp.setText("");
            setEnabledChk(false);
            setBut(false, true, false);
            setChk(0);
            chkChanged = 0;
        }else if(selected.length == 1){
            EmployeeBroker.Employee selEmp =
                    (EmployeeBroker.Employee)lstEmp.getSelectedValue();
        
            /*
             **teacher "NN", nur anzeigen aber nicht veränderbar machen
             */
            
            if(selEmp.getName().equals("NN")){
                // The NN employee cannot be edited: a message is shown and the selection cleared,
                // which returns the form to its empty state.
                JOptionPane.showMessageDialog(this, getText("DIALOG_CANNOT_CHANGE_NN"),
                getText("DIALOG_INFO"),
                JOptionPane.INFORMATION_MESSAGE);
                    
                lstEmp.clearSelection();
                txtChoosenEmp.setText("");
                setEnabledChk(false);
                setBut(false, true, false);
                setChk(0);
                chkChanged = 0;
                
                Debug.leave();
                return;
            }
            txtChoosenEmp.setText(selEmp.getName());
            setEnabledChk(true);
            setBut(true, false, true);
            setChk(selEmp.getStatus());
            selected_Emp = selected[0];
            // chkChanged starts from 0 for each newly selected employee, so only clicks made after
            // this point count.
            chkChanged = 0;
        }else{
            Object[] obj = null;
            obj = lstEmp.getSelectedValues();
            selEmps = new EmployeeBroker.Employee[obj.length];
            System.arraycopy(obj, 0, selEmps, 0, obj.length);
            txtChoosenEmp.setText("");
            setChk(0);
            setEnabledChk(false);
            setBut(false, false, true);
        }
        // Overwrites the value set above: -1 with no selection, otherwise the lowest selected
        // index (JList.getSelectedIndex), which lstEmp_mousePressed compares against.
        selected_Emp = lstEmp.getSelectedIndex();
        Debug.leave();
    }
  
    /**
     * Lets a second press on the row already selected deselect it: if the lead index equals
     * selected_Emp, the selection is cleared and the form reset. setValueIsAdjusting(true) around
     * the clearing makes lstEmp_valueChanged skip the event that clearSelection fires.
     */
    void lstEmp_mousePressed(MouseEvent e){
        //Has the selection of the JList lstEmp to be deselected?
        Debug.enter("EmployeePane.lstEmp_mousePressed(MouseEvent)",
            debug_mode);
        int selection = lstEmp.getLeadSelectionIndex();
        if(selection >= 0 && selected_Emp == selection){
            lstEmp.setValueIsAdjusting(true);
            lstEmp.clearSelection();
            txtChoosenEmp.setText("");
            setEnabledChk(false);
            setBut(false, true, false);
            setChk(0);
            selected_Emp = -1;
            lstEmp.setValueIsAdjusting(false);
        }
        Debug.leave();
    }
  
    /**
     * Clicking the label acts like clicking the box, but only while the box is enabled.
     * setSelected does not fire an ActionEvent, so the handler is called directly with an event
     * made from the label.
     */
    void lblTeacher_mousePressed(MouseEvent e){
        Debug.enter("EmployeePane.lblTeacher_mousePressed(MouseEvent)",
            debug_mode);
        boolean tmp = chkTeacher.isSelected();
        if(chkTeacher.isEnabled()){
            chkTeacher.setSelected(!tmp);
            chkTeacher_actionPerformed(new ActionEvent(
                lblTeacher, 0, "Label_clicked"));
        }
        Debug.leave();
    }
  
    /**
     * Same as lblTeacher_mousePressed, for the assistant box.
     */
    void lblAssistant_mousePressed(MouseEvent e){
        Debug.enter("EmployeePane.lblAssistant_mousePressed(MouseEvent)",
            debug_mode);
        boolean tmp = chkAssistant.isSelected();
        if(chkAssistant.isEnabled()){
            chkAssistant.setSelected(!tmp);
            chkAssistant_actionPerformed(new ActionEvent(
            lblAssistant, 0, "Label_clicked"));
        }
        Debug.leave();
    }
  
    /**
     * Same as lblTeacher_mousePressed, for the not-available box, whose handler then resets the
     * boxes.
     */
    void lblNotAvail_mousePressed(MouseEvent e){
        Debug.enter("EmployeePane.lblNotAvail_mousePressed(MouseEvent)",
            debug_mode);
        boolean tmp = chkNotAvail.isSelected();
        if(chkNotAvail.isEnabled()){
            chkNotAvail.setSelected(!tmp);
            chkNotAvail_actionPerformed(new ActionEvent(
                lblNotAvail, 0, "Label_clicked"));
        }
        Debug.leave();
    }
  
    /**
     * Tells the listener, if one is set, that the mouse entered the form, using id MESSAGE and
     * command LISTENERCODE.
     */
    void panChoosen_mouseEntered(MouseEvent e){
        if (listener != null)
            listener.actionPerformed(new ActionEvent(
                this, MESSAGE, LISTENERCODE));
    }
  
    /**
     * Same notification for the list, with id DATA.
     */
    void lstEmp_mouseEntered(MouseEvent e){
        if (listener != null)
            listener.actionPerformed(new ActionEvent(
                this, DATA, LISTENERCODE));
    }

    /**
     * Entering the panel around the list reports the same DATA event as entering the list itself.
     */
    void panAvailEmp_mouseEntered(MouseEvent e) {
        Debug.enter("EmployeePane.panAvailEmp_mouseEntered(MouseEvent)", debug_mode);
        lstEmp_mouseEntered(e);
        Debug.leave();
    }
  
}

/**
 * Each adapter class below holds the pane and forwards one Swing event to the matching
 * package-private handler on it; jbInit registers them.
 */
class EmployeePane_panChoosen_mouseAdapter extends java.awt.event.MouseAdapter
{
    EmployeePane adaptee = null;
    public EmployeePane_panChoosen_mouseAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void mouseEntered(MouseEvent e){
        adaptee.panChoosen_mouseEntered(e);
    }
}

class EmployeePane_panAvailEmp_mouseAdapter extends java.awt.event.MouseAdapter
{
    EmployeePane adaptee = null;
  
    public EmployeePane_panAvailEmp_mouseAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void mouseEntered(MouseEvent e){
        adaptee.panAvailEmp_mouseEntered(e);
    }
}

class EmployeePane_lblAssistant_mouseAdapter extends java.awt.event.MouseAdapter
{
    EmployeePane adaptee = null;
    public EmployeePane_lblAssistant_mouseAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e){
        adaptee.lblAssistant_mousePressed(e);
    }
}

class EmployeePane_lblNotAvail_mouseAdapter extends java.awt.event.MouseAdapter
{
    EmployeePane adaptee = null;
    public EmployeePane_lblNotAvail_mouseAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e){
        adaptee.lblNotAvail_mousePressed(e);
    }
}

class EmployeePane_lblTeacher_mouseAdapter extends java.awt.event.MouseAdapter
{
    EmployeePane adaptee = null;
    public EmployeePane_lblTeacher_mouseAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e){
        adaptee.lblTeacher_mousePressed(e);
    }
}

/**
 * Forwards only mouseEntered; presses on the list are handled by the anonymous listener added in
 * jbInit.
 */
class EmployeePane_lstEmp_mouseAdapter extends MouseAdapter
{
    EmployeePane adaptee = null;
    public EmployeePane_lstEmp_mouseAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void mouseEntered(MouseEvent e){
        adaptee.lstEmp_mouseEntered(e);
    }
}

class EmployeePane_txtChoosenEmp_keyAdapter extends KeyAdapter
{
    EmployeePane adaptee = null;
  
    EmployeePane_txtChoosenEmp_keyAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void keyPressed(KeyEvent e){
        adaptee.txtChoosenEmp_keyPressed(e);
    }
}

/**
 * Checkbox action events reach the handlers through these adapters only on real clicks; label
 * clicks call the handlers directly.
 */
class EmployeePane_chkNotAvail_actionAdapter implements java.awt.event.ActionListener
{
    EmployeePane adaptee = null;
  
    EmployeePane_chkNotAvail_actionAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e){
        adaptee.chkNotAvail_actionPerformed(e);
    }
}

class EmployeePane_chkAssistant_actionAdapter implements java.awt.event.ActionListener
{
    EmployeePane adaptee;
  
    EmployeePane_chkAssistant_actionAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e){
        adaptee.chkAssistant_actionPerformed(e);
    }
}

class EmployeePane_chkTeacher_actionAdapter implements java.awt.event.ActionListener
{
    EmployeePane adaptee = null;
  
    EmployeePane_chkTeacher_actionAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e){
        adaptee.chkTeacher_actionPerformed(e);
    }
}

class EmployeePane_butAddEmp_actionAdapter implements java.awt.event.ActionListener
{
    EmployeePane adaptee = null;
  
    EmployeePane_butAddEmp_actionAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e){
        adaptee.butAddEmp_actionPerformed(e);
    }
}

/**
 * Delete clicks go to butDeleteEmp_actionPerformed, which handles one or several selected
 * employees alike.
 */
class EmployeePane_butDeleteEmp_actionAdapter implements java.awt.event.ActionListener
{
    EmployeePane adaptee;
  
    EmployeePane_butDeleteEmp_actionAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e){
        adaptee.butDeleteEmp_actionPerformed(e);
    }
}

class EmployeePane_butSetEmp_actionAdapter implements java.awt.event.ActionListener
{
    EmployeePane adaptee;
  
    EmployeePane_butSetEmp_actionAdapter(EmployeePane adaptee){
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.butSetEmp_actionPerformed(e);
    }
}
