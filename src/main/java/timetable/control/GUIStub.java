package timetable.control;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import timetable.db.BlockBroker;
import timetable.db.EmployeeBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;

/**
 *	provides methods to manage the current state of the timetableMGMT
 *	and the selections made by the current user.
 */
public class GUIStub {

	/** db location settings */
	private String MDB_PATH = null;
	
	/** public constructor */
	public GUIStub(String mdb) {
		MDB_PATH = mdb;
	}
	
	/**
	 *	defines the accepted states.
	 *  states are entered by calling <code>enterState</code> with one of the defined <code>STATE</code> constants.
	 */
	public static final int
			STATE_ILLEGAL = 0,
			STATE_INITIAL = 0x1,
			STATE_OPEN_DB = 0x2,
			STATE_SHOW_GUI = 0x4,
			STATE_SHOW_LESSON = 0x8,
			STATE_CLOSE_DB = 0x40,
			STATE_CHOOSE_TEACHER = 0x80,
			STATE_CHOOSE_SUBJECT = 0x100,
			STATE_CHOOSE_SCHEDULE = 0x200,
			STATE_CHOOSE_ROOM = 0x400,
			STATE_CHOOSE_ASSISTANT = 0x800,
			STATE_CONFIRM = 0x1000,
			STATE_DESELECT_SCHEDULE = 0x2000,
			STATE_DELETE_LESSON = 0x4000,
			STATE_TERMINATE = 0x20000,
			STATE_OTHER_OPTION = STATE_OPEN_DB | STATE_SHOW_GUI | STATE_SHOW_LESSON | STATE_TERMINATE
			;	
	
	/**
	 * Holds the last state entered without error. A state whose init step throws leaves this value
	 * and the accepted states unchanged.
	 */
	public int getCurrentState() {
		return currentState;
	}
	
	/**
	 *	defines the force-codes.
	 *  if the force-codes are raised by states due to <code>enterState</code>, 
	 * 	we assure that the database is connected and certain objects are not null.
	 */
	private static final int
			FORCE_NONE = 0,
			FORCE_DB_CONNECTION = 1,
			FORCE_SELECTION_TEACHER = 2,
			FORCE_SELECTION_SUBJECT = 4,
			FORCE_SELECTION_SCHEDULE = 8,
			FORCE_SELECTION_ROOM = 0x10,
			FORCE_SELECTION_ASSISTANT = 0x80
			;
	
	/** indicates which states are possible to execute. (see <code>enterState</code> */
	private int acceptedStates = 0x1;
	/**	indicates if only a state-pattern can be entered, if some data is missing or some condition is not fullfilled.
	 *	some things have to be checked before a state can be entered. */
	private int forced_confirm = 0;

	/**
	 *	remind of current state for reason of debugging.
	 */
	private int currentState = 0;
	
	/**
	 * Replaces the accepted set rather than adding to it, so each case in enterState must list
	 * every state reachable next.
	 */
	private void free(final int CODE) {
		acceptedStates = CODE;
	}
	
	/**
	 * marks the given force-codes as fulfilled.
	 */
	private void confirm(int FORCE_PATTERN) {
		forced_confirm |= FORCE_PATTERN;
	}
	
	/**
	 * Clears only the given bits, since x ^ (x & mask) equals x & ~mask. For example, confirmed
	 * 0b1011 with mask 0b0010 leaves 0b1001.
	 */
	private void reject(int FORCED_CODE) {
		forced_confirm ^= (forced_confirm & FORCED_CODE);
	}
	
	/** the <code>TimetableTableModel</code> holding all data of the current lesson-plan. */
	private TimetableTableModel lesson_timetable = null;
	/** the list of teachers registered in DB. */
	private TimetableListModel teacher_list = null;
	private TimetableListModel assistant_list = null;
	/** the list of rooms available for the selected schedule. */
	private TimetableListModel room_list = null;
	/** the list of subjects for the selected teacher. */
	private TimetableListModel subject_list = null;
	
