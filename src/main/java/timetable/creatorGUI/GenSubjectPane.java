/*
 * Shows a tabbed-style editor in which three toggle buttons switch a card layout between the
 * subject, subject-equipment and subject-hearer panes. The three sub-panes are built first, then
 * init loads this pane's resource texts and labels the buttons with the sub-panes' static titles,
 * which also serve as the card keys. Pressing a button shows its card, reloads that pane's data
 * and focuses its add button. An action listener set here is handed to all three sub-panes, and
 * hovering a button reports a coded event to it.
 */
package timetable.creatorGUI;

import gui.Settings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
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

public class GenSubjectPane extends JPanel {
 
    
    JOptionPane panWarning;
    ControlUnit control;
    SubjectPane subjectPane;
    SubjectEquipmentPane subjectEquipmentPane;
    SubjectHearerPane subjectHearerPane;
    /**
     * Action command carried by every hover event this pane sends to the listener.
     */
    public static final String LISTENERCODE="GEN_SUBJECT";
    /**
     * Static, so each call to init overwrites the single title shared by all instances.
     */
    public static String title = "";
    ActionListener listener = null;
    private DefaultCreator creator;
    private DefaultInfoSeeker infoSeeker;
    /**
     * Passed to Debug.enter on every traced call.
     */
    public static int debug_mode = Integer.MAX_VALUE;
    /**
     * Event ids sent on hover: MESSAGE for the subject button, DATA for the equipment button; the
     * hearer button sends the literal 3.
     */
    public static final int MESSAGE = 1;
    public static final int DATA = 2;
    private EmployeeBroker.Employee[] selEmps;
    // here we need our ResourceBundle
    private ResourceBundle rb;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel panCards = new JPanel();
    JPanel panButtons = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    JToggleButton tglButSubject = new JToggleButton();
    JToggleButton tglButSubjectEquipment = new JToggleButton();
    JToggleButton tglButSubjectHearer = new JToggleButton();
    ButtonGroup butGroup = new ButtonGroup();
    
