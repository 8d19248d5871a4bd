/*
 * Builds the main window of a timetable planner: a CardLayout holds four views (lesson planning,
 * room, hearer and employee plans) picked by toggle buttons. In the lesson view the user picks a
 * teacher, a subject, a free timetable cell by click or drag-and-drop, a week frequency, a room
 * and an assistant, then confirms with Ok; each step calls a GUIStub setter and moves it to a
 * numbered state. The constructor must run rbInit, jbInit and myInit in that order. The
 * drag-and-drop handlers share lastR, lastC and dragObject and return at once while
 * ReadyListener.ready is false.
 */
package gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import timetable.control.DefaultControlUnit;
import timetable.control.GUIStub;
import timetable.db.EmployeeBroker;
import timetable.db.EquipmentBroker;
import timetable.db.HearerBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;

/**
 * Fields with initializers, including the anonymous JList and JTable subclasses below, are built
 * before the constructor body runs, so jbInit can attach listeners and layouts to them straight
 * away.
 */
public class MainFrame extends JFrame {
    /**
     * Row height in pixels for all four timetables, set in myInit. Because room_table gets the
     * same height as the lesson table, the drag gesture handler can use room_table's row height to
     * find the middle of a lesson-table row.
     */
    private static final int ROW_HEIGHT= 76;
    /**
     * Preferred width in pixels of each timetable column from index 1 on; column 0 keeps the
     * table's default width.
     */
    private static final int COL_WIDTH = 120;
    /**
     * Location handed to the GUIStub constructor in myInit. It stays null when the no-argument
     * constructor is used; main passes args[0] or DefaultControlUnit.DEFAULT_URL.
     */
    private String MDB_PATH = null;
    /**
     * The colours are read once from Settings when the class loads and are shared by the renderers
     * and the layout code, so a change in Settings after loading has no effect on this frame.
     */
    private static Color defaultBackgroundColor = Settings.getDefaultBackground();
    static  Color defaultButtonColor     = Settings.getDefaultButtonColor();
    private static Color defaultPanelColor      = Settings.getDefaultPanelColor();

    /**
     * Filled in rbInit; every label, button text and the two wait messages come from this bundle.
     */
    private ResourceBundle rb;
    // The helpControl takes care of displaying the help text in edtHelp
    HelpControl helpControl = null; 

    /**
     * Keys passed to helpControl.setPage. rbInit registers each key it uses with an HTML file in
     * the help directory, and the handlers choose a key from the stub's current state.
     */
    private static String HELP_INIT           = "help_init";
    private static String HELP_SEL_TEACHER    = "help_sel_teacher";
    static  String HELP_SEL_SUBJECT    = "help_sel_subject";
    static  String HELP_SEL_SCHEDULE   = "help_sel_schedule";
    private static String HELP_WAIT_SUBJECT   = "help_wait_subject";
    private static String HELP_WAIT_MOVE      = "help_wait_move";
    private static String HELP_DRAG_SUBJECT   = "help_drag_subject";
    private static String HELP_OVER_TABLE     = "help_over_table";
    private static String HELP_OVER_ROOM      = "help_over_room";
    private static String HELP_OVER_ASSISTANT = "help_over_assistant";
    private static String HELP_OVER_OK        = "help_over_ok";
    private static String HELP_DEFAULT        = "help_default";
    /**
     * Both wait texts are replaced in rbInit by the bundle entries of the same names. They are
     * written straight into edtHelp while the readyListener is working and are replaced by a help
     * page when its callback runs.
     */
    private static String WAIT_FREE_SCHEDULES = "\n\nEs werden alle freien Termine berechnet, bitte warten Sie ...";
    private static String WAIT_MOVE_LESSON    = "Das Verschieben der Veranstaltung wird vorbereitet, bitte warten Sie...\nHalten Sie die Maustaste gedr\u00fcckt, bis die Berechnung beendet ist.";
    /**
     * One instance serves both the subject selection and the lesson move. Each of them installs
     * its own callback with setActionListener right before calling start, so the callback that
     * runs is the one set last.
     */
    ReadyListener readyListener = new ReadyListener();

    /**
     * Assigned only in myInit, so the lesson table's getCellRenderer checks it for null in case
     * the table is asked for a renderer before myInit has run.
     */
    GUIStub stub = null;
    /**
     * The constructor flag selects view-only mode: room, hearer and employee plans use
     * viewOnlyRenderer for all columns but 0, while the lesson table uses lessonRenderer except in
     * the cases picked in its getCellRenderer.
     */
    TimetableCellRenderer lessonRenderer = new TimetableCellRenderer(false);
    TimetableCellRenderer viewOnlyRenderer = new TimetableCellRenderer(true);
    
    /**
     * Empty models fetched from the stub in myInit and attached to room_table, semester_table and
     * table_employee; the combo box handlers refill them through stub.buildupTimetable when a new
     * entry is picked.
     */
    GUIStub.TimetableTableModel room_model = null;
    GUIStub.TimetableTableModel hearer_model = null;
    GUIStub.TimetableTableModel employee_model =null;
	
    /**
     * Draws subjects with inverted colours when selected. A subject with no remaining blocks is
     * drawn in italics, matching the handlers that refuse to drag or select it; for example 0.5
     * remaining blocks gives a plain font and 0 gives italics.
     */
    ListCellRenderer lstSubjectRenderer = new DefaultListCellRenderer() {  
        public Component getListCellRendererComponent(JList list, Object val, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
            // The selected row uses the button colour as background and the normal background
            // colour as text colour, the reverse of the unselected look.
            setForeground(isSelected? defaultBackgroundColor: Color.black);
            setBackground(isSelected? defaultButtonColor    : defaultBackgroundColor);
            // The cast relies on every element of the subject list model from stub.getSubjectList
            // being a SubjectBroker.Subject; another element type would throw ClassCastException
            // here.
            setFont(getFont().deriveFont( ((SubjectBroker.Subject)val).getRemainingBlocks() > 0? Font.PLAIN: Font.ITALIC ));
            return c;
        }
    }; 
	