	/** the selected room. */
	private RoomBroker.Room selected_room = null;
	/** the selected teacher. */
	private EmployeeBroker.Employee selected_teacher = null;
	/**
	 * Assistants for the lesson being built, or null for none. init_confirm places them after the
	 * teacher.
	 */
	private EmployeeBroker.Employee [] selected_assistant = null;
	/** the selected schedule, taken from the lesson-timetable. */
	private ScheduleBroker.Schedule selected_schedule = null;
	/** the selected subject. */
	private SubjectBroker.Subject selected_subject = null;
	/**	the selected cell-wrapper. */
	private CellWrapper selected_cellwrapper = null;
	/**	the current control-unit. gives access to infoSeeker and Manipulator. */
	private ControlUnit controlUnit = null;
	/** the current infoSeeker interface. */
	private InfoSeeker infoSeeker = null;
	/** the current manipulator interface. */
	private Manipulator manipulator = null;
	/** the acutally selected weekly-code. */
	private int weekly = -1;
	
	/**
	 * takes the accepted states and code and initializes the states,
	 * if no error occurs. each substate is defined to be a
	 * constant Integer. (see <code>STATE_XYZ</code>
	 * the methode distincts between these variants and calls
	 * the corresponding <code>init_xyz</code> method. if the distinction
	 * fails, the error is thrown.
	 * @param STATE a mixed-state of several substates defining the behaviour
	 * @throws IllegalStateException if the state is not accepted.
	 * @throws IllegalArgumentException if the state is not defined.
	 */
	public synchronized void enterState(final int STATE) {
		// The masked value must equal exactly one state bit. A state outside the accepted set
		// masks to 0 and throws IllegalStateException. Several accepted bits at once, e.g.
		// STATE_OTHER_OPTION while all four are accepted, match no case and throw
		// IllegalArgumentException.
		switch (STATE & acceptedStates) {
			case STATE_ILLEGAL :
				throw new IllegalStateException("State "+STATE+"is not accepted.\n accepted states are: "+acceptedStates
						+" your current state is "+currentState);
			case STATE_INITIAL :	
				// free() runs only after the init step returns, so a throwing init keeps the
				// previous accepted states.
				init_initialize(); free(STATE_OPEN_DB); break;
			case STATE_OPEN_DB :	
				init_open_db(); free(STATE_SHOW_GUI | STATE_TERMINATE); break;
			case STATE_SHOW_GUI :   
				init_show_gui(); free(STATE_OTHER_OPTION); break;
			case STATE_SHOW_LESSON:
				init_show_lesson(); free(STATE_CHOOSE_TEACHER | STATE_OTHER_OPTION); break;
			case STATE_CLOSE_DB : 	
				init_close_db(); free(STATE_OPEN_DB | STATE_TERMINATE); break;
			case STATE_CHOOSE_TEACHER	:	
				init_choose_teacher(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_DESELECT_SCHEDULE
						| STATE_DELETE_LESSON | STATE_OTHER_OPTION); break;
			case STATE_CHOOSE_SUBJECT 	:	
				init_choose_subject(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_CHOOSE_SCHEDULE
						| STATE_DESELECT_SCHEDULE | STATE_DELETE_LESSON | STATE_OTHER_OPTION); break;
			case STATE_CHOOSE_SCHEDULE	:
				init_choose_schedule(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_CHOOSE_SCHEDULE
						| STATE_CHOOSE_ROOM | STATE_CHOOSE_ASSISTANT | STATE_DESELECT_SCHEDULE | STATE_OTHER_OPTION); break;
			case STATE_CHOOSE_ROOM :	
				init_choose_room(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_CHOOSE_ROOM
						| STATE_CHOOSE_ASSISTANT | STATE_CONFIRM | STATE_DESELECT_SCHEDULE | STATE_OTHER_OPTION); break;
			case STATE_CHOOSE_ASSISTANT:
				init_choose_assistant(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_CHOOSE_ROOM
						| STATE_CHOOSE_ASSISTANT | STATE_CONFIRM | STATE_DESELECT_SCHEDULE | STATE_OTHER_OPTION); break;
			case STATE_CONFIRM 	:
				init_confirm(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_DELETE_LESSON
						| STATE_OTHER_OPTION); break;
			case STATE_DESELECT_SCHEDULE :	
				init_deselect_schedule(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_CHOOSE_SCHEDULE
						| STATE_DELETE_LESSON | STATE_OTHER_OPTION); break;
			case STATE_DELETE_LESSON 	:	
				init_delete_lesson(); free(STATE_CHOOSE_TEACHER | STATE_CHOOSE_SUBJECT | STATE_CHOOSE_SCHEDULE
						| STATE_DELETE_LESSON | STATE_OTHER_OPTION); break;
			case STATE_TERMINATE 		:	
				init_terminate(); free(STATE_OPEN_DB | STATE_TERMINATE); break;
			default: 
				throw new IllegalArgumentException("State "+STATE+" is not defined.");	
		}
		currentState = STATE;
	}
	
