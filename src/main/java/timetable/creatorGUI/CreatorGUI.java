/*
 * Builds and runs the main window for editing timetable data: a row of toggle buttons along the
 * top picks one of six data panes, which sit in a card layout on the left, and an HTML help pane
 * sits on the right. The constructor creates a DefaultControlUnit from a JDBC URL and passes it to
 * every pane, so all panes share one control unit, and exit() closes its database. Hover events
 * from the top buttons, and events sent by the panes, reach one shared listener. That listener
 * turns the event's source or action command, plus its ID, into a key such as "CREATORGUI_4" and
 * has HelpControl load the help file that rbInit registered under that key.
 */
package timetable.creatorGUI;

import gui.HelpControl;
import gui.Settings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import timetable.control.ControlUnit;
import timetable.control.DefaultControlUnit;

/**
 * The CreatorGUI is the main window to create
 * a timetable. It contains the following panes to
 * manage the various objects (employees, rooms, etc.):
 *
 * generalInfoPane  : To manage blocks
 * genHearerPane    : To manage groups of hearers
 * genRoomPane      : To manage collections of rooms
 * equipmentPane    : To manage equipment
 * employeePane     : To manage employees
 * genSubjectPane   : To manage subjects
 *
 * On the right the CreatorGUI has a help pane. When the
 * mouse enters a button, the html help file registered for
 * that button is loaded into the help pane.
 */

public class CreatorGUI extends JFrame {
   JMenuBar jMenuBar1 = new JMenuBar();
   TitledBorder titledBorder1;

   TitledBorder titledBorder2;
   TitledBorder titledBorder3;
   /**
    * Shared by all six panes, which receive it in jbInit, and used by exit() to close the
    * database; it must be assigned before jbInit runs.
    */
   ControlUnit controlUnit = null;
   ActionListener listener = new ActionListener()
   /**
  * The action-listener "listener". Every panel or button
  * sends an event when the mouse enters it. The
  * listener will change the help pane to the right text.
  */
   {
      // Each pane receives this listener through setActionListener, while the frame's own buttons
      // call it directly from their mouseEntered handlers with the frame as source, so both routes
      // end in updateHelpPane.
      public void actionPerformed(ActionEvent e) {
         updateHelpPane(e);
      }
   };
   TitledBorder titledBorder4;
   /**
    * The left side holds the card panel and the right side holds the help panel; the divider is
    * placed at 450 pixels in jbInit, matching the card panel's preferred width.
    */
   JSplitPane splPane = new JSplitPane();
   JScrollPane scrHelp1 = new JScrollPane();
   JPanel panHelp1 = new JPanel();
   BorderLayout borderLayout2 = new BorderLayout();
   BorderLayout borderLayout1 = new BorderLayout();
   /**
    * Each pane is added under its class's title string, and the toggle handlers show a card by
    * that same string, so a pane's title and its card name must stay identical.
    */
   JPanel panCards = new JPanel();
   CardLayout cardLayout1 = new CardLayout();

   /**
     * The JToggleButtons for selecting the Cards on the left
     */
   ButtonGroup butGroupCards = new ButtonGroup();
   JPanel jPanel1 = new JPanel();
   JToggleButton tglButGeneral = new JToggleButton();
   JToggleButton tglButEmployee = new JToggleButton();
   JToggleButton tglButHearer = new JToggleButton();
   JToggleButton tglButEquipment = new JToggleButton();
   JToggleButton tglButRoom = new JToggleButton();
   JToggleButton tglButSubject = new JToggleButton();
   GenSubjectPane genSubjectPane;
   GenHearerPane genHearerPane;
   GenRoomPane genRoomPane;
   EquipmentPane equipmentPane;
   EmployeePane employeePane;
   GeneralInfoPane generalInfoPane;
   /**
    * Read-only HTML view; rbInit registers it with the HelpControl, which then loads each help
    * page into it.
    */
   JEditorPane edtHelp = new JEditorPane();
   Border border1;
   TitledBorder titledBorder5;
   Border border2;
   TitledBorder titledBorder6;

   /**
    * Prefix for help keys whose event source is the frame itself; for example, event ID 7 from the
    * exit button becomes "CREATORGUI_7", the quit help file.
    */
   static final String LISTENERCODE = "CREATORGUI";

