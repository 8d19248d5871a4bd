/*
 * Shows every subject in a list and lets the user edit, add or delete subjects through a form of
 * name, teacher and block-count fields. Subjects are read through a DefaultInfoSeeker and written
 * through a DefaultCreator, both taken from their singletons in init. subList mirrors the list
 * rows, and selSubs holds the subjects chosen for Set and Delete. Key presses and teacher changes
 * raise the changed flag, which the Set and Add handlers require and which every selection change
 * lowers again. Construction runs jbInit, which calls init and then loadSubs in that order,
 * because loadSubs needs the infoSeeker that init assigns.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker;
import timetable.db.LessonBroker;
import timetable.db.SubjectBroker;
import timetable.debug.Debug;

/**
 * Diese Klasse dient zur Anzeige und Bearbeitung von F&auml;chern.
 */

public class SubjectPane extends JPanel {
  JOptionPane panWarning;
  ControlUnit control;

  /**
   * Action command sent with every hover notification, so a shared listener can tell that this
   * pane raised the event.
   */
  public static final String LISTENERCODE = "SUBJECT";
  /**
   * Static, so the last pane initialised sets the title seen by all callers; init fills it from
   * the resource bundle.
   */
  public static String title = "";

  /**
   * Single listener slot: setActionListener replaces any earlier listener rather than adding to
   * it.
   */
  ActionListener listener = null;

  private DefaultCreator creator;
  private DefaultInfoSeeker infoSeeker;
  /**
   * Subjects chosen in the list, one or many; Delete works through this array.
   */
  private SubjectBroker.Subject[] selSubs;
  /**
   * Parallel to the list rows: row i shows subList[i].getName(), so list indices index straight
   * into this array.
   */
  private SubjectBroker.Subject[] subList;
  /**
   * Raised by key presses and teacher changes, lowered by every reload and selection change; Set
   * and Add do nothing while it is false.
   */
  private boolean changed=false;
  /**
   * Index of the last selected row, or -1 when none; mousePressed compares against it to toggle a
   * row off.
   */
  private int selected_Sub=-1;
  EmployeeBroker.Employee[] teacherList;
  EmployeeBroker.Employee empNN;

  /**
   * Passed to every Debug.enter call in this class.
   */
  public static int debug_mode = Integer.MAX_VALUE;
  /**
   * Action ids sent to the listener: MESSAGE on hovering the list or its panel, DATA on hovering
   * the edit panel.
   */
  public static final int MESSAGE = 1;
  public static final int DATA = 2;

  private ResourceBundle rb;

  JPanel panAll = new JPanel();
  JPanel panSubjects = new JPanel();
  JPanel panFiller = new JPanel();
  JPanel panFiller2 = new JPanel();
  JPanel panChoose = new JPanel();
  JList lstSubjects = new JList();
  JScrollPane scrRoom = new JScrollPane();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  Border border2;
  Border border3;
  JTextField txtName = new JTextField();
  JTextField txtExp = new JTextField();
  JTextField txtDPO = new JTextField();
  JButton butSetSub = new JButton();
  JButton butAddSub = new JButton();
  JButton butDelSub = new JButton();
  JButton butReset = new JButton();
  JComboBox cmbTeacher = new JComboBox();
  JLabel lblRoomNumber = new JLabel();
  JLabel lblTeacher = new JLabel();
  JLabel lblDPO = new JLabel();