	private void init_initialize() {
		// Every later state reads and writes through these three objects. INITIAL is the only
		// state accepted at construction.
		controlUnit = new DefaultControlUnit(MDB_PATH);
		infoSeeker = controlUnit.getInfoSeeker();
		manipulator = controlUnit.getManipulator();
	}
	private void init_open_db() {
	}
	private void init_show_gui() {
		BlockBroker.Block[] blocks = infoSeeker.listAllBlocks();
		String[] days = infoSeeker.listDays();
		// Columns come from the days plus one block column at index 0, and rows come from the
		// blocks. For example, 5 days and 6 blocks give a 6 x 6 grid.
		lesson_timetable = new TimetableTableModel(days, blocks, null);
		buildupTimetable(lesson_timetable);
		// The list models exist only from this state on and are nulled again by TERMINATE. States
		// that use them are freed only from SHOW_GUI onward.
		teacher_list = new TimetableListModel();
		assistant_list = new TimetableListModel();
		room_list = new TimetableListModel();
		subject_list = new TimetableListModel();
	}
	private void init_show_lesson() {
		// force re-reads the live DB status, so a closed connection stops here before any query.
		force(FORCE_DB_CONNECTION);
		teacher_list.setData(infoSeeker.listEmployees(EmployeeBroker.Employee.TEACHER));
	}
	
	
	private void init_close_db() {
		final int MAX_ATTEMPTS = 3;
		// Up to three close attempts are made. A failure is only logged, and the state change
		// still completes after the third.
		for (int i = 0; i < MAX_ATTEMPTS; i++) {
			try {
				controlUnit.getDB().close();
				// Setting the counter to the limit ends the loop after the first successful close.
				i = MAX_ATTEMPTS;
			} catch (SQLException exc) {
				System.err.println("error closing db. try = "+i);
			}
		}
	}


	private void init_choose_teacher() {
		force(FORCE_SELECTION_TEACHER | FORCE_DB_CONNECTION);
		// Clearing the subject drops FORCE_SELECTION_SUBJECT, so subject-dependent states need a
		// new selection for this teacher.
		setSubject(null);
		subject_list.setData(infoSeeker.listSubjects(getTeacher()));
		buildupTimetable(lesson_timetable);
		// Every cell is replaced by a fresh CellWrapper before the teacher's lessons are placed,
		// so marks left by the previous teacher are gone.
		buildupTimetable(infoSeeker.listLessons(getTeacher()), lesson_timetable);
	}
	
	private void init_choose_subject() {
		force(FORCE_SELECTION_TEACHER | FORCE_SELECTION_SUBJECT | FORCE_DB_CONNECTION);
		// Resets the whole downstream selection. The two previews with null empty the room and
		// assistant lists.
		setSchedule(null);
		setCellWrapper(null);
		setRoom(null);
		setAssistant(null);
		previewAssistants(null);
		previewRooms(null);
		// Marking a schedule throws if it shares a weekly bit with a lesson already in its cell.
		// That aborts the state change before free().
		buildupTimetable(infoSeeker.listSchedules(getSubject()), lesson_timetable);
	}