   /**
    *
    * The Constructor to create the GUI
    *
    * @param mdb The JDBC URL of the database
    */
   public CreatorGUI(String mdb) {
      // If the control unit or jbInit throws, the trace is printed and the constructor throws, so
      // no partly built frame is returned.
      try {

     // Created before jbInit because every pane constructor in jbInit takes this control unit.
     controlUnit = new DefaultControlUnit(mdb);

    jbInit();

      }
      catch (Exception e) {
         e.printStackTrace();
         // Wrapping the cause keeps the original exception reachable for callers that catch this
         // one.
         throw new IllegalStateException("The data editor cannot be built.", e);
      }
   }

   /**
    * Starts the data editor; args[0], when given, is the JDBC URL of the database.
    */
   public static void main(String[] args) {
      // With no arguments, DefaultControlUnit.DEFAULT_URL is used; only args[0] is read and any
      // further arguments are ignored.
      new CreatorGUI(args.length > 0 ? args[0] : DefaultControlUnit.DEFAULT_URL).setVisible(true);
   }

   private void jbInit() throws Exception {

      // Runs first so the help controller and its file table exist before the panes are built and
      // the listeners are wired.
      rbInit();

      // All six panes share the one control unit, so changes made through one pane go to the same
      // database the others use.
      generalInfoPane = new GeneralInfoPane(controlUnit);
      genHearerPane = new GenHearerPane(controlUnit);
      genRoomPane = new GenRoomPane(controlUnit);
      equipmentPane = new EquipmentPane(controlUnit);
      employeePane = new EmployeePane(controlUnit);
      genSubjectPane = new GenSubjectPane(controlUnit);
      border1 = BorderFactory.createEtchedBorder(Color.white,
              new Color(134,
                        134,
                        134));
      border2 = BorderFactory.createEtchedBorder(Color.white,
              new Color(134,
                        134,
                        134));
      // Etched border with an empty title, used as the frame of the help scroll pane.
      titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, Color.lightGray),
                                              "");

      generalInfoPane.setBackground(Settings.getDefaultPanelColor());
      // Without this call the pane's hover events would not reach updateHelpPane, and the help
      // pane would not change for that pane's controls.
      generalInfoPane.setActionListener(listener);
      genHearerPane.setBackground(Settings.getDefaultPanelColor());
      genHearerPane.setActionListener(listener);
      genRoomPane.setBackground(Settings.getDefaultPanelColor());
      genRoomPane.setActionListener(listener);
      employeePane.setBackground(Settings.getDefaultPanelColor());
      employeePane.setActionListener(listener);
      equipmentPane.setBackground(Settings.getDefaultPanelColor());
      equipmentPane.setActionListener(listener);
      genSubjectPane.setBackground(Settings.getDefaultPanelColor());
      genSubjectPane.setActionListener(listener);
      this.setSize(new Dimension(800, 600));
      this.getContentPane().setBackground(Settings.getDefaultPanelColor());
      this.setJMenuBar(jMenuBar1);
      this.setTitle("Creator");
      this.getContentPane().setLayout(borderLayout1);
      scrHelp1.setPreferredSize(new Dimension(100, 200));
      scrHelp1.getViewport().setBackground(Settings.getDefaultPanelColor());
      scrHelp1.setBorder(titledBorder6);
      panHelp1.setLayout(borderLayout2);
      panHelp1.setBackground(Settings.getDefaultPanelColor());
      // A zero minimum size lets the split pane divider move fully to the right and hide the help
      // pane.
      panHelp1.setMinimumSize(new Dimension(0, 0));
      panHelp1.setPreferredSize(new Dimension(400, 200));
      splPane.setBackground(Settings.getDefaultPanelColor());
      splPane.setMinimumSize(new Dimension(480, 306));
      splPane.setRightComponent(panHelp1);
      panCards.setBackground(Settings.getDefaultPanelColor());
      panCards.setMinimumSize(new Dimension(450, 304));
      panCards.setPreferredSize(new Dimension(450, 400));
      panCards.setLayout(cardLayout1);
      tglButGeneral.setText(GeneralInfoPane.title);
      // Selected at start to match the card shown at the end of jbInit, which is the general-info
      // pane.
      tglButGeneral.setSelected(true);
      tglButGeneral.setBackground(Settings.getDefaultButtonColor());
      tglButGeneral.setFont(new java.awt.Font("Dialog", 0, 12));
      // Each top toggle gets two listeners: a mouse-enter listener that updates the help pane, and
      // an action listener that switches the card.
      tglButGeneral.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            tglButGeneral_mouseEntered(e);
         }
      });
      tglButGeneral.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tglButGeneral_actionPerformed(e);
         }
      });
      tglButEmployee.setText(EmployeePane.title);
      tglButEmployee.setBackground(Settings.getDefaultButtonColor());
      tglButEmployee.setFont(new java.awt.Font("Dialog", 0, 12));
      tglButEmployee.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            tglButEmployee_mouseEntered(e);
         }
      });
      tglButEmployee.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tglButEmployee_actionPerformed(e);
         }
      });
      tglButHearer.setText(GenHearerPane.title);
      tglButHearer.setBackground(Settings.getDefaultButtonColor());
      tglButHearer.setFont(new java.awt.Font("Dialog", 0, 12));
      tglButHearer.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            tglButHearer_mouseEntered(e);
         }
      });
      tglButHearer.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tglButHearer_actionPerformed(e);
         }
      });
      tglButEquipment.setText(EquipmentPane.title);
      tglButEquipment.setBackground(Settings.getDefaultButtonColor());
      tglButEquipment.setFont(new java.awt.Font("Dialog", 0, 12));
      tglButEquipment.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
             tglButEquipment_mouseEntered(e);
          }
       });
       tglButEquipment.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             tglButEquipment_actionPerformed(e);
          }
       });
       tglButRoom.setText(GenRoomPane.title);
       tglButRoom.setBackground(Settings.getDefaultButtonColor());
       tglButRoom.setFont(new java.awt.Font("Dialog", 0, 12));
       tglButRoom.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
             tglButRoom_mouseEntered(e);
          }
       });
       tglButRoom.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             tglButRoom_actionPerformed(e);
          }
       });
       tglButSubject.setText(GenSubjectPane.title);
       tglButSubject.setBackground(Settings.getDefaultButtonColor());
       tglButSubject.setFont(new java.awt.Font("Dialog", 0, 12));
       tglButSubject.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
             tglButSubject_mouseEntered(e);
          }
       });
       tglButSubject.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             tglButSubject_actionPerformed(e);
          }
       });
       // The field gridBagLayout1 is declared further down, but its initializer runs before the
       // constructor body, so it is already built here; the same holds for butExit.
       jPanel1.setLayout(gridBagLayout1);
       jPanel1.setBackground(Settings.getDefaultPanelColor());
       jPanel1.setBorder(BorderFactory.createEtchedBorder());
       // HTML content type so the help files registered in rbInit are rendered rather than shown
       // as source text.
       edtHelp.setContentType("text/html");
       edtHelp.setEditable(false);
       edtHelp.setBackground(Settings.getDefaultBackground());
       butExit.setBackground(Settings.getDefaultButtonColor());
       butExit.setMaximumSize(new Dimension(71, 25));
       butExit.setMinimumSize(new Dimension(71, 25));
       butExit.setPreferredSize(new Dimension(71, 25));
       // Label text is set here directly, unlike the toggles, which take their labels from the
       // pane titles.
       butExit.setText("Beenden");
       butExit.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
             butExit_mouseEntered(e);
          }
       });
       butExit.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             butExit_actionPerformed(e);
          }
       });

      // The split pane fills the centre and the button bar sits at the north edge of the content
      // pane.
      getContentPane().add(splPane, BorderLayout.CENTER);
      // The LEFT and RIGHT constraint strings tell JSplitPane which side receives each component.
      splPane.add(panHelp1, javax.swing.JSplitPane.RIGHT);
      panHelp1.add(scrHelp1, BorderLayout.CENTER);
      scrHelp1.getViewport().add(edtHelp, null);
      splPane.add(panCards, javax.swing.JSplitPane.LEFT);
      getContentPane().add(jPanel1, BorderLayout.NORTH);
      // All seven controls sit in row 1, columns 1 to 7, with equal weights so they share the
      // width. The exit button's left inset of 50 leaves a gap between it and the toggles.
      jPanel1.add(tglButGeneral, new GridBagConstraints(1,
              1,
              1,
              1,
              1.0,
              1.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(5, 5, 5, 0),
              0,
              0));
      jPanel1.add(tglButEmployee, new GridBagConstraints(2,
              1,
              1,
              1,
              1.0,
              1.0,
              GridBagConstraints.CENTER,
              GridBagConstraints.HORIZONTAL,
              new Insets(5, 5, 5, 0),
              0,
              0));
      jPanel1.add(tglButEquipment, new GridBagConstraints(3,
            1,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 0),
            0,
            0));
      jPanel1.add(tglButRoom, new GridBagConstraints(4,
            1,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 0),
            0,
            0));
      jPanel1.add(tglButHearer, new GridBagConstraints(5,
              1,
              1,
              1,
              1.0,
              1.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(5, 5, 5, 0),
              0,
              0));
      jPanel1.add(tglButSubject, new GridBagConstraints(6,
              1,
              1,
              1,
              1.0,
              1.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(5, 5, 5, 0),
              0,
              0));
      jPanel1.add(butExit, new GridBagConstraints(7,
              1,
              1,
              1,
              1.0,
              1.0,
              GridBagConstraints.EAST,
              GridBagConstraints.HORIZONTAL,
              new Insets(5, 50, 5, 5),
              0,
              0));
      splPane.setDividerLocation(450);
      // The group makes the six card toggles mutually exclusive, so exactly one looks selected
      // once the user picks one. The exit button is left out of the group because it is not a card
      // selector.
      butGroupCards.add(tglButGeneral);
      butGroupCards.add(tglButEquipment);
      butGroupCards.add(tglButEmployee);
      butGroupCards.add(tglButRoom);
      butGroupCards.add(tglButHearer);
      butGroupCards.add(tglButSubject);
      // Cards are registered by title, so the order of these add calls does not decide what is
      // visible; the show call below picks the general-info card explicitly.
      panCards.add(genSubjectPane, GenSubjectPane.title);
      panCards.add(genHearerPane, GenHearerPane.title);
      panCards.add(genRoomPane, GenRoomPane.title);
      panCards.add(equipmentPane, EquipmentPane.title);
      panCards.add(employeePane, EmployeePane.title);
      panCards.add(generalInfoPane, GeneralInfoPane.title);
      cardLayout1.show(panCards, GeneralInfoPane.title);
      // grabFocus moves keyboard focus to the general toggle so the selected card's button starts
      // focused.
      tglButGeneral.grabFocus();
   }

   /**
    * We have to handle the window close event by the exit button on the titlebar manually
    * and perform the exit method. This closes the database before the program ends.
    */
   protected void processWindowEvent(WindowEvent e) {
      // The superclass runs first so the frame's normal close handling and registered window
      // listeners see the event before the process ends.
      super.processWindowEvent(e);

     // Only WINDOW_CLOSING triggers exit(); other window events such as iconify or activate pass
     // through unchanged.
     if (e.getID() == WindowEvent.WINDOW_CLOSING)
         exit();
   }

   /**
    * Closes the database before ending the process. If close throws, the trace is printed and the
    * process ends with status 1.
    */
   public void exit() {
     try {
         // The database is closed before System.exit, so the process never ends with status 0
         // while the database is still open.
         this.controlUnit.getDB().close();
         System.exit(0);
       }
       catch (Exception ex) {
      ex.printStackTrace();
      // Status 1 signals that closing the database failed; the process still ends.
      System.exit(1);
       }

   }

   /**
    * This is the Control Unit to handle the help
    */
   HelpControl hctrl = null;

   /**
    * Declared after the methods, but initialized together with the other fields before the
    * constructor body, so jbInit can use it.
    */
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   JButton butExit = new JButton();

   private void rbInit() throws Exception {

    // Relative path, resolved against the process's working directory, so the help files are found
    // only when the program starts from the directory that contains helpfiles.
    File helpDir = new File("./helpfiles");

    // hctrl is created here and not in its declaration, so setHelpFile relies on this method
    // having run.
    hctrl = new HelpControl(helpDir);
    // Binds the editor pane to the controller so that setPage calls load into the visible help
    // area.
    hctrl.registerEditorPane(this.edtHelp);

    // strings containing the file-names for the help-files

    String creatorGUI_1Name = "CreatorGui_GenInfoPane.html";
    String creatorGUI_2Name = "CreatorGui_EmployeePane.html";
    String creatorGUI_3Name = "CreatorGui_EquipmentPane.html";
    String creatorGUI_5Name = "CreatorGui_GenHearerPane.html";
    String creatorGUI_4Name = "CreatorGui_GenRoomPane.html";
    String creatorGUI_6Name = "CreatorGui_GenSubjectPane.html";
    String creatorGUI_7Name = "CreatorGui_Quit.html";
    String generalInfoPane_help1 = "GenInfoPane_Help1.html";
    String generalInfoPane_help2 = "GenInfoPane_Help2.html";
    String generalInfoPane_help3 = "GenInfoPane_Help3.html";
    String employeePane_help1 = "EmployeePane_Help1.html";
    String employeePane_help2 = "EmployeePane_Help2.html";
    String equipmentPane_help1 = "EquipmentPane_Help1.html";
    String equipmentPane_help2 = "EquipmentPane_Help2.html";
    String genRoomPane_help1 = "GenRoomPane_Help1.html";
    String genRoomPane_help2 = "GenRoomPane_Help2.html";
    String roomPane_help1 = "RoomPane_Help1.html";
    String roomPane_help2 = "RoomPane_Help2.html";
    String roomEquipmentPane_help1 = "RoomEquipmentPane_Help1.html";
    String roomEquipmentPane_help2 = "RoomEquipmentPane_Help2.html";
    String roomEquipmentPane_help3 = "RoomEquipmentPane_Help3.html";
    String genHearerPane_help1 = "GenHearerPane_Help1.html";
    String genHearerPane_help2 = "GenHearerPane_Help2.html";
    String genSubjectPane_help1 = "GenSubjectPane_Help1.html";
    String genSubjectPane_help2 = "GenSubjectPane_Help2.html";
    String genSubjectPane_help3 = "GenSubjectPane_Help3.html";
    String hearerAmountPane_help1 = "HearerAmountPane_Help1.html";
    String hearerPane_help1 = "HearerPane_Help1.html";
    String hearerPane_help2 = "HearerPane_Help2.html";
    String subjectPane_help1 = "SubjectPane_Help1.html";
    String subjectPane_help2 = "SubjectPane_Help2.html";
    String subjectHearerPane_help1 =
          "SubjectHearerPane_Help1.html";
    String subjectHearerPane_help2 =
          "SubjectHearerPane_Help2.html";
    String subjectHearerPane_help3 =
          "SubjectHearerPane_Help3.html";
    String subjectHearerPane_help4 =
          "SubjectHearerPane_Help4.html";
    String subjectEquipmentPane_help1 =
          "SubjectEquipmentPane_Help1.html";
    String subjectEquipmentPane_help2 =
          "SubjectEquipmentPane_Help2.html";
    String subjectEquipmentPane_help3 =
          "SubjectEquipmentPane_Help3.html";
    String subjectEquipmentPane_help4 =
          "SubjectEquipmentPane_Help4.html";

    // Help keys follow the pattern listenerCode + "_" + eventId, the same string setHelpFile
    // builds. These seven match the frame's hover events: general 1, employee 2, equipment 3, room
    // 4, hearer 5, subject 6, exit 7.
    hctrl.registerHelpfile("CREATORGUI_1", creatorGUI_1Name);

    hctrl.registerHelpfile("CREATORGUI_2", creatorGUI_2Name);

    hctrl.registerHelpfile("CREATORGUI_3", creatorGUI_3Name);

    hctrl.registerHelpfile("CREATORGUI_5", creatorGUI_5Name);

    hctrl.registerHelpfile("CREATORGUI_4", creatorGUI_4Name);

    hctrl.registerHelpfile("CREATORGUI_6", creatorGUI_6Name);

    hctrl.registerHelpfile("CREATORGUI_7", creatorGUI_7Name);

    // Keys for events sent by the panes, and by controls that set one of the action commands
    // checked in updateHelpPane; the number after the underscore is the event ID those controls
    // send.
    hctrl.registerHelpfile("GENERAL_1",generalInfoPane_help1);
    hctrl.registerHelpfile("GENERAL_2",generalInfoPane_help2);
    hctrl.registerHelpfile("GENERAL_3",generalInfoPane_help3);

    hctrl.registerHelpfile("EMPLOYEE_1",employeePane_help1);
    hctrl.registerHelpfile("EMPLOYEE_2",employeePane_help2);

    hctrl.registerHelpfile("EQUIPMENT_1",equipmentPane_help1);
    hctrl.registerHelpfile("EQUIPMENT_2",equipmentPane_help2);

    hctrl.registerHelpfile("GEN_ROOM_1",genRoomPane_help1);
    hctrl.registerHelpfile("GEN_ROOM_2",genRoomPane_help2);

    hctrl.registerHelpfile("ROOM_1",roomPane_help1);
    hctrl.registerHelpfile("ROOM_2",roomPane_help2);

    hctrl.registerHelpfile("ROOM_EQUIP_1",roomEquipmentPane_help1);
    hctrl.registerHelpfile("ROOM_EQUIP_2",roomEquipmentPane_help2);
    hctrl.registerHelpfile("ROOM_EQUIP_3",roomEquipmentPane_help3);

    hctrl.registerHelpfile("GEN_HEARER_1",genHearerPane_help1);
    hctrl.registerHelpfile("GEN_HEARER_2",genHearerPane_help2);

    hctrl.registerHelpfile("GEN_SUBJECT_1",genSubjectPane_help1);
    hctrl.registerHelpfile("GEN_SUBJECT_2",genSubjectPane_help2);
    hctrl.registerHelpfile("GEN_SUBJECT_3",genSubjectPane_help3);

    hctrl.registerHelpfile("HEARER_AMOUNT_1",hearerAmountPane_help1);

    hctrl.registerHelpfile("HEARER_1",hearerPane_help1);
    hctrl.registerHelpfile("HEARER_2",hearerPane_help2);

    hctrl.registerHelpfile("SUBJECT_1",subjectPane_help1);
    hctrl.registerHelpfile("SUBJECT_2",subjectPane_help2);

    hctrl.registerHelpfile("SUBJECT_HEARER_1",subjectHearerPane_help1);
    hctrl.registerHelpfile("SUBJECT_HEARER_2",subjectHearerPane_help2);
    hctrl.registerHelpfile("SUBJECT_HEARER_3",subjectHearerPane_help3);
    hctrl.registerHelpfile("SUBJECT_HEARER_4",subjectHearerPane_help4);

    hctrl.registerHelpfile("SUBJECT_EQUIPMENT_1",subjectEquipmentPane_help1);
    hctrl.registerHelpfile("SUBJECT_EQUIPMENT_2",subjectEquipmentPane_help2);
    hctrl.registerHelpfile("SUBJECT_EQUIPMENT_3",subjectEquipmentPane_help3);
    hctrl.registerHelpfile("SUBJECT_EQUIPMENT_4",subjectEquipmentPane_help4);
   }

   /**
    * Chooses a help prefix in two stages. The event source is compared by identity with the frame
    * and the six panes first. Only when the source matches none of them is the action command
    * compared with the nested-pane codes. For example, a hover on the room toggle sends ID 4 with
    * the frame as source, giving "CREATORGUI_4" and CreatorGui_GenRoomPane.html. An event whose
    * source and command match nothing leaves the help pane unchanged.
    */
   public void updateHelpPane(ActionEvent e) {
      ResourceBundle rb = null;

    if (e.getSource() == this)
            setHelpFile(LISTENERCODE, e.getID());

    else if (e.getSource() == generalInfoPane)
            setHelpFile("GENERAL", e.getID());

    else if (e.getSource() == genHearerPane)
         setHelpFile("GEN_HEARER", e.getID());

    else if (e.getSource() == genRoomPane)
         setHelpFile("GEN_ROOM", e.getID());

    else if (e.getSource() == genSubjectPane)
            setHelpFile("GEN_SUBJECT", e.getID());

    else if (e.getSource() == employeePane)
            setHelpFile("EMPLOYEE", e.getID());

    else if (e.getSource() == equipmentPane)
            setHelpFile("EQUIPMENT", e.getID());

    else if (e.getActionCommand().equals("SUBJECT"))
         setHelpFile("SUBJECT", e.getID());

    else if (e.getActionCommand().equals("SUBJECT_EQUIPMENT"))
         setHelpFile("SUBJECT_EQUIPMENT", e.getID());

    else if (e.getActionCommand().equals("SUBJECT_HEARER"))
         setHelpFile("SUBJECT_HEARER", e.getID());

    else if (e.getActionCommand().equals("HEARER"))
         setHelpFile("HEARER", e.getID());

    else if (e.getActionCommand().equals("HEARER_AMOUNT"))
         setHelpFile("HEARER_AMOUNT", e.getID());

    else if (e.getActionCommand().equals("ROOM"))
         setHelpFile("ROOM", e.getID());

    else if (e.getActionCommand().equals("ROOM_EQUIP"))
         setHelpFile("ROOM_EQUIP", e.getID());
   }

   /**
    * Builds the key by joining the code and ID with an underscore; for example, ("GENERAL", 2)
    * gives "GENERAL_2", which rbInit maps to GenInfoPane_Help2.html.
    */
   public void setHelpFile(String listenerCode, int eventId) {
     hctrl.setPage(listenerCode+"_"+eventId);
   }

   // gets an text from resource bundle
   // catches exceptions

   public String getText(ResourceBundle rb, String key){
      // Starting from the key means the caller gets the key back, never null, when the bundle
      // lacks the entry.
      String rv = key;
      try {
    rv = rb.getString(key);
      }
      catch (MissingResourceException exc) {
    rv = key;
      }
      return rv;
   }

   void tglButGeneral_actionPerformed(ActionEvent e) {
    // After the card switch, focus moves to the first add button of the pane now shown.
    cardLayout1.show(panCards, GeneralInfoPane.title);
    this.generalInfoPane.butAddBlock.grabFocus();
   }

   void tglButEmployee_actionPerformed(ActionEvent e) {
    cardLayout1.show(panCards, EmployeePane.title);
    this.employeePane.butAddEmp.grabFocus();
   }

   void tglButEquipment_actionPerformed(ActionEvent e) {
    cardLayout1.show(panCards, EquipmentPane.title);
    this.equipmentPane.butAddEquip.grabFocus();
   }

   void tglButRoom_actionPerformed(ActionEvent e) {
      // Unlike the general, employee and equipment cards, the room, hearer and subject panes have
      // load() called each time before they are shown.
      genRoomPane.load();
      cardLayout1.show(panCards, GenRoomPane.title);
      this.genRoomPane.tglButRoom.grabFocus();
   }

   void tglButHearer_actionPerformed(ActionEvent e) {
   genHearerPane.load();
    cardLayout1.show(panCards, GenHearerPane.title);
    this.genHearerPane.tglButHearer.grabFocus();
   }

   void tglButSubject_actionPerformed(ActionEvent e) {
    genSubjectPane.load();
    cardLayout1.show(panCards, GenSubjectPane.title);
    this.genSubjectPane.tglButSubject.grabFocus();
   }

   void tglButGeneral_mouseEntered(MouseEvent e) {
    // Only the ID matters for the help lookup; together with the frame as source it selects
    // "CREATORGUI_1", and the "GUI" command string is not examined, because the source check
    // matches first.
    listener.actionPerformed(new ActionEvent(this, 1, "GUI"));
   }

   void tglButEmployee_mouseEntered(MouseEvent e) {
    	  listener.actionPerformed(new ActionEvent(this, 2, "GUI"));
   }

   void tglButEquipment_mouseEntered(MouseEvent e) {
    listener.actionPerformed(new ActionEvent(this, 3, "GUI"));
   }

   void tglButRoom_mouseEntered(MouseEvent e) {
    listener.actionPerformed(new ActionEvent(this, 4, "GUI"));
   }

   void tglButHearer_mouseEntered(MouseEvent e) {
    listener.actionPerformed(new ActionEvent(this, 5, "GUI"));
   }

   void tglButSubject_mouseEntered(MouseEvent e) {
    listener.actionPerformed(new ActionEvent(this, 6, "GUI"));
   }

   void butExit_actionPerformed(ActionEvent e) {
    // Same path as closing the window from the title bar: the database is closed, then the process
    // ends.
    exit();
   }

   void butExit_mouseEntered(MouseEvent e) {
    // ID 7 maps to "CREATORGUI_7", the quit help file registered in rbInit.
    listener.actionPerformed(new ActionEvent(this, 7, "GUI"));
   }
}