    /**
     * The instance initializer installs a renderer that colours each room by its class level.
     */
    JList lstRoom = new JList() {
        {
            setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object val, int index, boolean isSelected, boolean cellHasFocus) {
                    Component c = super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
                    // Level 4 is drawn red, 3 green, 2 blue, 1 dark grey (0x555555), and any other
                    // value black.
                    int classLevel = ((RoomBroker.Room)val).getClassLevel();
                    if(classLevel == 4) {
                        setForeground(Color.red);
                    } else if (classLevel == 3){
                        setForeground(Color.green);
                    } else if (classLevel == 2){
                        setForeground(Color.blue);
                    } else if (classLevel == 1){
                        setForeground(new Color(0x55, 0x55, 0x55));
                    } else {
                        setForeground(Color.black);
                    }
                    return c;
                }
            });
        }
    };
	
    /**
     * Picks a renderer per cell of the lesson table: default for column 0, the sticky renderer for
     * the selected cell, viewOnlyRenderer for one column and lessonRenderer for the rest.
     */
    JTable tableLessonTimetable = new JTable() {
        public TableCellRenderer getCellRenderer(int row, int column) {
            boolean viewonly = false;
        
            // Column 0 holds the blocks, which the lesson renderers do not draw.
            if(column == 0)
                return super.getCellRenderer(row, column);

            // A column whose index equals the room table's column count is drawn view-only.
            if(stub != null && column == room_table.getModel().getColumnCount())
                viewonly = true;
	
            // The selected cell is checked before the view-only case, so it gets the sticky
            // renderer even in the view-only column. Both selected indices must match; when either
            // is -1 no cell gets it.
            if(stub != null && row == tableLessonTimetable.getSelectedRow()
                            && column == tableLessonTimetable.getSelectedColumn()) {
                return RendererMaster.getStickyRenderer();
            } else if(viewonly) 
                return viewOnlyRenderer;
            else
                return lessonRenderer;
        }
    };
	
    /**
     * The room, hearer and employee tables only show lessons: column 0 uses the default renderer
     * and every other column the view-only renderer.
     */
    JTable room_table = new JTable() {
        public TableCellRenderer getCellRenderer(int row, int column) {   
            if(column == 0)
                return super.getCellRenderer(row, column);
            else
                return viewOnlyRenderer;
        }
    };
    JTable semester_table = new JTable() {
        public TableCellRenderer getCellRenderer(int row, int column) {
            if(column == 0)
                return super.getCellRenderer(row, column);
            else
                return viewOnlyRenderer; 
        }
    };

    JTable table_employee = new JTable() {
        public TableCellRenderer getCellRenderer(int row, int column) {
            if(column == 0)
                return super.getCellRenderer(row, column);
            else
                return viewOnlyRenderer;
        }
    };
	
    //public for all to register as DataFlavor
    public static final DataFlavor lessonFlavor = new DataFlavor(timetable.db.LessonBroker.Lesson.class, "LessonBroker.Lesson");
    /**
     * LessonTransfer offers lessonFlavor and subjectFlavor, and SubjectTransfer offers
     * subjectFlavor and stringFlavor. The drop handlers test subjectFlavor, so a lesson dragged
     * out of the timetable passes the same checks as a subject dragged from the list.
     */
    public static final DataFlavor subjectFlavor = new DataFlavor(timetable.db.SubjectBroker.Subject.class, "SubjectBroker.Subject");

    //used for DnD-operation on subjectlist
    DragSource dndSourceSubjectList = null;
    /**
     * Drag source, drop target, gesture listener, source and target listeners and recognizer for
     * the subject list, all created in jbInit.
     */
    DropTarget dndTargetSubjectList = null;
    DragGestureListener dndGestureSubjectList = null;
    DragSourceListener dndSubjectListDragSourceListener = null;
    DropTargetListener dndSubjectListDropTargetListener = null;
    DragGestureRecognizer dndSubjectListGestureRecognizer = null;

    //used for DnD-operation on timetable
    private int lastR = -1;
    /**
     * Row and column of the cell the current drag last passed over, -1 when none. dragOver uses
     * them to skip repeated events inside one cell, drop and dragExit reset them, and dragDropEnd
     * uses them when a drag ends without a successful drop.
     */
    private int lastC = -1;
  
    DragSource dndSourceTimetable = null;
    DropTarget dndTargetTimetable = null;
    DragGestureListener dndGestureTimetable = null;
    DragSourceListener dndTimetableDragSourceListener = null;
    DropTargetListener dndTimetableDropTargetListener = null;

    JPanel contentPane;
    /**
     * Holds the four cards named panelRoom, panelHearer, panelLesson and panelEmployee; each
     * toggle button handler shows one of them by name.
     */
    JPanel cardholder = new JPanel();
    CardLayout cardLayout = new CardLayout();

    JPanel panRoomOption = new JPanel();
    JPanel panHearerOption = new JPanel();
    JToolBar toolbarNavigation = new JToolBar();
    JPanel panLessonOption = new JPanel();
    JSplitPane splitTeacherSubject = new JSplitPane();
    JSplitPane splitRoomAssistant = new JSplitPane();
    JPanel panLegend = new JPanel();
    
    JScrollPane scrLessonTimetable = new JScrollPane();

    JPanel panTeacher = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane scrTeacher = new JScrollPane();
    JList lstTeacher = new JList();
    JLabel lblTeacher = new JLabel();

    JPanel panSubject = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel lblSubject = new JLabel();
    JList lstSubject = new JList();
    JScrollPane scrSubject = new JScrollPane();

    JPanel panRoom = new JPanel();
    JPanel panAssistant = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel lblRoom = new JLabel();
    JLabel lblAssistant = new JLabel();
    JScrollPane scrRoom = new JScrollPane();
    JScrollPane scrAssistant = new JScrollPane();
    JList lstAssistant = new JList();

    BorderLayout borderLayout6 = new BorderLayout();
    ButtonGroup radGroup = new ButtonGroup();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JButton butOk = new JButton();
    JPanel panWeekly = new JPanel();
    JRadioButton radWeekly = new JRadioButton();
    JRadioButton radOdd = new JRadioButton();
    JRadioButton radEven = new JRadioButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    JPanel panHelp = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    BorderLayout borderLayout7 = new BorderLayout();
    JScrollPane scrRoomTable = new JScrollPane();

    JPanel panelRoomChoice = new JPanel();
    JLabel lblRoomChoice = new JLabel();
    JComboBox cmbRoomChoice = new JComboBox();

    BorderLayout borderLayout8 = new BorderLayout();
    JScrollPane scrSemesterChoice = new JScrollPane();
    JPanel panSemesterChoice = new JPanel();
    JLabel lblSemesterChoice = new JLabel();
    JComboBox cmbSemesterChoice = new JComboBox();
    ButtonGroup cardGroup = new ButtonGroup();
    JPanel panEmployeeplan = new JPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    JPanel panChooseEmployee = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JScrollPane scrollEmployeeLessons = new JScrollPane();
    JLabel lblChooseEmployee = new JLabel();
    JComboBox cmbEmployee = new JComboBox();
    /**
     * Shared HTML pane: helpControl loads help pages into it, while the wait messages and the room
     * equipment text are written into it directly with setText, so the last writer decides what is
     * shown.
     */
    JEditorPane edtHelp = new JEditorPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane scrHelp = new JScrollPane();
    JLabel lblFrequency = new JLabel();
    JLabel jLabel1 = new JLabel();
    JPanel panControl = new JPanel();

    JToggleButton butRoomplan = new JToggleButton();
    JToggleButton butEmployeeplan = new JToggleButton();
    JToggleButton butLessonplan = new JToggleButton();
    JToggleButton butHearerplan = new JToggleButton();
    JButton butExit = new JButton();

    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel jLabel2 = new JLabel();
    /**
     * Lesson picked by tableTimetable_dragGestureRecognized, reset to null at the start of each
     * gesture and read later by the readyListener callback that deletes the lesson from its slot.
     */
    LessonBroker.Lesson dragObject = null;
    /**
     * Background of edtHelp saved when a room is pressed and restored when the mouse is released.
     */
    private Color savedHelpBackground;

    /**
     * enableEvents lets processWindowEvent receive window events even though no WindowListener is
     * added. Any failure during the three init steps is printed and rethrown as
     * IllegalStateException with the cause attached; MDB_PATH stays null here.
     */
    public MainFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try  {
            rbInit();
            jbInit();
            myInit();
        } catch(Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("The planner cannot be built.", e);
        }
    }
  
    /**
     * Same as the no-argument constructor, but the given location is stored first so myInit can
     * hand it to GUIStub.
     */
    public MainFrame(String mdb) {
        MDB_PATH = mdb;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            rbInit();
            jbInit();
            myInit();
        } catch(Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("The planner cannot be built.", e);
        }
    }
    
    /**
     * Starts the planner; args[0], when given, is the JDBC URL of the database.
     */
    public static void main(String[] args) {
        // With no arguments the default URL of DefaultControlUnit is used; any further arguments
        // are ignored.
        new MainFrame(args.length > 0 ? args[0] : DefaultControlUnit.DEFAULT_URL).setVisible(true);
    }

    /**
     * Loads the bundle, creates the help control for the directory named by the HELPFILES entry,
     * registers the help files and sets all component texts. A missing bundle entry makes
     * getString throw MissingResourceException, which the constructor turns into
     * IllegalStateException.
     */
    void rbInit() throws Exception {
        rb = ResourceBundle.getBundle("timetable.properties.mainframe.MainFrame");
        // The help directory is taken from the bundle as a path; helpControl is created here, so
        // rbInit has to run before myInit registers edtHelp with it.
        File helpDir = new File(rb.getString("HELPFILES"));
        helpControl = new HelpControl(helpDir);
        helpControl.registerHelpfile(HELP_INIT          , "help_init.html");
        helpControl.registerHelpfile(HELP_SEL_TEACHER   , "help_sel_teacher.html"); 
        helpControl.registerHelpfile(HELP_SEL_SUBJECT   , "help_sel_subject.html"); 
        helpControl.registerHelpfile(HELP_SEL_SCHEDULE  , "help_sel_schedule.html"); 
        helpControl.registerHelpfile(HELP_WAIT_SUBJECT  , "help_wait_subject.html"); 
        helpControl.registerHelpfile(HELP_WAIT_MOVE     , "help_wait_move.html");
        helpControl.registerHelpfile(HELP_DRAG_SUBJECT  , "help_drag_subject.html"); 
        helpControl.registerHelpfile(HELP_OVER_TABLE    , "help_over_table.html"); 
        helpControl.registerHelpfile(HELP_OVER_ROOM     , "help_over_room.html"); 
        helpControl.registerHelpfile(HELP_OVER_ASSISTANT, "help_over_assistant.html"); 
        helpControl.registerHelpfile(HELP_DEFAULT       , "help_default.html");

        WAIT_FREE_SCHEDULES = rb.getString("WAIT_FREE_SCHEDULES");
        WAIT_MOVE_LESSON = rb.getString("WAIT_MOVE_LESSON");
            
        lblTeacher.setText(rb.getString("lblTeacher_text"));
        lblSubject.setText(rb.getString("lblSubject_text"));
        lblRoom.setText(rb.getString("lblRoom_text"));
        lblAssistant.setText(rb.getString("lblAssistant_text"));
        butOk.setText(rb.getString("butOk_text"));
        lblRoomChoice.setText(rb.getString("lblRoomChoice_text"));
        lblSemesterChoice.setText(rb.getString("lblSemesterChoice_text"));
        lblChooseEmployee.setText(rb.getString("lblChooseEmployee_text"));
        lblFrequency.setText(" " + rb.getString("lblFrequency_text"));
        butRoomplan.setText(rb.getString("butRoomplan_text"));
        butEmployeeplan.setText(rb.getString("butEmployeeplan_text"));
        butLessonplan.setText(rb.getString("butLessonplan_text"));
        butHearerplan.setText(rb.getString("butHearerplan_text"));
        butExit.setText(rb.getString("butExit_text"));
        radWeekly.setText(rb.getString("radWeekly_text"));
        radOdd.setText(rb.getString("radOdd_text"));
        radEven.setText(rb.getString("radEven_text"));
    }
    
    /**
     * Creates the drag-and-drop plumbing for the subject list and the lesson timetable, sets
     * colours and listeners, and builds the nested layouts of the four cards and the control bar.
     */
    private void jbInit() throws Exception {
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(borderLayout6);
        setSize(800, 600);
  
        dndSourceSubjectList = new DragSource();
        // The subject list's drag source listener ignores every event; the outcome of a subject
        // drag is handled by the drop targets of the timetable and of the subject list itself.
        dndSubjectListDragSourceListener = new DragSourceListener() {
            public void dragEnter(DragSourceDragEvent e) {}
            public void dragDropEnd(DragSourceDropEvent e) {}
            public void dropActionChanged(DragSourceDragEvent e) {}
            public void dragOver(DragSourceDragEvent e) {}
            public void dragExit(DragSourceEvent dse) {}
        }; 
        // The subject list is also a drop target, so a subject dragged back onto it cancels the
        // chosen slot in lstSubjectDropTarget_drop.
        dndSubjectListDropTargetListener = new DropTargetListener() {
            public void dragEnter(DropTargetDragEvent e) {}
            public void dragExit(DropTargetEvent dte) {}
            public void dragOver(DropTargetDragEvent dtde) {}
            public void drop(DropTargetDropEvent e) {
                lstSubjectDropTarget_drop(e);
            }
            public void dropActionChanged(DropTargetDragEvent e) {}
        };
        dndGestureSubjectList = new DragGestureListener() {
            public void dragGestureRecognized(DragGestureEvent event) {
                lstSubject_dragGestureRecognized(event);
            }
        };
        // Only move gestures start a drag; the recognizer is kept in a field, while the
        // timetable's recognizer below is not stored.
        dndSubjectListGestureRecognizer = dndSourceSubjectList.createDefaultDragGestureRecognizer(lstSubject, DnDConstants.ACTION_MOVE, dndGestureSubjectList);
        dndTargetSubjectList = new DropTarget(lstSubject, dndSubjectListDropTargetListener);
        dndSourceTimetable = new DragSource();
        // The timetable is both a drag source, for moving an existing lesson, and a drop target,
        // for subjects and lessons dropped on a free cell.
        dndTimetableDragSourceListener = new DragSourceListener() {
            public void dragDropEnd(DragSourceDropEvent e) {
                tableTimetableDragSource_dragDropEnd(e);
            }
            public void dragEnter(DragSourceDragEvent e) {}
            public void dragExit(DragSourceEvent e) {
                tableTimetableDragSource_dragExit(e);
            }
            public void dragOver(DragSourceDragEvent e) {}
            public void dropActionChanged(DragSourceDragEvent e) {}
        };
        dndTimetableDropTargetListener = new DropTargetListener() {
            public void dragEnter(DropTargetDragEvent e) {}
            public void dragExit(DropTargetEvent e) {
                tableTimetableDropTarget_dragExit(e);
            }
            public void dragOver(DropTargetDragEvent e) {
                tableTimetableDropTarget_dragOver(e);
            }
            public void drop(DropTargetDropEvent e) {
                tableTimetableDropTarget_drop(e);
            }
            public void dropActionChanged(DropTargetDragEvent e) {}
        };
        dndGestureTimetable = new DragGestureListener() {
            public void dragGestureRecognized(DragGestureEvent e) {
                tableTimetable_dragGestureRecognized(e);
            }
        };
        dndSourceTimetable.createDefaultDragGestureRecognizer(tableLessonTimetable, DnDConstants.ACTION_MOVE, dndGestureTimetable);
        // The drop target listener forwards dragOver, dragExit and drop; dragEnter and
        // dropActionChanged do nothing.
        dndTargetTimetable = new DropTarget(tableLessonTimetable, dndTimetableDropTargetListener);

        cardholder.setLayout(cardLayout);
        toolbarNavigation.setBackground(defaultPanelColor);
        toolbarNavigation.setBorder(null);
        toolbarNavigation.setToolTipText("");
        toolbarNavigation.setMargin(new Insets(4, 4, 4, 4));
        panLessonOption.setLayout(gridBagLayout1);
        splitTeacherSubject.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitTeacherSubject.setBackground(defaultPanelColor);
        splitTeacherSubject.setBorder(BorderFactory.createEtchedBorder());
        splitTeacherSubject.setMinimumSize(new Dimension(129, 99));
        splitTeacherSubject.setDividerSize(3);
        splitTeacherSubject.setLeftComponent(panTeacher);
        splitRoomAssistant.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitRoomAssistant.setBackground(defaultPanelColor);
        splitRoomAssistant.setBorder(BorderFactory.createEtchedBorder());
        splitRoomAssistant.setDividerSize(3);
        panLegend.setLayout(gridBagLayout3);
        panTeacher.setLayout(borderLayout2);
        lblTeacher.setBackground(defaultButtonColor);
        lblTeacher.setOpaque(true);
        lblTeacher.setHorizontalAlignment(SwingConstants.CENTER);
        panSubject.setLayout(borderLayout3);
        lblSubject.setBackground(defaultButtonColor);
        lblSubject.setOpaque(true);
        lblSubject.setHorizontalAlignment(SwingConstants.CENTER);
        panRoom.setLayout(borderLayout4);
        panAssistant.setLayout(borderLayout5);
        lblRoom.setBackground(defaultButtonColor);
        lblRoom.setOpaque(true);
        lblRoom.setHorizontalAlignment(SwingConstants.CENTER);
        lblAssistant.setBackground(defaultButtonColor);
        lblAssistant.setOpaque(true);
        lblAssistant.setHorizontalAlignment(SwingConstants.CENTER);

        panSubject.setPreferredSize(new Dimension(125, 153));
        panTeacher.setBackground(defaultPanelColor);
        panTeacher.setPreferredSize(new Dimension(100, 153));
        panAssistant.setPreferredSize(new Dimension(80, 153));

        panRoom.setMinimumSize(new Dimension(100, 41));
        panRoom.setPreferredSize(new Dimension(100, 153));
        lstTeacher.setBackground(defaultBackgroundColor);
        lstAssistant.setBackground(defaultBackgroundColor);
        lstRoom.setBackground(defaultBackgroundColor);
        lstSubject.setBackground(defaultBackgroundColor);
        lstTeacher.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstTeacher.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstTeacher_valueChanged(e);
            }
        });
        tableLessonTimetable.setBackground(defaultBackgroundColor);
        tableLessonTimetable.setDoubleBuffered(true);
        // Turning row and column selection off after enabling cell selection makes isCellSelected
        // return false for all cells, so the table draws no highlight, but clicks still move the
        // selection models read by getSelectedRow and getSelectedColumn; the getCellRenderer
        // override marks that cell with the sticky renderer.
        tableLessonTimetable.setCellSelectionEnabled(true);
        tableLessonTimetable.setColumnSelectionAllowed(false);
        tableLessonTimetable.setRowSelectionAllowed(false);
        tableLessonTimetable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                tableLessonTimetable_mouseMoved(e);
            }
        });
        tableLessonTimetable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                tableLessonTimetable_mousePressed(e);
            }
            public void mouseReleased(MouseEvent e) {
                tableLessonTimetable_mouseReleased(e);
            }
        });
        lstSubject.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstSubject.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                lstSubject_mousePressed(e);
            }
        });
        lstSubject.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                lstSubject_mouseMoved(e);
            }
        });
        lstRoom.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstRoom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                lstRoom_mousePressed(e);
            }
            public void mouseExited(MouseEvent e) {
                lstRoom_mouseExited(e);
            }
            public void mouseEntered(MouseEvent e) {
                lstRoom_mouseEntered(e);
            }
            public void mouseReleased(MouseEvent e) {
                lstRoom_mouseReleased(e);
            }
        });
        lstRoom.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstRoom_valueChanged(e);
            }
        });
        lstAssistant.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstAssistant.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                lstAssistant_mouseExited(e);
            }
            public void mouseEntered(MouseEvent e) {
                lstAssistant_mouseEntered(e);
            }
        });
        lstAssistant.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstAssistant_valueChanged(e);
            }
        });
        scrLessonTimetable.getViewport().setBackground(defaultPanelColor);
        scrLessonTimetable.setAutoscrolls(true);
        scrLessonTimetable.setBorder(BorderFactory.createEtchedBorder(defaultButtonColor, defaultPanelColor));
        scrLessonTimetable.setDoubleBuffered(true);
        butOk.setBackground(defaultButtonColor);
        // Ok starts disabled; lstRoom_valueChanged enables it only while a room is selected.
        butOk.setEnabled(false);
        butOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed(e);
            }
        });
        panWeekly.setBackground(new Color(210, 210, 250));
        panWeekly.setBorder(BorderFactory.createEtchedBorder());
        panWeekly.setLayout(gridBagLayout2);
        // The three frequency buttons start disabled and are enabled only through
        // setupRadioButtons for a chosen or hovered cell.
        radWeekly.setEnabled(false);
        radWeekly.setBackground(new Color(210, 210, 250));
        radWeekly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radWeekly_actionPerformed(e);
            }
        });
        radEven.setEnabled(false);
        radEven.setBackground(new Color(210, 210, 250));
        radEven.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radEven_actionPerformed(e);
            }
        });
        radOdd.setEnabled(false);
        radOdd.setBackground(new Color(210, 210, 250));
        radOdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radOdd_actionPerformed(e);
            }
        });
        panRoomOption.setLayout(borderLayout7);
        panHearerOption.setLayout(borderLayout8);
        cmbRoomChoice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmbRoomChoice_actionPerformed(e);
            }
        });
        cmbSemesterChoice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmbSemesterChoice_actionPerformed(e);
            }
        });
        panEmployeeplan.setLayout(borderLayout9);
        panChooseEmployee.setLayout(flowLayout1);
        cmbEmployee.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmbEmployee_actionPerformed(e);
            }
        });
        panLegend.setBackground(defaultPanelColor);
        edtHelp.setContentType("text/html");
        edtHelp.setBorder(null);
        edtHelp.setBackground(defaultBackgroundColor);
        edtHelp.setEditable(false);
        scrAssistant.setBorder(null);
        scrRoom.setBorder(null);
        scrSubject.setBorder(null);
        scrTeacher.setBorder(null);
        // With both scroll bar policies set to never, help text taller than the pane is cut off
        // rather than scrolled.
        scrHelp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrHelp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scrHelp.getViewport().setBackground(defaultPanelColor);
        scrHelp.setBorder(null);
        lblFrequency.setOpaque(true);
        lblFrequency.setBackground(new Color(170, 170, 250));
        panelRoomChoice.setBackground(new Color(130, 130, 210));
        scrRoomTable.getViewport().setBackground(new Color(130, 130, 210));
        room_table.setBackground(new Color(220, 220, 250));
        panSemesterChoice.setBackground(new Color(130, 130, 210));
        scrSemesterChoice.getViewport().setBackground(new Color(130, 130, 210));
        panChooseEmployee.setBackground(new Color(130, 130, 210));
        scrollEmployeeLessons.getViewport().setBackground(new Color(130, 130, 210));
        scrollEmployeeLessons.setAutoscrolls(true);
        butRoomplan.setMargin(new Insets(5, 14, 5, 14));
        butRoomplan.setBackground(defaultButtonColor);
        butRoomplan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butRoomplan_actionPerformed(e);
            }
        });
        butEmployeeplan.setMargin(new Insets(5, 14, 5, 14));
        butEmployeeplan.setBackground(defaultButtonColor);
        butEmployeeplan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butEmployeeplan_actionPerformed(e);
            }
        });
        butLessonplan.setMargin(new Insets(5, 14, 5, 14));
        // The lesson toggle starts selected so the button row matches the lesson card that myInit
        // shows.
        butLessonplan.setSelected(true);
        butLessonplan.setBackground(defaultButtonColor);
        butLessonplan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butLessonplan_actionPerformed(e);
            }
        });
        butHearerplan.setMargin(new Insets(5, 14, 5, 14));
        butHearerplan.setBackground(defaultButtonColor);
        butHearerplan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butHearerplan_actionPerformed(e);
            }
        });
        butExit.setBackground(new Color(170, 170, 250));
        butExit.setPreferredSize(new Dimension(85, 31));
        butExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butExit_actionPerformed(e);
            }
        });
        panControl.setLayout(gridBagLayout4);
        panControl.setBackground(new Color(130, 130, 210));
        radGroup.add(radWeekly);
        radGroup.add(radOdd);
        radGroup.add(radEven);
        panHelp.setBorder(BorderFactory.createEtchedBorder());
        panHelp.setLayout(borderLayout1);
        contentPane.add(toolbarNavigation, "South");
        contentPane.add(cardholder, "Center");
        cardholder.add(panRoomOption, "panelRoom");
        panRoomOption.add(scrRoomTable, "Center");
        panRoomOption.add(panelRoomChoice, "North");
        panelRoomChoice.add(lblRoomChoice, null);
        panelRoomChoice.add(cmbRoomChoice, null);
        scrRoomTable.getViewport().add(room_table, null);
        cardholder.add(panHearerOption, "panelHearer");
        panHearerOption.add(scrSemesterChoice, "Center");
        panHearerOption.add(panSemesterChoice, "North");
        panSemesterChoice.add(lblSemesterChoice, null);
        panSemesterChoice.add(cmbSemesterChoice, null);
        scrSemesterChoice.getViewport().add(semester_table, null);
        cardholder.add(panLessonOption, "panelLesson");
        // Lesson card grid: column 0 holds the teacher and subject split over three rows, column 1
        // the timetable over rows 0 and 1, column 2 the room and assistant split over rows 0 and
        // 1, and row 2 the legend across columns 1 and 2 with 30 pixels of extra height.
        panLessonOption.add(splitTeacherSubject, new GridBagConstraints(0, 0, 1, 3, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        splitTeacherSubject.add(panTeacher, JSplitPane.LEFT);
        panTeacher.add(scrTeacher, BorderLayout.CENTER);
        panTeacher.add(lblTeacher, BorderLayout.NORTH);
        splitTeacherSubject.add(panSubject, JSplitPane.RIGHT);
        panSubject.add(lblSubject, BorderLayout.NORTH);
        panSubject.add(scrSubject, BorderLayout.CENTER);
        panLessonOption.add(splitRoomAssistant, new GridBagConstraints(2, 0, 1, 2, 0.0, 1.0,
            GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        splitRoomAssistant.add(panRoom, JSplitPane.RIGHT);
        panRoom.add(lblRoom, BorderLayout.NORTH);
        panRoom.add(scrRoom, BorderLayout.CENTER);
        splitRoomAssistant.add(panAssistant, JSplitPane.LEFT);
        panAssistant.add(lblAssistant, BorderLayout.NORTH);
        panAssistant.add(scrAssistant, BorderLayout.CENTER);
        panLessonOption.add(panLegend, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 30));
        // Inside the legend the help pane takes column 0 and grows with weight 1, Ok sits in
        // column 1 with 20-pixel side insets and 40 pixels of extra height, and the frequency
        // panel sits in column 2.
        panLegend.add(butOk, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 40));
        panLegend.add(panWeekly, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panWeekly.add(radEven, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panWeekly.add(radOdd, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panWeekly.add(radWeekly, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
            GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 0), 0, 0));
        panWeekly.add(lblFrequency, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panWeekly.add(jLabel1, new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        panLegend.add(panHelp, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panHelp.add(scrHelp, BorderLayout.CENTER);
        scrHelp.getViewport().add(edtHelp, null);
        panLessonOption.add(scrLessonTimetable, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        cardholder.add(panEmployeeplan, "panelEmployee");
        panEmployeeplan.add(panChooseEmployee, "North");
        panChooseEmployee.add(lblChooseEmployee, null);
        panChooseEmployee.add(cmbEmployee, null);
        panEmployeeplan.add(scrollEmployeeLessons, "Center");
        contentPane.add(panControl, "North");
        // Control bar order by gridx: lesson 0, employee 1, hearer 3, room 4; the empty label at 5
        // has weightx 1 and takes the spare width, which pushes Exit at 6 to the right edge.
        panControl.add(butRoomplan, new GridBagConstraints(4, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(5, 2, 5, 2), 0, 0));
        panControl.add(butEmployeeplan, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(5, 2, 5, 2), 0, 0));
        panControl.add(butLessonplan, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(5, 4, 5, 2), 0, 0));
        panControl.add(butHearerplan, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
        panControl.add(butExit, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 4), 0, 0));
        panControl.add(jLabel2, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        scrollEmployeeLessons.getViewport().add(table_employee, null);
        scrLessonTimetable.getViewport().add(tableLessonTimetable, null);
        scrAssistant.getViewport().add(lstAssistant, null);
        scrRoom.getViewport().add(lstRoom, null);
        scrSubject.getViewport().add(lstSubject, null);
        scrTeacher.getViewport().add(lstTeacher, null);
        scrTeacher.getVerticalScrollBar().setBackground(defaultButtonColor);
        scrTeacher.getVerticalScrollBar().setOpaque(true);
        scrTeacher.getVerticalScrollBar().setForeground(defaultBackgroundColor);
        splitTeacherSubject.setDividerLocation(400);
        splitRoomAssistant.setDividerLocation(300);
        lstSubject.setCellRenderer(lstSubjectRenderer);
        // The group makes the four toggle buttons exclusive, so exactly one card button stays
        // pressed after the initial selection.
        cardGroup.add(butLessonplan);
        cardGroup.add(butEmployeeplan);
        cardGroup.add(butRoomplan);
        cardGroup.add(butHearerplan);
    }
    
    // Setup various Components. Call once from constructor
    private void myInit() {
        // The pane must be registered before the first setPage call further down, which loads the
        // initial help page into it.
        helpControl.registerEditorPane(edtHelp);

        // States are entered in rising order INITIAL, OPEN_DB, SHOW_GUI. The three empty timetable
        // models are fetched while in INITIAL, and SHOW_LESSON is entered only after all table and
        // list models are in place.
        stub = new GUIStub(MDB_PATH);
        stub.enterState(GUIStub.STATE_INITIAL);
  
        room_model = stub.getEmptyTimetable();
        hearer_model = stub.getEmptyTimetable();    
        employee_model = stub.getEmptyTimetable(); 
  
        stub.enterState(GUIStub.STATE_OPEN_DB);

        stub.enterState(GUIStub.STATE_SHOW_GUI); 

        // The lesson model is fetched only after SHOW_GUI has been entered; the header setup and
        // column loops below depend on its column count.
        tableLessonTimetable.setModel(stub.getLessonTableModel());
        tableLessonTimetable.getTableHeader().setBackground(defaultButtonColor);
        tableLessonTimetable.getTableHeader().setOpaque(true);
        tableLessonTimetable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        tableLessonTimetable.getTableHeader().setReorderingAllowed(false);
        // A new DefaultTableCellRenderer is created on each call, so the colour, opacity and empty
        // border set on the returned label cannot carry over to other headers.
        TableCellRenderer primitiveHeaderRenderer = new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
                DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
                Component c = dtcr.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, col);
                ((JLabel)c).setBackground(defaultButtonColor);
                ((JLabel)c).setOpaque(true);
                ((JLabel)c).setBorder(BorderFactory.createEmptyBorder());
                return c;
            }
        };
        // Headers of all columns get the plain renderer, but the width loop starts at 1 so the
        // block column 0 keeps its default width; the same pair of loops is repeated for the other
        // three tables.
        for(int i = 0; i < stub.getLessonTableModel().getColumnCount(); i++)
            tableLessonTimetable.getColumnModel().getColumn(i).setHeaderRenderer(primitiveHeaderRenderer);
        for(int i = 1; i < stub.getLessonTableModel().getColumnCount(); i++)
            tableLessonTimetable.getColumnModel().getColumn(i).setPreferredWidth(COL_WIDTH);
        // Header reordering is switched off above, so a view column index of this table is also
        // its model column index, which the drag and mouse handlers rely on when they mix the two.
        tableLessonTimetable.setRowHeight(ROW_HEIGHT);
        room_table.setModel(room_model);
        for(int i = 0; i < room_model.getColumnCount(); i++)
            room_table.getColumnModel().getColumn(i).setHeaderRenderer(primitiveHeaderRenderer);
        for(int i = 1; i < room_model.getColumnCount(); i++)
            room_table.getColumnModel().getColumn(i).setPreferredWidth(COL_WIDTH);
        room_table.setRowHeight(ROW_HEIGHT);
        semester_table.setModel(hearer_model);
        for(int i = 0; i < hearer_model.getColumnCount(); i++)
            semester_table.getColumnModel().getColumn(i).setHeaderRenderer(primitiveHeaderRenderer);
        for(int i = 1; i < hearer_model.getColumnCount(); i++)
            semester_table.getColumnModel().getColumn(i).setPreferredWidth(COL_WIDTH);
        semester_table.setRowHeight(ROW_HEIGHT);
        table_employee.setModel(employee_model);
        for(int i = 0; i < employee_model.getColumnCount(); i++)
            table_employee.getColumnModel().getColumn(i).setHeaderRenderer(primitiveHeaderRenderer);
        for(int i = 1; i < employee_model.getColumnCount(); i++)
            table_employee.getColumnModel().getColumn(i).setPreferredWidth(COL_WIDTH);
        table_employee.setRowHeight(ROW_HEIGHT);
        // The four list models are set before SHOW_LESSON is entered, as required by the rule on
        // state order stated above.
        lstTeacher.setModel(stub.getTeacherList());
        lstSubject.setModel(stub.getSubjectList());
        lstRoom.setModel(stub.getRoomList());
        lstAssistant.setModel(stub.getAssistantList());

        // The handler ignores its event argument, so calling it with null just shows the lesson
        // card.
        butLessonplan_actionPerformed(null);

        stub.enterState(GUIStub.STATE_SHOW_LESSON);
      
        helpControl.setPage(HELP_INIT);

        // A database without rooms or hearers gives null instead of an empty array.
        Object[] rooms = stub.getControlUnit().getInfoSeeker().listAllRooms();
        Object[] hearers = stub.getControlUnit().getInfoSeeker().listAllHearers();
        cmbRoomChoice.setModel(new DefaultComboBoxModel(rooms == null ? new Object[0] : rooms));
        cmbSemesterChoice.setModel(new DefaultComboBoxModel(hearers == null ? new Object[0] : hearers));
        cmbEmployee.setModel(new DefaultComboBoxModel(stub.getControlUnit().getInfoSeeker().listEmployees(EmployeeBroker.Employee.ASSISTANT)));
    }
  
    // Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass is called first so the default close handling and any listeners run; a
        // closing event then goes through the Exit path, which enters TERMINATE and ends the
        // process.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            butExit_actionPerformed(null);
        }
    }
  
    /**
     * The card handlers ignore the event; each shows one named card and changes no stub state.
     */
    void butLessonplan_actionPerformed(ActionEvent e) {
        cardLayout.show(cardholder, "panelLesson");
    }

    void butRoomplan_actionPerformed(ActionEvent e) {
        cardLayout.show(cardholder, "panelRoom");
    }

    void butHearerplan_actionPerformed(ActionEvent e) {
        cardLayout.show(cardholder, "panelHearer");
    }

    void lstTeacher_valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the stub is updated
        // once per completed selection.
        if(e.getValueIsAdjusting()) return;

        stub.setTeacher((EmployeeBroker.Employee)lstTeacher.getSelectedValue());
        
        // The rooms and assistants chosen for the previous teacher's slot are dropped first, so
        // their listeners do not enter a room or assistant state during the change.
        lstRoom.getSelectionModel().clearSelection();
        // The room list is cleared before the assistant list: its listener passes a null room to
        // the stub and disables Ok, and because no room is selected afterwards the assistant
        // listener clears the assistant without entering CHOOSE_ASSISTANT.
        lstAssistant.getSelectionModel().clearSelection();
        stub.previewRooms(null);
        stub.previewAssistants(null);

        // After a teacher change, CHOOSE_TEACHER is entered and the subject selection is cleared, so no
        // subject from the previous teacher stays selected.
        stub.enterState(GUIStub.STATE_CHOOSE_TEACHER);
        lstSubject.getSelectionModel().clearSelection();
        
        helpControl.setPage(HELP_SEL_TEACHER);
    }

    // Sets up the three RadioButtons according to the int value of the parameter. If
    // The return value is non zero a weekly-selection is possible and the return value
    // represents the current weekly-selection
    public int setupRadioButtons(int weekly) {
        // Maps the schedule's weekly code to the radio buttons: EVENWEEK enables and selects even
        // weeks, ODDWEEK odd weeks, and EVERYWEEK enables all three with weekly selected; any other
        // value disables all three. The return value uses the same codes and callers hand
        // it to stub.setWeekly; 0 means no frequency can be chosen.
        switch(weekly) {
            case ScheduleBroker.Schedule.EVENWEEK:
                radEven.setEnabled(true);
                radEven.setSelected(true);
                radOdd.setEnabled(false);
                radWeekly.setEnabled(false);
                break;

            case ScheduleBroker.Schedule.ODDWEEK:
                radEven.setEnabled(false);
                radOdd.setEnabled(true);
                radOdd.setSelected(true);
                radWeekly.setEnabled(false);
                break;

            case ScheduleBroker.Schedule.EVERYWEEK:
                radEven.setEnabled(true);
                radOdd.setEnabled(true);
                radWeekly.setEnabled(true);
                radWeekly.setSelected(true);
                break;

            default: // If weekly has not a specific value: do not preview anything and deactivate the radiobuttons
                radEven.setEnabled(false);
                radOdd.setEnabled(false);
                radWeekly.setEnabled(false);
                break;
        }

        // With at most half a block left the weekly option is removed. Example: an EVERYWEEK cell
        // and 0.5 remaining blocks select even weeks and return EVENWEEK; if neither even nor odd
        // is enabled, 0 is returned at once.
        if(stub.getSubject() != null  && stub.getSubject().getRemainingBlocks() <= 0.5) {   // Do not assign a entire week as the user has only
                radWeekly.setEnabled(false);                                    // half a lesson per week left anyway
                radWeekly.setSelected(false);
                if(radEven.isEnabled()) radEven.setSelected(true);
                else if(radOdd.isEnabled()) radOdd.setSelected(true);
                else return 0;
        }     

        // The result maps the button selected in the group back to its schedule code, checking
        // weekly, then even, then odd; it stays 0 when no button of the group is selected.
        int rv = 0;
        if(radWeekly.isSelected())
            rv = ScheduleBroker.Schedule.EVERYWEEK;
        else if(radEven.isSelected())
            rv = ScheduleBroker.Schedule.EVENWEEK;
        else if(radOdd.isSelected())
            rv = ScheduleBroker.Schedule.ODDWEEK;

        return rv;  
    }

    void butOk_actionPerformed(ActionEvent e) {
        // Ok is disabled before the stub confirms, so the button is off until a new room selection
        // enables it again.
        butOk.setEnabled(false);
  	
        // CONFIRM is followed by CHOOSE_TEACHER, which returns to the teacher-selected state. Clearing the
        // lists afterwards fires their selection listeners, which clear room and assistant in the
        // stub and keep Ok disabled.
        stub.enterState(GUIStub.STATE_CONFIRM);
  	
        stub.enterState(GUIStub.STATE_CHOOSE_TEACHER);
        lstSubject.getSelectionModel().clearSelection();
        lstRoom.getSelectionModel().clearSelection();
        lstAssistant.getSelectionModel().clearSelection();

        // The frequency buttons are disabled but keep their selection until setupRadioButtons runs
        // for the next cell.
        radEven.setEnabled(false);
        radWeekly.setEnabled(false);
        radOdd.setEnabled(false);

        helpControl.setPage(HELP_SEL_TEACHER);
    }

    void lstRoom_valueChanged(ListSelectionEvent e) {
        // The event is null when the radio button handlers or the lesson move callback call this
        // method directly; those calls are never skipped.
        if(e != null && e.getValueIsAdjusting()) return;

        stub.setRoom((RoomBroker.Room)lstRoom.getSelectedValue());

        // Every new room selection enters CHOOSE_ROOM; Ok is enabled only while a room is selected.
        if(!lstRoom.isSelectionEmpty()) {
            stub.enterState(GUIStub.STATE_CHOOSE_ROOM);
            butOk.setEnabled(true);
        }
        else butOk.setEnabled(false);
    }

    void lstAssistant_valueChanged(ListSelectionEvent e) {
        if(e != null && e.getValueIsAdjusting()) return;

        // A one-element array holds the selected assistant; it becomes null when nothing is
        // selected, so the stub receives null instead of an array holding a null element.
        EmployeeBroker.Employee[] emps = new EmployeeBroker.Employee[1];
        
        emps[0] = (EmployeeBroker.Employee)lstAssistant.getSelectedValue();
        if(emps[0] == null)
          emps = null;

        stub.setAssistant( emps );

        // An assistant change enters CHOOSE_ASSISTANT only when a room is already selected.
        if(!lstRoom.isSelectionEmpty()) {
            stub.enterState(GUIStub.STATE_CHOOSE_ASSISTANT);
        }
    }

    void cmbRoomChoice_actionPerformed(ActionEvent e) {
        RoomBroker.Room selection = (RoomBroker.Room)cmbRoomChoice.getSelectedItem();
		
        // The selection is null when the combo model is empty. buildupTimetable fills room_model
        // with the room's lessons; the room_table shows them through its view-only renderer.
        if(selection != null)
            stub.buildupTimetable( stub.getControlUnit().getInfoSeeker().listLessons(selection), room_model );
    }

    /**
     * Changing to weekly resets room and assistant and then restores them: the selections are
     * stored, the stub gets the new frequency, both lists are cleared and their state pushed to
     * the stub, and the stored entries are searched and selected again.
     */
    void radWeekly_actionPerformed(ActionEvent e) {
        // Only react when this button is selected
        if(!radWeekly.isSelected()) return;

        EmployeeBroker.Employee storeSelEmp = (EmployeeBroker.Employee) lstAssistant.getSelectedValue();
        RoomBroker.Room storeSelRoom = (RoomBroker.Room) lstRoom.getSelectedValue();

        stub.setWeekly(ScheduleBroker.Schedule.EVERYWEEK);
        lstRoom.getSelectionModel().clearSelection();
        // Called explicitly because clearSelection fires no event when the list was already empty,
        // and the stub must still get the null room and Ok must be disabled.
        lstRoom_valueChanged(null);

        lstAssistant.getSelectionModel().clearSelection();
        lstAssistant_valueChanged(null);

        // Selecting the stored room again fires lstRoom_valueChanged, which sets the room, enters
        // CHOOSE_ROOM and enables Ok. If no element equals the stored room the list stays empty
        // and Ok stays disabled.
        for(int i = 0; i < lstRoom.getModel().getSize(); i++) {
            RoomBroker.Room r = (RoomBroker.Room) lstRoom.getModel().getElementAt(i);
            if(r.equals(storeSelRoom)) {
                lstRoom.setSelectedIndex(i);
                break;
            }

        }

        // The assistant is restored after the room, so its listener sees a selected room and
        // enters CHOOSE_ASSISTANT.
        for(int i = 0; i < lstAssistant.getModel().getSize(); i++) {
            EmployeeBroker.Employee emp = (EmployeeBroker.Employee) lstAssistant.getModel().getElementAt(i);
            if(emp.equals(storeSelEmp)) {
                lstAssistant.setSelectedIndex(i);
                break;  
            }
        }
    }

    /**
     * Same store, clear and restore sequence as for weekly, with even weeks passed to the stub.
     */
    void radEven_actionPerformed(ActionEvent e) {
        // Only react when this button is selected
        if(!radEven.isSelected()) return;

        EmployeeBroker.Employee storeSelEmp = (EmployeeBroker.Employee) lstAssistant.getSelectedValue();
        RoomBroker.Room storeSelRoom = (RoomBroker.Room) lstRoom.getSelectedValue();

        // Same sequence as in radWeekly_actionPerformed, with even weeks.
        stub.setWeekly(ScheduleBroker.Schedule.EVENWEEK);
        
        lstRoom.getSelectionModel().clearSelection(); // erase from preview
        lstRoom_valueChanged(null);
        lstAssistant.getSelectionModel().clearSelection();
        lstAssistant_valueChanged(null);

        for(int i = 0; i < lstRoom.getModel().getSize(); i++) {
            RoomBroker.Room r = (RoomBroker.Room) lstRoom.getModel().getElementAt(i);
            if(r.equals(storeSelRoom)) {
                lstRoom.setSelectedIndex(i);
                break;
            }
        }

        for(int i = 0; i < lstAssistant.getModel().getSize(); i++) {
            EmployeeBroker.Employee emp = (EmployeeBroker.Employee) lstAssistant.getModel().getElementAt(i);
            if(emp.equals(storeSelEmp)) {
                lstAssistant.setSelectedIndex(i);
                break;  
            }
        }
    }

    /**
     * Same store, clear and restore sequence as for weekly, with odd weeks passed to the stub.
     */
    void radOdd_actionPerformed(ActionEvent e) {
        // Only react when this button is selected
        if(!radOdd.isSelected()) return;

        EmployeeBroker.Employee storeSelEmp = (EmployeeBroker.Employee) lstAssistant.getSelectedValue();
        RoomBroker.Room storeSelRoom = (RoomBroker.Room) lstRoom.getSelectedValue();

        // Same sequence as in radWeekly_actionPerformed, with odd weeks.
        stub.setWeekly(ScheduleBroker.Schedule.ODDWEEK);
        
        lstRoom.getSelectionModel().clearSelection(); // erase from preview
        lstRoom_valueChanged(null);
        lstAssistant.getSelectionModel().clearSelection();
        lstAssistant_valueChanged(null);

        for(int i = 0; i < lstRoom.getModel().getSize(); i++) {
            RoomBroker.Room r = (RoomBroker.Room) lstRoom.getModel().getElementAt(i);
            if(r.equals(storeSelRoom)) {
                lstRoom.setSelectedIndex(i);
                break;
            }
        }

        for(int i = 0; i < lstAssistant.getModel().getSize(); i++) {
            EmployeeBroker.Employee emp = (EmployeeBroker.Employee) lstAssistant.getModel().getElementAt(i);
            if(emp.equals(storeSelEmp)) {
                lstAssistant.setSelectedIndex(i);
                break;  
            }
        }
    }

    /**
     * Fills hearer_model with the lessons of the chosen hearer; a null selection from an empty
     * combo model changes nothing.
     */
    void cmbSemesterChoice_actionPerformed(ActionEvent e) {
        HearerBroker.Hearer selection = (HearerBroker.Hearer)cmbSemesterChoice.getSelectedItem();
        if(selection != null)
            stub.buildupTimetable( stub.getControlUnit().getInfoSeeker().listLessons(selection), hearer_model );
    }

    void butEmployeeplan_actionPerformed(ActionEvent e) {
        cardLayout.show(cardholder, "panelEmployee");
    }

    /**
     * Fills employee_model with the lessons of the chosen employee; the combo only lists employees
     * of type ASSISTANT, as set up in myInit.
     */
    void cmbEmployee_actionPerformed(ActionEvent e) {
        EmployeeBroker.Employee selection = (EmployeeBroker.Employee)cmbEmployee.getSelectedItem();
        if(selection != null)
            stub.buildupTimetable( stub.getControlUnit().getInfoSeeker().listLessons(selection), employee_model );
    }
  
    //DnD-operation
    void lstSubjectDropTarget_drop(DropTargetDropEvent event) {
        // While the ready listener is busy the drop returns without accepting or rejecting it.
        if(!ReadyListener.ready) return;

        Transferable transferable = event.getTransferable();

        // subjectFlavor is offered by both SubjectTransfer and LessonTransfer, so either kind of
        // drag is accepted here.
        if(transferable.isDataFlavorSupported(subjectFlavor)) {
            event.acceptDrop(DnDConstants.ACTION_MOVE);
        
            // Dropping a subject back onto the subject list cancels a chosen slot: CHOOSE_TEACHER, no
            // cell selected in the stub and no rooms or assistants previewed.
            stub.enterState(GUIStub.STATE_CHOOSE_TEACHER);
            stub.setCellWrapper(null);
            stub.previewRooms(null);
            stub.previewAssistants(null);

            // dropComplete(true) reports success to the drag source, so the timetable's
            // dragDropEnd skips its failed-drop handling.
            event.getDropTargetContext().dropComplete(true);
        } else event.rejectDrop();
    }

    //DnD-operation
    void lstSubject_dragGestureRecognized(DragGestureEvent event) {
        if(!ReadyListener.ready) return;

        // locationToIndex returns -1 for an empty list and otherwise the nearest index, so a press
        // below the last entry drags the last subject.
        int index = lstSubject.locationToIndex(event.getDragOrigin());
        Object selected = null;
  	
        if(index >= 0) selected = lstSubject.getModel().getElementAt(index);

        // Only subjects with remaining blocks can be dragged
        if(selected != null ) { 
            if (((SubjectBroker.Subject)selected).getRemainingBlocks() > 0) {
                // Dragging the subject that is already current returns to CHOOSE_SUBJECT, which
                // clears the chosen cell and room. A different subject is made current and
                // CHOOSE_SUBJECT is entered before the drag starts.
                if(stub.getSubject() != null && stub.getSubject().equals(selected))
                    stub.enterState(GUIStub.STATE_CHOOSE_SUBJECT);
                else {
                    stub.setSubject((SubjectBroker.Subject)lstSubject.getSelectedValue());
                    stub.enterState(GUIStub.STATE_CHOOSE_SUBJECT);
                }
	  
                // The transfer carries the subject found under the drag origin.
                Transferable trans = new SubjectTransfer((SubjectBroker.Subject)selected);

                // Clear the preview
                lstRoom.getSelectionModel().clearSelection(); 
                stub.previewRooms(null);
                lstAssistant.getSelectionModel().clearSelection();
                stub.previewAssistants(null);

                // The subject list's drag source listener ignores all events; the cell is chosen
                // by the timetable's drop handler or, after a failed drop, by its dragDropEnd.
                dndSourceSubjectList.startDrag(event, DragSource.DefaultMoveDrop, trans, dndSubjectListDragSourceListener);
            }
        }
    }

    //DnD-operation
    void tableTimetableDragSource_dragDropEnd(DragSourceDropEvent e) {
        // Runs on the timetable drag source when a drag ends, including subject drags that ended
        // over the timetable.
        if(!ReadyListener.ready) return;

        // Only a drag that ended without a successful drop while lastR or lastC still named a cell
        // gets here; drop and dragExit reset them to -1 first. They are cleared before use so a
        // later event cannot reuse the same cell.
        if(!e.getDropSuccess() && (lastR >= 0 || lastC >= 0)) {
            int r = lastR;
            int c = lastC;
            lastR = -1;
            lastC = -1;
            Transferable transferable = e.getDragSourceContext().getTransferable();

            if(transferable.isDataFlavorSupported(subjectFlavor)) {
                // The last cell is then treated as if the item had been dropped on it: if it has a
                // free schedule it becomes the stub's cell, CHOOSE_SCHEDULE is entered and a
                // frequency is picked.
                if (tableLessonTimetable.getValueAt(r, c) instanceof GUIStub.CellWrapper) {
                    GUIStub.CellWrapper gcw = (GUIStub.CellWrapper)tableLessonTimetable.getValueAt(r, c);
					
                    if(gcw.hasFreeSchedule()) {
                        stub.setCellWrapper(gcw);

                        stub.enterState(GUIStub.STATE_CHOOSE_SCHEDULE);

                        // A result of 0 means no frequency fits the cell and ends the handler with
                        // a RuntimeException before setWeekly and the help page.
                        int sel = setupRadioButtons(gcw.getSchedule().isWeekly());
                        if(sel == 0)
                            throw new RuntimeException("No weekly selection is possible");
                        else stub.setWeekly(sel);
						
                        helpControl.setPage(HELP_SEL_SCHEDULE);
                    }
                }
            }
        }
    }

    //DnD-operation
    void tableTimetableDragSource_dragExit(DragSourceEvent e) {
        // Leaving a drop target removes the room and assistant previews set by dragOver.
        if(!ReadyListener.ready) return;

        stub.previewAssistants(null);
        stub.previewRooms(null);
    }

    //DnD-operation
    void tableTimetableDropTarget_dragExit(DropTargetEvent dte) {
        // Resetting the last cell here means a drag that leaves the table and ends elsewhere does
        // not pick a cell in dragDropEnd.
        if(!ReadyListener.ready) return;

        lastR = -1;
        lastC = -1;
    }

    //DnD-operation
    void tableTimetableDropTarget_dragOver(DropTargetDragEvent dtde) {
        if(!ReadyListener.ready) return;

        int r = tableLessonTimetable.rowAtPoint(dtde.getLocation());
        int c = tableLessonTimetable.columnAtPoint(dtde.getLocation());
        
        // Example: the pointer enters cell (2, 3), lastR and lastC become 2 and 3, and further
        // events inside that cell return here without recomputing previews or radio buttons.
        if(r == lastR && c == lastC) return;

        helpControl.setPage(HELP_DRAG_SUBJECT);

        this.lastC = c;
        this.lastR = r;
        // Column 0 holds the blocks and other values that are not CellWrapper objects; such cells
        // refuse the drag in the final else.
        Object value = tableLessonTimetable.getValueAt(r, c);

        if(value instanceof GUIStub.CellWrapper) {
            GUIStub.CellWrapper cw = (GUIStub.CellWrapper)value;

            // A cell without free resources refuses the drop, clears the previews and disables all
            // three frequency buttons.
            if(!cw.hasFreeSchedule()) {   // Check if cell has free resources
                dtde.acceptDrag(DnDConstants.ACTION_NONE);
                stub.previewRooms(null);
                stub.previewAssistants(null);
                radEven.setEnabled(false);
                radOdd.setEnabled(false);
                radWeekly.setEnabled(false);
            } else {
                // The previews show the rooms and assistants that fit the hovered slot, and
                // setupRadioButtons updates the frequency buttons as the pointer moves between
                // cells.
                stub.previewRooms(cw);
                stub.previewAssistants(cw);
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);  // Accept for any weekly value a DnD-operation.
                                                            // The exception: If weekly has an invalid value
                if(setupRadioButtons(cw.getSchedule().isWeekly()) == 0)
                    dtde.acceptDrag(DnDConstants.ACTION_NONE);
            }
        } else dtde.acceptDrag(DnDConstants.ACTION_NONE);
    }

    //DnD-operation
    void tableTimetableDropTarget_drop(DropTargetDropEvent event) {
        if(!ReadyListener.ready) return;

        // lastR and lastC are reset before the cell is handled, so dragDropEnd cannot pick the
        // same cell a second time.
        int r = tableLessonTimetable.rowAtPoint(event.getLocation());
        int c = tableLessonTimetable.columnAtPoint(event.getLocation());
        this.lastC = -1;
        this.lastR = -1;
        Transferable transferable = event.getTransferable();

        if(transferable.isDataFlavorSupported(subjectFlavor)) {
            if (tableLessonTimetable.getValueAt(r, c) instanceof GUIStub.CellWrapper) {
                GUIStub.CellWrapper gcw = (GUIStub.CellWrapper)tableLessonTimetable.getValueAt(r, c);
                
                if (gcw.hasFreeSchedule()) {
                    event.acceptDrop(DnDConstants.ACTION_MOVE);

                    stub.setCellWrapper(gcw);

                    stub.enterState(GUIStub.STATE_CHOOSE_SCHEDULE);

                    int sel = setupRadioButtons(gcw.getSchedule().isWeekly());
                    if(sel == 0) {
                        // The drop is reported as failed before the exception is thrown, so the
                        // drag source sees an unsuccessful drop.
                        event.dropComplete(false);
                        throw new RuntimeException("No weekly selection is possible");
                    }
                    else stub.setWeekly(sel);

                    event.getDropTargetContext().dropComplete(true);
					
                    helpControl.setPage(HELP_SEL_SCHEDULE);
                }
            }
        } else event.rejectDrop();
    }

    //DnD-operation
    void tableTimetable_dragGestureRecognized(DragGestureEvent event) {
        // Picks the lesson to move from the selected cell of the lesson table; the y position of
        // the drag origin decides between an even-week and an odd-week lesson sharing that cell.
        if(!ReadyListener.ready) return;

        int r = tableLessonTimetable.getSelectedRow();
        int c = tableLessonTimetable.getSelectedColumn();
        // Example with a row height of 76 and a drag origin at y = 200: rowAtPoint gives row 2,
        // height is 152 and borderline is 152 + 38 = 190; since 200 > 190 the lower half is hit
        // and an odd-week lesson is picked.
        int rowheight = room_table.getRowHeight();
        int rowcount = room_table.rowAtPoint(event.getDragOrigin());
        int height = rowheight*rowcount;
        int borderline = height + rowheight/2;  // Middle of the current row
      
        // The cell comes from the table's selection, which the mouse press before the drag has
        // set, not from the drag origin.
        Object selected = tableLessonTimetable.getModel().getValueAt(r, c);
        dragObject = null;

        if(selected != null && selected instanceof GUIStub.CellWrapper) {
            GUIStub.CellWrapper cw = (GUIStub.CellWrapper) selected;

            if(cw.getLessonCount() > 0) {
                LessonBroker.Lesson[] lessons = cw.getLessons();

                for(int i = 0; i < lessons.length; i++) {

                    // A weekly lesson is picked wherever the cell is grabbed. Of an even-week and
                    // an odd-week lesson sharing a cell, the upper half grabs the even one and the
                    // lower half the odd one.
                    if(lessons[i].getSchedule().isWeekly() == ScheduleBroker.Schedule.EVERYWEEK) {
                        dragObject = lessons[i];
                        break;
                    } else if(lessons[i].getSchedule().isWeekly() == ScheduleBroker.Schedule.EVENWEEK && event.getDragOrigin().getY() <= borderline) {
                        dragObject = lessons[i];
                        break;
                    } else if(lessons[i].getSchedule().isWeekly() == ScheduleBroker.Schedule.ODDWEEK && event.getDragOrigin().getY() > borderline) {
                        dragObject = lessons[i];
                        break;
                    }

                }
            }

            // Lessons of other teachers are not moved: dragObject is reset to null, so no drag
            // starts and the ready listener is not started.
            if(dragObject != null && !dragObject.getSubject().getTeacher().equals(stub.getTeacher()))
                dragObject = null;

            if(dragObject != null) {
                // Erase preview
                lstRoom.getSelectionModel().clearSelection(); 
                stub.previewRooms(null);
                lstAssistant.getSelectionModel().clearSelection();
                stub.previewAssistants(null);

                Transferable trans = new LessonTransfer(dragObject);
                Runnable runner = new Runnable() {
                    public void run() {
                    }
                };
                // When the readyListener reports, the room selection is cleared and pushed to the
                // stub, the lesson is taken out of its slot and the free slots of its subject are
                // marked, so it can be dropped on one of them and stored there with OK. Until then
                // the help pane shows the wait message set below.
                readyListener.setActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)  {
                        lstRoom.getSelectionModel().clearSelection();
                        lstRoom_valueChanged(null);
                        if(dragObject != null) {
                            stub.enterState(GUIStub.STATE_CHOOSE_TEACHER);
                            stub.getControlUnit().getManipulator().deleteLesson(dragObject);
                            stub.enterState(GUIStub.STATE_DELETE_LESSON);
                            stub.setSubject(dragObject.getSubject());
                            stub.enterState(GUIStub.STATE_CHOOSE_SUBJECT);
                            helpControl.setPage(HELP_SEL_SUBJECT);
                        }
                    }
                });

                // The wait message stays in the help pane until the callback sets the subject help
                // page.
                edtHelp.setText(WAIT_MOVE_LESSON);
                // The stub gets the lesson's subject before the ready listener starts; the
                // callback sets the same subject again after the lesson has been deleted.
                stub.setSubject(dragObject.getSubject());
                readyListener.start("moving lesson");
                SwingUtilities.invokeLater(runner);
                dndSourceTimetable.startDrag(event, DragSource.DefaultMoveDrop, trans, dndTimetableDragSourceListener);
            }
        }
    }

    void lstRoom_mouseEntered(MouseEvent e) {
        // The state codes passed to enterState are single bits, so they can be tested as a mask.
        // Room help and the hand cursor appear only when the current state is none of these three.
        if((stub.getCurrentState() & (GUIStub.STATE_SHOW_LESSON | GUIStub.STATE_CHOOSE_TEACHER | GUIStub.STATE_CHOOSE_SUBJECT)) == 0) {
            helpControl.setPage(HELP_OVER_ROOM);
            lstRoom.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    void lstRoom_mouseExited(MouseEvent e) {
        // The states after a slot was chosen share the schedule help page. Exact comparisons
        // follow for the single states, and anything else gets the default page.
        if((stub.getCurrentState() & (GUIStub.STATE_CHOOSE_SCHEDULE | GUIStub.STATE_CHOOSE_ROOM | GUIStub.STATE_CHOOSE_ASSISTANT)) != 0)
            helpControl.setPage(HELP_SEL_SCHEDULE);
        else if(stub.getCurrentState() == GUIStub.STATE_CHOOSE_SUBJECT)
            helpControl.setPage(HELP_SEL_SUBJECT);
        else if(stub.getCurrentState() == GUIStub.STATE_SHOW_LESSON)
            helpControl.setPage(HELP_INIT);
        else if(stub.getCurrentState() == GUIStub.STATE_CHOOSE_TEACHER)
            helpControl.setPage(HELP_SEL_TEACHER);
        else helpControl.setPage(HELP_DEFAULT);

        lstRoom.setCursor(Cursor.getDefaultCursor());
    }

    void lstAssistant_mouseEntered(MouseEvent e) {
        if((stub.getCurrentState() & (GUIStub.STATE_SHOW_LESSON | GUIStub.STATE_CHOOSE_TEACHER | GUIStub.STATE_CHOOSE_SUBJECT)) == 0) {
            helpControl.setPage(HELP_OVER_ASSISTANT);
            lstAssistant.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    /**
     * The help page is chosen by the same state mapping as for the room list; that call also
     * resets the room list's cursor before this list's cursor is reset.
     */
    void lstAssistant_mouseExited(MouseEvent e) {
        lstRoom_mouseExited(e);
        lstAssistant.setCursor(Cursor.getDefaultCursor());
    }

    void tableLessonTimetable_mouseMoved(MouseEvent e) {
        // Movements with the left button held are ignored, so hovering help and cursor changes do
        // not interfere with a drag.
        if((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) return;

        int r = tableLessonTimetable.rowAtPoint(e.getPoint());
        int c = tableLessonTimetable.columnAtPoint(e.getPoint());
        Object value = tableLessonTimetable.getModel().getValueAt(r, c);

        if(value instanceof GUIStub.CellWrapper) {
            GUIStub.CellWrapper cw = (GUIStub.CellWrapper)value;
        
            if(cw.getLessonCount() > 0) {
                LessonBroker.Lesson[] less = cw.getLessons();
                boolean allow = false;

                // The hand cursor and the table help appear if at least one lesson in the cell
                // belongs to the current teacher; otherwise cursor and help page stay as they
                // were.
                for(int i = 0; i < less.length; i++)
                    allow |= less[i].getSubject().getTeacher().equals(stub.getTeacher());

                if(allow) {
                    tableLessonTimetable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    helpControl.setPage(HELP_OVER_TABLE);
                }
            } else {
                // An empty cell gets the default cursor and the help page of the current state,
                // using the same mapping as lstRoom_mouseExited; values that are not CellWrapper
                // objects, such as column 0, leave cursor and help unchanged.
                tableLessonTimetable.setCursor(Cursor.getDefaultCursor());
                if((stub.getCurrentState() & (GUIStub.STATE_CHOOSE_SCHEDULE | GUIStub.STATE_CHOOSE_ROOM | GUIStub.STATE_CHOOSE_ASSISTANT)) != 0)
                    helpControl.setPage(HELP_SEL_SCHEDULE);
                else if(stub.getCurrentState() == GUIStub.STATE_CHOOSE_SUBJECT)
                    helpControl.setPage(HELP_SEL_SUBJECT);
                else if(stub.getCurrentState() == GUIStub.STATE_SHOW_LESSON)
                    helpControl.setPage(HELP_INIT);
                else if(stub.getCurrentState() == GUIStub.STATE_CHOOSE_TEACHER)
                    helpControl.setPage(HELP_SEL_TEACHER);
                else helpControl.setPage(HELP_DEFAULT);
            }
        }
    }
  
    /**
     * The hand cursor marks subjects that can still be dragged; an index of -1 from an empty list
     * leaves the cursor as it is.
     */
    void lstSubject_mouseMoved(MouseEvent e) {
        int index = lstSubject.locationToIndex(e.getPoint());
        if(index >= 0) {
            SubjectBroker.Subject s = (SubjectBroker.Subject)lstSubject.getModel().getElementAt(index);

            if(s.getRemainingBlocks() > 0)
                lstSubject.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            else
                lstSubject.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Used both by the Exit button and by processWindowEvent when the window is closing.
     */
    void butExit_actionPerformed(ActionEvent e) {
        // TERMINATE is entered before the process ends, whether the user pressed Exit or closed
        // the window.
        stub.enterState(GUIStub.STATE_TERMINATE);
        // Finalization is requested before exit status 0 ends the process; the stub has already
        // entered TERMINATE.
        System.runFinalization();
        System.exit(0);
    }

    void tableLessonTimetable_mousePressed(MouseEvent e) {
    }

    void tableLessonTimetable_mouseReleased(MouseEvent e) {
        // Chooses a slot by click with the same steps as a drop: cell wrapper, CHOOSE_SCHEDULE,
        // frequency and schedule help.
        if(!ReadyListener.ready) return;

        // A click only chooses a slot once a subject is selected or a slot was already chosen.
        if((stub.getCurrentState() & (GUIStub.STATE_CHOOSE_SUBJECT | GUIStub.STATE_CHOOSE_SCHEDULE)) == 0)
            return;
        // The cell is taken from the release point, not from the table's selection.
        int r = tableLessonTimetable.rowAtPoint(e.getPoint());
        int c = tableLessonTimetable.columnAtPoint(e.getPoint());
        if(tableLessonTimetable.getValueAt(r, c) instanceof GUIStub.CellWrapper) {
            GUIStub.CellWrapper gcw = (GUIStub.CellWrapper)tableLessonTimetable.getValueAt(r, c);
            if(gcw.hasFreeSchedule()) {
                stub.setCellWrapper(gcw);
                stub.enterState(GUIStub.STATE_CHOOSE_SCHEDULE);
                int sel = setupRadioButtons(gcw.getSchedule().isWeekly());
                if(sel == 0)
                    throw new RuntimeException("No weekly selection is possible");
                else stub.setWeekly(sel);

                helpControl.setPage(HELP_SEL_SCHEDULE);
            }
        }
    }

    void lstSubject_mousePressed(MouseEvent e) {
        // locationToIndex gives -1 for an empty list and otherwise the nearest entry, even for a
        // press below the last one.
        int index = lstSubject.locationToIndex(e.getPoint());
        
        if(index >= 0) {
            SubjectBroker.Subject selection = (SubjectBroker.Subject) lstSubject.getModel().getElementAt(index);
            
            // Pressing the subject that is already current does nothing, so no new ready listener
            // run starts.
            if(!selection.equals(stub.getSubject())) {
                butOk.setEnabled(false);

                radEven.setEnabled(false);
                radWeekly.setEnabled(false);
                radOdd.setEnabled(false);

                // A subject without remaining blocks cannot be chosen: the list selection is
                // cleared and the stub keeps its previous subject, while Ok and the frequency
                // buttons have already been disabled above.
                if(selection.getRemainingBlocks() <= 0) {
                    lstSubject.getSelectionModel().clearSelection();
                } else {
                    // The stub gets the new subject before the wait message appears;
                    // CHOOSE_SUBJECT is entered only in the callback once the ready listener
                    // reports.
                    stub.setSubject(selection);

                    Runnable runner = new Runnable() {
                        public void run() {
                        }
                    };

                    // The wait message stays in the help pane until the readyListener fires and
                    // CHOOSE_SUBJECT is entered for the new subject.
                    edtHelp.setText(WAIT_FREE_SCHEDULES);

                    // The callback must be installed before start, because the ready listener
                    // calls the listener set last.
                    readyListener.setActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)  {
                            stub.enterState(GUIStub.STATE_CHOOSE_SUBJECT);
                            helpControl.setPage(HELP_SEL_SUBJECT);
                        }
                    });
                    SwingUtilities.invokeLater(runner);
                    readyListener.start("selection_subject");
                }
            }
        }
    }

    void lstRoom_mousePressed(MouseEvent e) {
        // The help pane turns green while the button is held; the mouse release handler puts the
        // saved background back.
        savedHelpBackground = edtHelp.getBackground();
        edtHelp.setBackground(new Color(180, 220, 180));
        int index = lstRoom.locationToIndex(e.getPoint());
        String str = "<b>Verf\u00fcgbare Ausstattung f\u00fcr ";

        if (index >= 0) {
            RoomBroker.Room r = (RoomBroker.Room) lstRoom.getModel().getElementAt(index);
            // The text lists the room's name and number followed by each available equipment item,
            // separated by spaces. When the press hits no entry (index -1) only the fixed prefix
            // is shown.
            str += r.getName() + " (" + r.getNumber() + ") :</b><br> ";
            EquipmentBroker.Equipment[] eq = r.getAvailEquipment();
            // A room with only the standard equipment has none to show (null).
            for(int i = 0; eq != null && i < eq.length; i++)
                str += eq[i].toString() + "     ";
        }

        edtHelp.setText(str);
    }

    /**
     * After showing the equipment the pane returns to the room help page, and the hand cursor and
     * saved background are restored.
     */
    void lstRoom_mouseReleased(MouseEvent e) {
        helpControl.setPage(HELP_OVER_ROOM);
        lstRoom.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        edtHelp.setBackground(savedHelpBackground);
    }

    /**
     * Carries a lesson being moved out of the timetable; asking for subjectFlavor yields the
     * lesson's subject, so subject drop targets accept a lesson too.
     */
    public class LessonTransfer implements Transferable {
        private LessonBroker.Lesson lesson = null;
        private DataFlavor[] supportedFlavors = { lessonFlavor, subjectFlavor };
        public LessonTransfer(LessonBroker.Lesson l) {
            lesson = l;
        }

        /**
         * Any flavor other than the two supported ones throws UnsupportedFlavorException, as the
         * Transferable contract requires.
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if(flavor.equals(lessonFlavor))
                return lesson;
            else if(flavor.equals(subjectFlavor))
                return lesson.getSubject();
            else throw new UnsupportedFlavorException(flavor);
        }
  	
        public DataFlavor[] getTransferDataFlavors() {
            return supportedFlavors;
        }

        /**
         * DataFlavor.equals compares MIME type and representation class, so only the two flavors
         * in the array match.
         */
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            for(int i = 0; i < supportedFlavors.length; i++) {
                if(flavor.equals(supportedFlavors[i])) return true;
            }
            return false;
        }
    }

    /**
     * Carries a subject dragged from the subject list; stringFlavor lets a target that only
     * accepts text receive the subject's toString.
     */
    public class SubjectTransfer implements Transferable {
        private SubjectBroker.Subject subject = null;
        private DataFlavor[] supportedFlavors = { subjectFlavor, DataFlavor.stringFlavor };
        public SubjectTransfer(SubjectBroker.Subject s) {
            subject = s;
        }

        /**
         * subjectFlavor returns the subject itself and stringFlavor its toString; any other flavor
         * throws UnsupportedFlavorException.
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if(flavor.equals(subjectFlavor)) 
                return subject;
            else if(flavor.equals(DataFlavor.stringFlavor))
                return subject.toString();
            else throw new UnsupportedFlavorException(flavor);
        }
      
        public DataFlavor[] getTransferDataFlavors() {
            return supportedFlavors;
        }
      
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            for(int i = 0; i < supportedFlavors.length; i++) {
                if(flavor.equals(supportedFlavors[i])) return true;
            }
            return false;
        }
    }
  
}