	private void init_choose_schedule() {
		force(FORCE_SELECTION_TEACHER | FORCE_SELECTION_SUBJECT | FORCE_SELECTION_SCHEDULE | FORCE_DB_CONNECTION);
		room_list.setData(infoSeeker.listRooms(getSchedule(), getSubject()));
	}
	private void init_choose_room() {
	}
	private void init_choose_assistant() {
	}
	private void init_confirm() {
		force(FORCE_SELECTION_TEACHER | FORCE_SELECTION_SUBJECT | FORCE_SELECTION_SCHEDULE 
					| FORCE_SELECTION_ROOM | FORCE_DB_CONNECTION);
		// EVERYWEEK covers both bits of EVENWEEK and ODDWEEK, so it needs more than half a block
		// left. With 0.5 remaining, EVERYWEEK is rejected but EVENWEEK or ODDWEEK is allowed. Zero
		// or less rejects all codes.
		if (getSubject().getRemainingBlocks() <= 0 ||
			(getSubject().getRemainingBlocks() <= 0.5 && getSchedule().isWeekly() == ScheduleBroker.Schedule.EVERYWEEK))
			throw new RuntimeException("Cannot set lesson for subject. reason: not enough remaining blocks.");
		EmployeeBroker.Employee[] employs = null;
		if (getAssistant() != null) {
			// The teacher goes at index 0 and assistants follow. For example, two assistants give
			// a three-element array.
			employs = new EmployeeBroker.Employee[1+getAssistant().length];
			System.arraycopy(getAssistant(), 0, employs, 1, getAssistant().length);
		} else employs = new EmployeeBroker.Employee[1];
		employs[0] = getTeacher();
		manipulator.setLesson(getSchedule(), getSubject(), getRoom(),	employs);
		// The teacher stays selected so the grid can be refilled with the new lesson included.
		setSubject(null);
		setRoom(null);
		setAssistant(null);
		setSchedule(null);
		setCellWrapper(null);
		room_list.setData(null);
		assistant_list.setData(null);
		subject_list.setData(infoSeeker.listSubjects(getTeacher()));
		buildupTimetable(infoSeeker.listLessons(getTeacher()), lesson_timetable);
	}
	private void init_deselect_schedule() {
		room_list.setData(null);
		assistant_list.setData(null);
		// Clearing the cell also clears the schedule and sets weekly to 0.
		setCellWrapper(null);
		setRoom(null);
		setAssistant(null);
	}
	private void init_delete_lesson() {
		// Clears schedule marks first. The lesson rebuild below then recreates all cells from the
		// teacher's current lessons.
		cleanupTimetable(lesson_timetable);
		subject_list.setData(infoSeeker.listSubjects(getTeacher()));
		buildupTimetable(infoSeeker.listLessons(getTeacher()), lesson_timetable);
		room_list.setData(null);
		assistant_list.setData(null);
		setCellWrapper(null);
		setSubject(null);
	}
	private void init_terminate() {
		assistant_list = null;
		room_list = null;
		subject_list = null;
		teacher_list = null;
		// The lists are already null here. Clearing the selections still works because setSchedule
		// touches the lists only for a non-null schedule.
		setTeacher(null);
		setSubject(null);
		setRoom(null);
		setAssistant(null);
		weekly = -1;
		setCellWrapper(null);
		init_close_db();
		
	}
	
	/**
	 * @return the currently selected teacher. 
	 */
	public EmployeeBroker.Employee getTeacher() {
		return selected_teacher;
	}
	/**
	 * @return Returns the currently selected assistant if any, null otherwise.
	 */
	public EmployeeBroker.Employee[] getAssistant() {
		return selected_assistant;
	}
	/**
	 * @return the room currently selected. 
	 */
	public RoomBroker.Room getRoom() {
		return selected_room;
	}
	/**
	 * @return the schedule currently selected. 
	 */
	public ScheduleBroker.Schedule getSchedule() {
		return selected_schedule;
	}
	/**
	 * @return the subject currently selected. 
	 */
	public SubjectBroker.Subject getSubject() {
		return selected_subject;
	}

	/**
	 * sets the selected teacher and confirms the selection, or rejects it if null.
	 * @param t the selected teacher
	 */
	public void setTeacher(EmployeeBroker.Employee t) {
		selected_teacher = t;
		if (selected_teacher == null) reject(FORCE_SELECTION_TEACHER); else confirm(FORCE_SELECTION_TEACHER);
	}