  /**
   * Any exception from jbInit is reported with Debug.debug forced on and then restored. The
   * finally block pairs the Debug.enter above with Debug.leave even on failure.
   */
  public SubjectPane(ControlUnit control) {
    Debug.enter("SubjectPane.SubjectPane(ControlUnit)",debug_mode);
    try {
      this.control=control;
      jbInit();
    }
    catch(Exception exc) {
      boolean store=Debug.debug;
      Debug.debug=true;
      Debug.report(exc);
      Debug.debug=store;
    }
    finally{
      Debug.leave();
    }
  }
  //Component initialization
  private void jbInit() throws Exception {
    // These colours are applied before Debug.enter, so they are not inside the traced section.
    butReset.setBackground(Settings.getDefaultButtonColor());
    butAddSub.setBackground(Settings.getDefaultButtonColor());
    butSetSub.setBackground(Settings.getDefaultButtonColor());
    butDelSub.setBackground(Settings.getDefaultButtonColor());
    txtDPO.setBackground(Settings.getDefaultBackground());
    panChoose.setBackground(Settings.getDefaultPanelColor());
    panSubjects.setBackground(Settings.getDefaultPanelColor());
    Debug.enter("SubjectPane.jbInit()",debug_mode);
    this.setSize(800,600);
    this.setBackground(Settings.getDefaultPanelColor());
    this.setPreferredSize(new Dimension(400, 400));
    this.setLayout(borderLayout1);
    border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    panAll.setLayout(gridBagLayout2);
    panSubjects.setPreferredSize(new Dimension(200, 62));
    panSubjects.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e){
                panSubjects_mouseEntered(e);
            }});
    panSubjects.setLayout(gridBagLayout1);
    panChoose.setMinimumSize(new Dimension(150, 100));
    panChoose.setPreferredSize(new Dimension(150, 100));
    panChoose.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e){
                panChoose_mouseEntered(e);
            }});
    panChoose.setLayout(gridBagLayout3);
    txtName.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                txtName_keyPressed(e);
            }});
    butSetSub.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                butSetSub_actionPerformed(e);
            }});
    butAddSub.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                butAddSub_actionPerformed(e);
            }});
    butDelSub.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                butDelSub_actionPerformed(e);
            }});
    lstSubjects.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                lstSubjects_mousePressed(e);
            }
            public void mouseEntered(MouseEvent e){
                lstSubjects_mouseEntered(e);
            }});
    lstSubjects.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                lstSubjects_valueChanged(e);
            }});
    scrRoom.getViewport().setBackground(Settings.getDefaultPanelColor());
    scrRoom.setPreferredSize(new Dimension(260, 24));
    txtName.setBackground(Settings.getDefaultBackground());
    txtName.setPreferredSize(new Dimension(200, 21));
    txtName.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                txtName_keyPressed(e);
            }});
    lstSubjects.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e){
                lstSubjects_mousePressed(e);
            }});
    txtName.setText("");
    butReset.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                butReset_actionPerformed(e);
            }});
    txtDPO.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                txtDPO_keyPressed(e);
            }});
    panAll.setBackground(Settings.getDefaultPanelColor());
    panFiller2.setBackground(Settings.getDefaultPanelColor());
    panFiller.setBackground(Settings.getDefaultPanelColor());
    lstSubjects.setBackground(Settings.getDefaultBackground());
    cmbTeacher.setBackground(Settings.getDefaultBackground());
    this.add(panAll, BorderLayout.CENTER);
    // panAll grid: column 0 is the subject list, which takes extra height; column 1 is the edit
    // panel; column 2 is a filler with weightx 1 that absorbs spare width.
    panAll.add(panSubjects, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));
    panSubjects.add(scrRoom, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
    panSubjects.add(butDelSub, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
    panAll.add(panChoose, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 10, 10, 5), 0, 0));
    // Edit panel rows, top to bottom: 0 name label, 1 name field, 2 teacher label, 3 teacher
    // combo, 7 and 8 block label and field, 9 Reset, 10 Set, 11 Add, 12 filler. GridBagLayout
    // gives the empty rows 4 to 6 no height.
    panChoose.add(txtName, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    panChoose.add(butSetSub, new GridBagConstraints(0, 10, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    panChoose.add(butAddSub,new GridBagConstraints(0, 11, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    panChoose.add(panFiller2, new GridBagConstraints(0, 12, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panChoose.add(lblRoomNumber, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 5), 0, 0));
    panChoose.add(butReset, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
    panChoose.add(cmbTeacher, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    panChoose.add(lblTeacher, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
    panChoose.add(lblDPO, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    panChoose.add(txtDPO, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    panAll.add(panFiller, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    scrRoom.getViewport().add(lstSubjects, null);
    // init must run before loadSubs, because it assigns infoSeeker and creator. The teacher combo
    // is filled only by loadTeacher, not here.
    init();

    loadSubs();
    Debug.leave();
  }

  /**
   * If the bundle is missing, rb stays null and getText returns the keys themselves as labels.
   * Each service reuses an existing singleton and is built from control only when none exists yet.
   */
  public void init(){
    try{
      rb=ResourceBundle.getBundle("timetable.properties.panes.SubjectPane");
    }catch (MissingResourceException exc){
      boolean store=Debug.debug;
      Debug.debug=true;
      Debug.report(exc);
      Debug.leave();
      Debug.debug=store;
    }
    if((creator = DefaultCreator.singleton())==null)
      creator = DefaultCreator.singleton(control);
    if((infoSeeker = DefaultInfoSeeker.singleton())==null)
      infoSeeker = DefaultInfoSeeker.singleton(control);
    title = getText("SUBJECT_TITLE");
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),getText("TITLE_SUB"));
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),getText("TITLE_CHOOSE"));
    panSubjects.setBorder(titledBorder1);
    panChoose.setBorder(titledBorder2);
    butSetSub.setText(getText("BUT_SET"));
    lblRoomNumber.setBackground(Settings.getDefaultPanelColor());
    lblRoomNumber.setText(getText("LBL_NAME"));
    butReset.setText(getText("BUT_RESET"));
    lblTeacher.setBackground(Settings.getDefaultPanelColor());
    lblTeacher.setText(getText("LBL_TECHER"));
    lblDPO.setBackground(Settings.getDefaultPanelColor());
    lblDPO.setText(getText("LBL_DPO"));
    // The block field defaults to "1", the same value resetFields and the parse-error paths
    // restore.
    txtDPO.setText("1");
    butAddSub.setText(getText("BUT_ADD"));
    butDelSub.setText(getText("BUT_DEL"));
  }

  public void setActionListener(ActionListener al){
    Debug.enter("SubjectPane.setActionListener(ActionListener)",debug_mode);
    listener = al;
    Debug.leave();
  }

  public void removeActionListener(){
    Debug.enter("SubjectPane.removeActionListener()",debug_mode);
    listener = null;
    Debug.leave();
  }

  void loadSubs(){
    Debug.enter("SubjectPane.loadSubs()",debug_mode);
    // Rebuilds the rows from a fresh query, so subList and the list stay index-aligned after any
    // create, update or delete. When the query returns null, no new list data is set.
    subList = infoSeeker.listAllSubjects();
    lstSubjects.removeAll();
    if(subList != null){
      String[] names = new String[subList.length];
      for(int i=0;i<subList.length;i++)
        names[i] = subList[i].getName();
      lstSubjects.setListData(names);
      lstSubjects.clearSelection();
    }
    // Back to the no-selection state: only Add and Reset enabled, and no pending edits.
    setBut(false,true,false,true);
    changed=false;
    Debug.leave();
  }

  public void loadTeacher(){
    Debug.enter("SubjectPane.loadTeacher()",debug_mode);
    // The NN employee goes first and is selected, giving the combo a default entry. The item
    // listener is attached after filling, so the selection events caused by filling do not raise
    // changed.
    teacherList = infoSeeker.listEmployees(1);
    empNN = infoSeeker.getNNEmployee();
    cmbTeacher.removeAllItems();
    cmbTeacher.addItem(empNN);
    for(int i=0;i<teacherList.length;i++)
      cmbTeacher.addItem(teacherList[i]);
    cmbTeacher.setSelectedItem(empNN);
    cmbTeacher.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                cmbTeacher_itemStateChanged(e);
            }});
    Debug.leave();
  }

  /**
   * Arguments in order: Set, Add, Delete, Reset.
   */
  void setBut(boolean setBut,boolean addBut,boolean delBut,boolean reset){
    Debug.enter("SubjectPane.setBut(boolean,boolean,boolean,boolean)",debug_mode);
    butSetSub.setEnabled(setBut);
    butAddSub.setEnabled(addBut);
    butDelSub.setEnabled(delBut);
    butReset.setEnabled(reset);
    Debug.leave();
  }

  /**
   * Falls back to the key itself when the bundle or the key is missing. For example,
   * getText("DEF_MAX") yields "DEF_MAX" if absent, which butAddSub then fails to parse.
   */
  public String getText(String key){
    Debug.enter("SubjectPane.getText(String)",debug_mode);
    String rv = key;
    if(rb!=null){
      try{
        rv=rb.getString(key);
      } catch(MissingResourceException exc){
        System.err.println("SubjectPane Missing key = "+key);
        Debug.report("SubjectPane Missing key = "+key);
        rv = key;
      }
    }
    Debug.leave();
    return rv;
  }

  /**
   * Toggles only the edit fields; button states are handled separately by setBut.
   */
  void setEnable(boolean set){
    txtName.setEnabled(set);
    txtDPO.setEnabled(set);
    cmbTeacher.setEnabled(set);
  }

  /**
   * Defaults: empty name, one block, NN teacher. Selecting the teacher can fire
   * cmbTeacher_itemStateChanged, so callers lower changed afterwards.
   */
  void resetFields(){
    txtName.setText("");
    txtDPO.setText("1");
    cmbTeacher.setSelectedItem(empNN);
  }

  void txtName_keyPressed(KeyEvent e) {
    Debug.enter("SubjecttPane.txtName_keyPressed(KeyEvent)",debug_mode);
    if(!changed)
      changed=true;
    Debug.leave();
  }

  /**
   * Expected and maximum student counts are copied from the selected subject, so only name,
   * teacher and blocks can change here, and the lesson prompt in setSubject is triggered only by
   * teacher or block changes. The block text is parsed as a float: "2.5" saves 2.5, while "abc"
   * shows a dialog, resets the field to "1" and saves nothing.
   */
  void butSetSub_actionPerformed(ActionEvent e) {
    Debug.enter("SubjectPane.butSetSub_actionPerformed(ActionEvent)",debug_mode);
    SubjectBroker.Subject selectedSub=null;
    selectedSub=subList[lstSubjects.getSelectedIndex()];
    String name=txtName.getText();
    float blocks=-1;
    int exp,max;
    EmployeeBroker.Employee teacher = (EmployeeBroker.Employee)cmbTeacher.getSelectedItem();
    if(changed){
      if(name.length()==0){
        JOptionPane.showMessageDialog(this,getText("DIALOG_EMPTY_NAME"),getText("DIALOG_TITLE_INFO"),JOptionPane.INFORMATION_MESSAGE);
        Debug.leave();
        return;
      }
      exp=selectedSub.getExpStudentCount();
      max=selectedSub.getMaxStudentCount();
      try{
        blocks=new Float(txtDPO.getText()).floatValue();
      }catch(NumberFormatException exc){
        JOptionPane.showMessageDialog(this,getText("DIALOG_FALSE_BLOCK"),getText("DIALOG_TITLE_INFO"),JOptionPane.INFORMATION_MESSAGE);
        txtDPO.setText("1");
        Debug.leave();
        return;
      }
      setSubject(name,exp,max,blocks,teacher,selectedSub);
      // Reloading clears changed and the selection, so the form shows the stored state again.
      loadSubs();
    }
    Debug.leave();
  }

  //Aendern sich Schuelerzahlen, Lehrer oder Bloecke, werden abhaengige
  //Lektionen nach Rueckfrage geloescht.
  void setSubject(String name,int exp,int max,float blocks,EmployeeBroker.Employee teacher, SubjectBroker.Subject selected){
    // Lessons depend on student counts, teacher and block count, so changing any of these asks
    // before deleting the subject's lessons. The teacher is compared with equals and blocks by
    // exact float equality. A change to the name alone is saved directly. If the user declines,
    // nothing is saved, and the caller's loadSubs discards the edits.
    if((selected.getExpStudentCount()!=exp)||(selected.getMaxStudentCount()!=max)||(!teacher.equals(selected.getTeacher()))||(selected.getTotalBlocks()!=blocks)){
      LessonBroker.Lesson[] lessons=null;
      lessons=infoSeeker.getLessons(selected);
      if(lessons!=null){//Existieren Lektionen zum Fach gibts nen Dialog
        if(lessons.length>0){
          int choose = JOptionPane.showConfirmDialog(this,getText("DIALOG_DEP_LESSONS"),getText("DIALOG_TITLE_WARNING"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
          if(choose==JOptionPane.YES_OPTION){
            creator.deleteLessons(lessons);
            creator.setSubject(name,exp,max,blocks,teacher,selected);
          }
        }else{
          creator.setSubject(name,exp,max,blocks,teacher,selected);
        }
      }
    }
    else{
      creator.setSubject(name,exp,max,blocks,teacher,selected);
    }
  }

  /**
   * New subjects get expected count 1 and a maximum taken from DEF_MAX, or 1000 when that text
   * does not parse as an integer. Only name, blocks and teacher come from the form.
   */
  void butAddSub_actionPerformed(ActionEvent e) {
    Debug.enter("SubjectPane.butAddSub_actionPerformed(ActionEvent)",debug_mode);
    String name = txtName.getText();
    int exp = 1;
    int max = 1000;
    try{
      max = new Integer(getText("DEF_MAX")).intValue();
    } catch(NumberFormatException exc){
    }
    float blocks=-1;
    EmployeeBroker.Employee teacher = (EmployeeBroker.Employee)cmbTeacher.getSelectedItem();
    if(changed){
      if(name.length()>0){
        try{
          blocks=new Float(txtDPO.getText()).floatValue();

        }catch(NumberFormatException exc){
          JOptionPane.showMessageDialog(this,getText("DIALOG_FALSE_BLOCK"),getText("DIALOG_TITLE_INFO"),JOptionPane.INFORMATION_MESSAGE);
          txtDPO.setText("1");
          Debug.leave();
          return;
        }
        // After creating, the list is reloaded and the fields are cleared so the next Add starts
        // from defaults.
        creator.createSubject(name,exp,max,blocks,teacher);
        changed=false;
        loadSubs();
        resetFields();
      }
      else{
        JOptionPane.showMessageDialog(this,getText("DIALOG_EMPTY_NAME"),getText("DIALOG_TITLE_INFO"),JOptionPane.INFORMATION_MESSAGE);
      }
    }
    Debug.leave();
  }

  /**
   * Each selected subject that has lessons gets its own confirmation; declining skips that subject
   * only. Subjects without lessons are deleted without asking.
   */
  void butDelSub_actionPerformed(ActionEvent e) {
    Debug.enter("SubjectPane.butDelSub_actionPerformed(ActionEvent)",debug_mode);
    LessonBroker.Lesson[] lessons = null;
    for(int i=0;i<selSubs.length;i++){
      lessons = infoSeeker.getLessons(selSubs[i]);
      if(lessons.length>0){
        int choose = JOptionPane.showConfirmDialog(this,getText("DIALOG_DEP_LESSONS"),getText("DIALOG_TITLE_WARNING"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        if(choose==JOptionPane.YES_OPTION)
          creator.deleteSubject(selSubs[i]);
      }
      else
        creator.deleteSubject(selSubs[i]);
    }
    loadSubs();
    lstSubjects.clearSelection();
    // Overrides the button state set by loadSubs, so Reset is disabled here as well.
    setBut(false,true,false,false);
    Debug.leave();
  }

  /**
   * Clicking the row that is already selected deselects it. selected_Sub is then set to -1, so the
   * next click on that row selects it again.
   */
  void lstSubjects_mousePressed(MouseEvent e) {
    Debug.enter("SubjectPane.lstSubjects_mousePressed(MouseEvent)",debug_mode);
    int selection =lstSubjects.getLeadSelectionIndex();
    if((selection >= 0)&&(selected_Sub == selection)){
      // The clear runs inside an adjusting span, so valueChanged skips the intermediate events it
      // raises.
      lstSubjects.setValueIsAdjusting(true);
      lstSubjects.clearSelection();
      txtName.setText("");
      setBut(false,true,false,false);
      selected_Sub=-1;
      lstSubjects.setValueIsAdjusting(false);
    }
    Debug.leave();
  }

  void lstSubjects_valueChanged(ListSelectionEvent e) {
    Debug.enter("SubjectPane.lstSubjects_valueChanged(ListSelectionEvent)",debug_mode);
    // Ignores intermediate events while a selection is being dragged or adjusted and acts only on
    // the final state.
    if(e.getValueIsAdjusting()){
      Debug.leave();
      return;
    }
    int[] selected = lstSubjects.getSelectedIndices();
    SubjectBroker.Subject selSub=null;
    int selIndex = lstSubjects.getSelectedIndex();
    // No selection: clear the form and allow only Add and Reset.
    if(selected.length==0){
      changed = false;
      txtName.setText("");
      setEnable(true);
      resetFields();
      setBut(false,true,false,true);
    }
    else if(selected.length==1){
      // One selection: load its values into the form and enable Set, Delete and Reset. Setting the
      // teacher can raise changed, so changed is lowered at the end of this branch.
      setEnable(true);
      selSub=subList[lstSubjects.getSelectedIndex()];
      txtName.setText(selSub.getName());
      // Blocks are shown through float-to-string conversion, so 2 blocks appears as "2.0".
      txtDPO.setText(selSub.getTotalBlocks()+"");
      cmbTeacher.setSelectedItem(selSub.getTeacher());
      setBut(true,false,true,true);
      selected_Sub=selected[0];
      selSubs = new SubjectBroker.Subject[1];
      selSubs[0]=selSub;
      changed=false;
    }
    //mulitSelection
    else{
      // Several selections: only Delete is possible. The fields are disabled and reset, and
      // selSubs collects every selected subject in row order.
      int[] sInd=null;
      sInd=lstSubjects.getSelectedIndices();
      selSubs = new SubjectBroker.Subject[sInd.length];
      for(int i=0;i<sInd.length;i++)
        selSubs[i]=subList[sInd[i]];
      resetFields();
      setBut(false,false,true,false);
      setEnable(false);
      changed=false;
    }
    // getSelectedIndex gives the lowest selected row, or -1 when nothing is selected.
    selected_Sub=lstSubjects.getSelectedIndex();
    Debug.leave();
  }

  void txtExp_keyPressed(KeyEvent e) {
    changed=true;
  }

  void txtMax_keyPressed(KeyEvent e) {
    changed=true;
  }

  /**
   * Block edits count as changes.
   */
  void txtDPO_keyPressed(KeyEvent e) {
    changed=true;
  }

  /**
   * Any selection event on the teacher combo, whether from the user or from code, raises changed.
   */
  void cmbTeacher_itemStateChanged(ItemEvent e) {
    changed = true;
  }

  /**
   * With exactly one row selected, the form is restored from the stored subject; otherwise it
   * returns to the defaults.
   */
  void butReset_actionPerformed(ActionEvent e) {
    int[] selected = lstSubjects.getSelectedIndices();
    if(selected.length==1){
      txtName.setText(subList[selected[0]].getName());
      txtDPO.setText(subList[selected[0]].getTotalBlocks()+"");
      cmbTeacher.setSelectedItem(subList[selected[0]].getTeacher());
    }
    else
      resetFields();
  }

  /**
   * Hover notifications go to the registered listener, if any; the list and its panel report
   * MESSAGE, while the edit panel reports DATA.
   */
  void lstSubjects_mouseEntered(MouseEvent e) {
    if(listener!=null)
      listener.actionPerformed(new ActionEvent(this,MESSAGE,LISTENERCODE ));
  }

  void panSubjects_mouseEntered(MouseEvent e) {
    if(listener!=null)
      listener.actionPerformed(new ActionEvent(this,MESSAGE,LISTENERCODE ));
  }

  void panChoose_mouseEntered(MouseEvent e) {
    if(listener!=null)
      listener.actionPerformed(new ActionEvent(this,DATA,LISTENERCODE ));
  }

}