    /**
     * Exceptions from jbInit are reported but not rethrown, so a failed build still returns a
     * partly assembled panel. Debug.debug is forced true only while reporting, then restored.
     */
    public GenSubjectPane(ControlUnit control) {
        Debug.enter("GenSubjectPane.GenSubjectPane(ControlUnit)",debug_mode);
        try{
            this.control = control;
            jbInit();
        }
        catch(Exception exc){
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.debug = store;
        }
        finally{
            Debug.leave();
        }
    }
    
    
    private void jbInit() throws Exception {
        // The sub-panes must exist before init runs, because init reads their titles for the
        // button labels and jbInit later uses the same titles as card keys.
        this.subjectPane  = new SubjectPane(control);
        this.subjectEquipmentPane = new SubjectEquipmentPane(control);
        this.subjectHearerPane = new SubjectHearerPane(control);
        this.setLayout(borderLayout1);
        init();
        this.setSize(new Dimension(800, 600));
        panCards.setLayout(cardLayout1);
        // Starts with the subject button selected, matching the card shown at the end of jbInit.
        tglButSubject.setSelected(true);
        tglButSubject.setBackground(Settings.getDefaultButtonColor());
        tglButSubject.setFont(new Font("Dialog", 0, 10));
        tglButSubject.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                tglButSubject_mouseEntered(e);
            }
        });
        tglButSubject.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tglButSubject_actionPerformed(e);
            }
        });
        tglButSubjectEquipment.setToolTipText("");
        tglButSubjectEquipment.setBackground(Settings.getDefaultButtonColor());
        tglButSubjectEquipment.setFont(new Font("Dialog", 0, 10));
        tglButSubjectEquipment.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                tglButSubjectEquipment_mouseEntered(e);
            }
        });
        tglButSubjectEquipment.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tglButSubjectEquipment_actionPerformed(e);
            }
        });
        tglButSubjectHearer.setFont(new Font("Dialog", 0, 10));
        tglButSubjectHearer.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                tglButSubjectHearer_mouseEntered(e);
            }
        });
        tglButSubjectHearer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tglButSubjectHearer_actionPerformed(e);
            }
        });
        panButtons.setBackground(Settings.getDefaultPanelColor());
        panButtons.setBorder(BorderFactory.createEtchedBorder());
        panButtons.setMaximumSize(new Dimension(247, 30));
        panButtons.setMinimumSize(new Dimension(227, 30));
        panButtons.setPreferredSize(new Dimension(227, 30));
        setBackground(Settings.getDefaultPanelColor());
        panCards.setBackground(Settings.getDefaultPanelColor());
        subjectHearerPane.setBackground(Settings.getDefaultPanelColor());
        subjectEquipmentPane.setBackground(Settings.getDefaultPanelColor());
        subjectPane.setBackground(Settings.getDefaultPanelColor());
        this.add(panCards, BorderLayout.CENTER);
        this.add(panButtons, BorderLayout.NORTH);
        panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.X_AXIS));
        panButtons.add(tglButSubject, null);
        panButtons.add(tglButSubjectEquipment, null);
        panButtons.add(tglButSubjectHearer, null);
        // The ButtonGroup keeps the three toggles mutually exclusive, so exactly one stays
        // pressed.
        butGroup.add(tglButSubject);
        butGroup.add(tglButSubjectEquipment);
        butGroup.add(tglButSubjectHearer);
        // Cards are registered under the sub-panes' titles, and the action handlers show them by
        // the same strings, so a title must not change after this point.
        panCards.add(subjectHearerPane, SubjectHearerPane.title);
        panCards.add(subjectEquipmentPane, SubjectEquipmentPane.title);
        panCards.add(subjectPane,SubjectPane.title);
        // CardLayout would otherwise show the first card added, which is the hearer pane. This
        // call makes the subject pane visible initially.
        cardLayout1.show(panCards, SubjectPane.title);
        tglButSubjectHearer.setBackground(Settings.getDefaultButtonColor());
    }
    

    
    
    /**
     * If the bundle cannot be loaded, rb stays null and getText falls back to the raw keys. For
     * example, the title becomes "GEN_SUBJECT_TITLE".
     */
    public void init(){
        Debug.enter("GenSubjectPane.init()",debug_mode);
        //here we initalise the ResourceBundle
        try{
            rb=ResourceBundle.getBundle("timetable.properties.panes.GenSubjectPane");
        }
        catch(MissingResourceException exc){
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.leave();
            Debug.debug = store;
        }
        
        //here we can reset every single Text
        title = getText("GEN_SUBJECT_TITLE");
        tglButSubject.setText(SubjectPane.title);
        tglButSubjectEquipment.setText(SubjectEquipmentPane.title);
        this.tglButSubjectHearer.setText(SubjectHearerPane.title);
    }
    
    /**
     * Keeps the listener for this pane's own hover events and passes the same listener to each of
     * the three sub-panes.
     */
    public void setActionListener(ActionListener al){
        listener = al;
        subjectPane.setActionListener(listener);
        subjectHearerPane.setActionListener(listener);
        subjectEquipmentPane.setActionListener(listener);
    }
    
    /**
     * Clears the listener in the sub-panes first, then here, so hover handlers stop forwarding
     * once listener is null.
     */
    public void removeActionListener(){
        subjectPane.removeActionListener();
        subjectHearerPane.removeActionListener();
        subjectEquipmentPane.removeActionListener();
        listener = null;
    }
    
    /**
     * Returns the bundle text for the key. If the bundle is absent or lacks the key, it returns
     * the key itself, so a caller never receives null from a missing entry.
     */
    public String getText(String key){
        Debug.enter("GenSubjectPane.getText(String)",debug_mode);
        String rv = key;
        if (rb != null){
            try{
                rv=rb.getString(key);
            }
            catch(MissingResourceException exc){
                Debug.report("GenSubjectPane Missing key = "+key);
                System.err.println("GenSubjectPane Missing key = "+key);
                rv = key;
            }
        }
        Debug.leave();
        return rv;
    }
    
    /**
     * Refreshes all three sub-panes at once. Only the subject pane also reloads its teacher list.
     */
    public void load(){
            subjectPane.loadTeacher();
            subjectPane.loadSubs();
            subjectEquipmentPane.loadSubs();
            subjectHearerPane.loadSubs();
    }
    
    /**
     * Reloads the subject data each time the card is shown, so the display reflects changes made
     * on the other cards.
     */
    void tglButSubject_actionPerformed(ActionEvent e) {
        cardLayout1.show(panCards,SubjectPane.title);
        subjectPane.loadTeacher();
        subjectPane.loadSubs();
        subjectPane.butAddSub.grabFocus();
    }
    
    /**
     * Reloads only the subjects for the equipment card before giving focus to its add button.
     */
    void tglButSubjectEquipment_actionPerformed(ActionEvent e) {
        cardLayout1.show(panCards,SubjectEquipmentPane.title);
        subjectEquipmentPane.loadSubs();
        subjectEquipmentPane.butAdd.grabFocus();
    }
    
    /**
     * Same pattern as the equipment card, applied to the hearer pane.
     */
    void tglButSubjectHearer_actionPerformed(ActionEvent e) {
        cardLayout1.show(panCards,SubjectHearerPane.title);
        subjectHearerPane.loadSubs();
        subjectHearerPane.butAdd.grabFocus();
    }
    
    void tglButSubject_mouseEntered(MouseEvent e) {
        // With no listener registered, hovering does nothing.
        if (listener == null){
            return;
        }
        listener.actionPerformed(new ActionEvent(this, GenSubjectPane.MESSAGE, GenSubjectPane.LISTENERCODE));
    }
    
    void tglButSubjectEquipment_mouseEntered(MouseEvent e) {
        if (listener == null){
            return;
        }
        listener.actionPerformed(new ActionEvent(this, GenSubjectPane.DATA, GenSubjectPane.LISTENERCODE));
    }
    
    void tglButSubjectHearer_mouseEntered(MouseEvent e) {
        if (listener == null){
            return;
        }
        // The hearer button uses id 3, which has no named constant, to tell it apart from MESSAGE
        // (1) and DATA (2).
        listener.actionPerformed(new ActionEvent(this, 3, GenSubjectPane.LISTENERCODE));
    }
}