	/**
	 * sets the selected assistant teacher.
	 * @param assistants the selected assistant teacher or null to indicate that
	 * no assistant is selected.
	 */
	public void setAssistant(EmployeeBroker.Employee[] assistants) {
		selected_assistant = assistants;
		if (selected_assistant == null) reject(FORCE_SELECTION_ASSISTANT); 
		else confirm(FORCE_SELECTION_ASSISTANT);
	}

	/**
	 * sets the selected subject and confirms the selection, or rejects it if null.
	 * @param s the selected subject.
	 */
	public void setSubject(SubjectBroker.Subject s) {
		selected_subject = s;
		if (selected_subject == null) reject(FORCE_SELECTION_SUBJECT); else confirm(FORCE_SELECTION_SUBJECT);
	}
	

	/**
	 * sets the selected room and confirms the selection if any immediately.
	 * @param r the selected room.
	 * @see confirm
	 */
	public void setRoom(RoomBroker.Room r) {
		selected_room = r;
		if (selected_room == null) reject(FORCE_SELECTION_ROOM); else confirm(FORCE_SELECTION_ROOM);
	}

	/**
	 * requires a database connection and sets the weekly code.
	 * if a schedule is selected, it is replaced by the schedule of the selected cell
	 * matching the new weekly code.
	 * @param code the new weekly code.
	 * @throws IllegalArgumentException if the weekly code does not fit the selected cell.
	 */
	public void setWeekly(int code) {
		// force runs before the early returns, so this throws without a DB connection even when
		// nothing would change.
		force(FORCE_DB_CONNECTION);
		if (getSchedule() == null) return; //nothing to do for effective schedule
		if (weekly == code) return; // nothing to do 
		// weekly is stored before the cell is checked, so a rejected code still remains the
		// current one.
		weekly = code;
		if (getCellWrapper() == null || getCellWrapper().getSchedule() == null) {
			return;
		}
		// A cell schedule with EVERYWEEK accepts any new code. EVENWEEK or ODDWEEK accepts only
		// the same code, so an EVENWEEK cell with weekly ODDWEEK throws.
		if (getCellWrapper().getSchedule().isWeekly() == ScheduleBroker.Schedule.EVERYWEEK)
			setSchedule(infoSeeker.getOtherSchedule(getSchedule(), weekly));
		else  if (getCellWrapper().getSchedule().isWeekly() == ScheduleBroker.Schedule.EVENWEEK 
			&& weekly == ScheduleBroker.Schedule.EVENWEEK)
			setSchedule(infoSeeker.getOtherSchedule(getSchedule(), weekly));
		else if (getCellWrapper().getSchedule().isWeekly() == ScheduleBroker.Schedule.ODDWEEK 
			&& weekly == ScheduleBroker.Schedule.ODDWEEK) 
			setSchedule(infoSeeker.getOtherSchedule(getSchedule(), weekly));
		else throw new IllegalArgumentException("CANNOT APPLY WEEKLY CODE: "+code);
	}
			

	/**	sets the selected schedule and confirms the selection, or rejects it if null.
	 * refills the room and assistant lists for the new schedule.
	 * @param s the new schedule selected by accessing the timetable GUI element.
	 */
	private void setSchedule(ScheduleBroker.Schedule s) {
		selected_schedule = s;
		if (selected_schedule == null) reject(FORCE_SELECTION_SCHEDULE); else confirm(FORCE_SELECTION_SCHEDULE);
		// The room and assistant lists follow the new schedule. A null schedule leaves them as
		// they are and resets weekly to 0.
		if (s != null) {
			room_list.setData(null);
			assistant_list.setData(null);
			room_list.setData(infoSeeker.listRooms(s, getSubject()));
			assistant_list.setData(infoSeeker.listEmployees(s, EmployeeBroker.Employee.ASSISTANT));
			// The selected teacher is taken out of the assistant choices. The removal goes
			// straight to the vector, so no list event is fired for it.
			assistant_list.data.removeElement(getTeacher());
		} else weekly = 0;
		// Repaints the grid so each cell's isSelected reflects the new schedule.
		lesson_timetable.fireTableDataChanged();
	}
	 
	public void setCellWrapper(CellWrapper cw) {
		selected_cellwrapper = cw;
		// Selecting a cell selects its schedule too. A cell without a schedule clears the
		// selection.
		if (cw != null) setSchedule(cw.getSchedule());
		else setSchedule(null);
	}

	public CellWrapper getCellWrapper() {
		return selected_cellwrapper;
	}

	/**
	 * @return Returns the timetableTableModel.
	 */
	public TableModel getLessonTableModel() {
		return lesson_timetable;
	}

	public DefaultComboBoxModel getTeacherList() {
		return teacher_list;
	}

	public DefaultComboBoxModel getSubjectList() {
		return subject_list;
	}

	public DefaultComboBoxModel getRoomList() {
		return room_list;
	}

	public DefaultComboBoxModel getAssistantList() {
		return assistant_list;
	}
	
	/**
	 * The data cells of this grid stay null. Only lesson_timetable is filled with CellWrappers.
	 */
	public TimetableTableModel getEmptyTimetable() {
		BlockBroker.Block[] blocks = infoSeeker.listAllBlocks();
		String[] days = infoSeeker.listDays();
		return new TimetableTableModel(days, blocks, null);
	}

	public void buildupTimetable(LessonBroker.Lesson[] arr, TimetableTableModel tm) {
		this.buildupTimetable(tm); // fills the table with empty cells
		for (int i = 0; i < arr.length; i++) {
			// Day and block IDs are mapped to logical indices, giving row = block and column = day
			// + 1. For example, day 0 and block 2 give cell (2, 1).
			int x = controlUnit.getDayBroker().getLogicalId(arr[i].getSchedule().getDayID());
			int y = controlUnit.getBlockBroker().getLogicalId(arr[i].getSchedule().getBlock().getID());
			// x+1 : the first column holds the blocks
			Object o = tm.getValueAt(y,x+1);
			// A lesson overlapping the weekly bits of one already in the cell throws and stops the
			// fill. The change event is then not fired.
			if (o instanceof CellWrapper) {
				((CellWrapper) o).setLesson(arr[i]);
			}
		}
		tm.fireTableDataChanged();
	}

	private void buildupTimetable(TimetableTableModel tm) {
		int x = tm.getColumnCount();
		int y = tm.getRowCount();
		for (int i = 1; i < x; i++) // note: first column holds the blocks and is not processed
			for (int j = 0; j < y; j++) {
				// A new wrapper in every cell drops all lessons and schedules. Each set fires its
				// own cell update.
				tm.setValueAt(new CellWrapper(), j, i);
			}
	}
	
	private void cleanupTimetable(TimetableTableModel tm) {
		int x = tm.getColumnCount();
		int y = tm.getRowCount();
		for (int i = 1; i < x; i++) // note: first column holds the blocks and is not processed
			for (int j = 0; j < y; j++) {
				Object value = tm.getValueAt(j, i);
				// Only the schedule mark is cleared; lessons placed in the cell remain.
				if (value != null && value instanceof CellWrapper)
					((CellWrapper)value).setSchedule(null);
			}
	}
	
	private void buildupTimetable(ScheduleBroker.Schedule[] arr, TimetableTableModel tm) {
		this.cleanupTimetable(tm); // schedules may change
		for (int i = 0; i < arr.length; i++) {
			// Null entries are skipped.
			if (arr[i] == null) continue;
			int x = controlUnit.getDayBroker().getLogicalId(arr[i].getDayID());
			int y = controlUnit.getBlockBroker().getLogicalId(arr[i].getBlock().getID());
			// x+1 : the first column holds the blocks
			Object o = tm.getValueAt(y,x+1);
			if (o instanceof CellWrapper) 
				((CellWrapper) o).setSchedule(arr[i]);
		}
		tm.fireTableDataChanged();
	}
	

	public void previewRooms(Object o) {
		// Anything that is not a cell, including null, empties the room list.
		if (o instanceof CellWrapper) {
			CellWrapper c = (CellWrapper) o;
			room_list.setData(infoSeeker.listRooms(c.getSchedule(), getSubject()));
		} else
			room_list.setData(null);
	}
	
	public void previewAssistants(Object o) {
		if (o instanceof CellWrapper) {
			CellWrapper c = (CellWrapper) o;
			// A cell without a schedule leaves the assistant list as it was, while a non-cell
			// empties it.
			if (c.getSchedule() == null) { 			
				return;
			}	
			assistant_list.setData(infoSeeker.listEmployees(c.getSchedule(), EmployeeBroker.Employee.ASSISTANT));
			assistant_list.data.removeElement(getTeacher());
		} else
			assistant_list.setData(null);
	}
	
	public ControlUnit getControlUnit() {
		return controlUnit;
	}
	
	/**
	 * checks that all given force-codes are confirmed, otherwise throws an error.
	 * @param FORCE_PATTERN binary ordered force-codes.
	 */
	private void force(final int FORCE_PATTERN) {
		// The DB bit is recomputed on every call from the live connection. Any exception while
		// asking, including a null control unit, leaves it cleared.
		if ((forced_confirm & FORCE_DB_CONNECTION) == FORCE_DB_CONNECTION) forced_confirm -= FORCE_DB_CONNECTION;
		try {
			if (!controlUnit.getDB().isClosed()) forced_confirm |= FORCE_DB_CONNECTION;
		} catch (Exception ex) {}
		// taking always the actual db status as correct db status
		if ((forced_confirm & FORCE_PATTERN) != FORCE_PATTERN) throw new RuntimeException(
			"Forced Condition not fullfilled  forced = "+FORCE_PATTERN+" confirmed = "+forced_confirm+" code not fullfilled = "+(forced_confirm ^ FORCE_PATTERN));
	}

	/** tests if <code>TEST</code> is one of the accepted states. */
	private boolean acceptState(final int TEST, final int ACCEPTED) {
		return (ACCEPTED | TEST) == TEST;
	}



	public class CellWrapper {
		
		private CellWrapper() {}
		
		private LinkedList lessons = new LinkedList();
		
		public String toString() {
			return "l = "+lessons.size()+" s = "+schedule; 
		}

		/** Schedule, 
		 * containing the lessons */
		private ScheduleBroker.Schedule schedule = null;

		public int isSelected() {
			// A cell with the same day and block as the selected schedule counts as selected. It
			// returns that schedule's weekly code, and 0 otherwise.
			boolean test = schedule != null && GUIStub.this.getSchedule() != null
						&& (schedule.getDayID() == GUIStub.this.getSchedule().getDayID())
						&& (schedule.getBlock().getID() == GUIStub.this.getSchedule().getBlock().getID());
			return test ? GUIStub.this.getSchedule().isWeekly() 
					: 0; // not selected
		}

		private LinkedList getLessonsList() {
			return lessons;
		}

		public ScheduleBroker.Schedule getSchedule() {
			return schedule;
		}
		
		/** @return a list of Lesson objects */
		public LessonBroker.Lesson[] getLessons() {
			// toArray fills the correctly sized array in insertion order.
			LessonBroker.Lesson[] rv = new LessonBroker.Lesson[getLessonCount()];
			lessons.toArray(rv);
			return rv;
		}

		public void setSchedule(ScheduleBroker.Schedule s) {
			// A null schedule skips all checks and clears the mark.
			if (s != null) {
				if (hasFreeSchedule()) {
					if (schedule.isWeekly() < s.isWeekly()) schedule = s;
				}
				// Each lesson must share no weekly bit with the new schedule or with earlier
				// lessons. New code 1 beside a code 2 lesson passes; beside a code 3 lesson it
				// throws.
				int m = s.isWeekly();
				LessonBroker.Lesson[] l = getLessons();
				for (int i = 0; i < l.length; i++) {
					if ((m & l[i].getSchedule().isWeekly()) != 0)
						throw new RuntimeException("schedule already occupied by another lesson.");
					m |= l[i].getSchedule().isWeekly();
				}
			}					
			schedule = s;
		}

		public void setLesson(LessonBroker.Lesson l) {
			// A lesson is refused if it shares a weekly bit with the cell's schedule or with any
			// lesson already placed. Codes 1 and 2 can share a cell, but a third lesson with code
			// 1 cannot.
			if (hasFreeSchedule() && (schedule.isWeekly() & l.getSchedule().isWeekly()) != 0)
				throw new RuntimeException("lesson already occupied by another schedule.");
			
			// check if schedules are in conflict
			int m = l.getSchedule().isWeekly();
			LessonBroker.Lesson[] les = getLessons();
			for (int i = 0; i < les.length; i++) {
				if ((m & les[i].getSchedule().isWeekly()) != 0)
					throw new RuntimeException("lesson already occupied by another lesson.");
				m |= les[i].getSchedule().isWeekly();
			}
			lessons.addLast(l);
		}

		public int getLessonCount() {
			return lessons.size();
		}
		
		/** checks whether a schedule is assigned to this cell. */
		public boolean hasFreeSchedule() {
			return (schedule != null);
		}

	}



	/**
	 * TableModel containing all CellWrappers for the timewise arrangement of data.
	 */
	public class TimetableTableModel extends AbstractTableModel {
		private String[] columnNames = null;
		private Object[][] data = null;
		
		public TimetableTableModel(String[] columns, Object[] rows, Object[][] data) {
			super();
			// Column 0 has header " " and holds the row objects, so data column j shows columns[j
			// - 1].
			columnNames = new String[columns.length+1];
			this.data = new Object[rows.length][columnNames.length];
			columnNames[0] = " ";
			for (int i = 1; i < columnNames.length; i++) columnNames[i] = columns[i - 1];
			for (int i = 0; i < this.data.length; i++) this.data[i][0] = rows[i];
			if (data != null) setData(data);
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}
		
		public String getColumnName(int col) {
			return columnNames[col];
		}
		
		public Object getValueAt(int row, int col) {
			return data[row][col];
		}
		public void setValueAt(Object aValue,  int row,  int column) {
			// Out-of-range indices get an explicit message. getValueAt relies on the array's own
			// bounds check.
			if (row < 0 || row >= getRowCount() 
			 || column < 0 || column >= getColumnCount())
				throw new ArrayIndexOutOfBoundsException("row= "+row+" max row= "+getRowCount()
				 +" col= "+column+" max col= "+getColumnCount());
			 data[row][column] = aValue;
			 fireTableCellUpdated(row, column);
		}

		/**
		 * replaces the current data with the passed data
		 * starting from element [0][1], where column 0 holds the row-description.
		 */
		private void setData(Object[][] newData){
			for (int i = 0; i < data.length; i++) {
				// Missing or short rows in newData leave nulls. Column 0 is never overwritten.
				for (int j = 1; j < data[0].length; j++) {
					data[i][j] = (i < newData.length && newData[i] != null && j-1 < newData[i].length)
								 ? newData[i][j-1]
								: null;
				}
			}
			fireTableDataChanged();
		}

		
	}


	
	
	/**
	 * This ListModel is for all lists involved in the process of GUI-controlling.
	 * It is a multi-purpose class, used for all Combo- or Listboxes.
	 * It manages just element in a Vector. All data given to this class as array will be transformed in a vector.
	 */
	private class TimetableListModel extends DefaultComboBoxModel {
		/** list of data of the list-model.
		 *  inserted via setData(). */
		Vector data = new Vector();
		
		public TimetableListModel() {
			super();
		}
		public TimetableListModel(Object[] data) {
			setData(data);
		}

		/**
		 * getElementAt and getSize read only this vector, so items must go through setData, not
		 * the inherited add methods.
		 */
		public Object getElementAt(int index) {
			return data.get(index);
		}

		public int getSize() {
			return data.size();
		}
		/**
		 * Replaces the current data with the given <code>Object[]</code>.
		 * null clears the list.
		 * @param newData as array.
		 */
		public void setData(Object[] newData){
			data.clear();
			if (newData != null)
				data.addAll(Arrays.asList(newData));
			// Fires one "added" event over 0 to size - 1, or 0 to 0 when the list holds one item
			// or none. No removal event is fired for the old items.
			this.fireIntervalAdded(this, 0, getSize()-1>0?getSize()-1:0);
		}
			
	}

interface Marker {
	
}

}
