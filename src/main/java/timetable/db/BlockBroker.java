package timetable.db;

import java.security.InvalidParameterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.control.ControlUnit;

/**
 * In this class operations on the timeslot table are encapsulated. The block
 * for timeslots should provide different methods to different DAO objects, to
 * interact with the database.
 */
public class BlockBroker implements DBChangeListener {
	
	/**
	 * 
	 * enthaelt die Starzeit, Endzeit, ID eines Blockes
	 */

	public class Block {

		/**
		 * Flag bits combined with OR. STARTS* relate this block's start to the other block's
		 * start. ENDS* relate this block's end to the other block's start. For well-formed input,
		 * at most one flag of each group is set.
		 */
		public static final int STARTSBEFORE = 1;

		public static final int STARTSEQUAL = 2;

		public static final int STARTSAFTER = 4;

		public static final int ENDSBEFORE = 8;

		public static final int ENDSEQUAL = 16;

		public static final int ENDSAFTER = 32;

		/**
		 * Times are kept as "HH:MM" or "HH:MM:SS" strings; compare and computeEndTime reject any
		 * other length.
		 */
		private String startTime;
		private String endTime;

		private int id;

		public String toString() {
			return startTime + " - " + endTime;
		}

		private Block(int id, String startTime, String endTime) {

			this.startTime = startTime;
			this.endTime = endTime;
			this.id = id;
			
		}
		/**
		 * gibt die Startzeit eines Blockes wieder
		 * @return String mit der Blockstartzeit
		 */
		public String getStartTime() {
			return this.startTime;
		}
	
		/**
		 * gibt die Endzeit eines Blockes wieder
		 * @return String mit der Blockendzeit
		 */
		public String getEndTime() {
			return this.endTime;
		}
		/**
		 * gibt die DB-ID des Blockes wieder
		 * @return Id des Blockes
		 */
		public int getID() {
			return this.id;
		}

		/**
		 * ueberprueft ob ein Bloack gleich mit dem uebergebenen Block ist
		 * Blöcke werden als gleich erkannt wenn sie die gleiche ID, startTime und
		 * endTime aufweisen
		 * @param obj Blockobjekt mit den zu vergleichenden Parametern
		 * @return true wenn gleich, false wenn ungleich
		 */
		public boolean equals(Object obj) {
			// Equal only when the id and both time strings match exactly, so "08:00" and
			// "08:00:00" differ here although compare treats them as equal starts.
			if (obj instanceof Block) {
				Block b = (Block) obj;
				if (this.getID() == b.getID()
						&& this.getStartTime().equals(b.getStartTime())
						&& this.getEndTime().equals(b.getEndTime()))
					return true;
			}

			return false;
		}
		/**
		 * ueberprueft ob zu einem Bloack ein uebergebener Block ueberlappungen aufweisst. 
		 * 
		 * @param startTime String mit der Startzeit des zu vergleichenden Blockes
		 * @param endTime String mit der Endzeit des zu vergleichenden Blockes
		 * @return int-Wert mit den Flags
		 */
		public int compare(String startTime, String endTime) {
			// The id 0 is never read by compare, which looks only at the times.
			Block tmpBlock = new Block(0, startTime, endTime);
			return compare(tmpBlock);
		}

		/**
		 * vergleicht Startzeit und Endzeit des Blockes jeweils mit der
		 * Startzeit des uebergebenen Blockes
		 * @param cmpBlock uebergebener Block
		 * @return int-Wert mit den Flags
		 */
		public int compare(Block cmpBlock) {

			// Example: this 08:00-09:30 against 09:30-11:00 gives STARTSBEFORE | ENDSEQUAL = 1 |
			// 16 = 17, meaning this block ends exactly where the other starts.
			int rv = 0;

			// Felder fuer die Startzeit, Hour, Minute, Seconds

			int tmpHour[] = new int[4];
			int tmpMinute[] = new int[4];
			int tmpSeconds[] = new int[4];
			// Fuehrendes Symbol innerhalb der Time String
			final String timeDelim = ":";
			// Uhrzeitarray
			String time[] = new String[4];
			// All four slots are validated, but only slots 0 to 2 enter the flags: the end of this
			// block is measured against the start of cmpBlock.
			time[0] = this.getStartTime();
			time[1] = cmpBlock.getStartTime();
			time[2] = this.getEndTime();
			time[3] = cmpBlock.getEndTime();

			boolean timeFormat = false;

			// A 5-character value is read as HH:MM with seconds 0, so "08:00" compares equal to
			// "08:00:00"; any other length throws.
			for (int i = 0; i < 4; i++) {
				// Sekundenformat?
				if (time[i].length() == 8)
					timeFormat = true;
				else
					timeFormat = false;

				// Check Timeformat
				if ((time[i].length() != 5) && (time[i].length() != 8)) {
					throw new IllegalArgumentException(
							"Not a valid time format. Use HH:MM or HH:MM:SS");
				}

				// Check Timedelimiter at right position
				if ((!timeFormat && !time[i].substring(2, 3).equals(timeDelim))
						|| (timeFormat && !time[i].substring(5, 6).equals(
								timeDelim))) {
					throw new IllegalArgumentException(
							"Not a valid time format. Use HH:MM or HH:MM:SS");
				}

				// Werte auslesen und als int speichern
				try {
					tmpHour[i] = Integer.parseInt(time[i].substring(0, 2));
					tmpMinute[i] = Integer.parseInt(time[i].substring(3, 5));
					if (timeFormat)
						tmpSeconds[i] = Integer
								.parseInt(time[i].substring(6, 8));
					else
						tmpSeconds[i] = 0;
				} catch (Exception exc) {
					// Non-numeric fields are reported with the same message as a wrong length.
					throw new IllegalArgumentException(
							"Not a valid time format. Use HH:MM or HH:MM:SS");
				}

			}

			// Jetzt werden alle Ueberpruefungen durchgefuehrt
			// Startzeit wird ueberprueft

			if ((tmpHour[0] == tmpHour[1]) && (tmpMinute[0] == tmpMinute[1])
					&& (tmpSeconds[0] == tmpSeconds[1])) {
				rv = rv | STARTSEQUAL;
			} else if ((tmpHour[0] < tmpHour[1])
					|| ((tmpHour[0] == tmpHour[1] && (tmpMinute[0] < tmpMinute[1])))
					|| (((tmpHour[0] == tmpHour[1]) && (tmpMinute[0] == tmpMinute[1]) && (tmpSeconds[0] < tmpSeconds[1])))) {
				rv = rv | STARTSBEFORE;
			} else if ((tmpHour[0] > tmpHour[1])
					|| ((tmpHour[0] == tmpHour[1] && (tmpMinute[0] > tmpMinute[1])))
					|| (((tmpHour[0] == tmpHour[1]) && (tmpMinute[0] == tmpMinute[1]) && (tmpSeconds[0] > tmpSeconds[1])))) {
				rv = STARTSAFTER;
			}
			
			// Endzeit wird ueberprueft

			if ((tmpHour[2] == tmpHour[1]) && (tmpMinute[2] == tmpMinute[1])
					&& (tmpSeconds[2] == tmpSeconds[1])) {
				rv = rv | ENDSEQUAL;
			} else if ((tmpHour[2] < tmpHour[1])
					|| ((tmpHour[2] == tmpHour[1] && (tmpMinute[2] < tmpMinute[1])))
					|| (((tmpHour[2] == tmpHour[1]) && (tmpMinute[2] == tmpMinute[1]) && (tmpSeconds[2] < tmpSeconds[1])))) {
				rv = rv | ENDSBEFORE;
			} else if ((tmpHour[2] > tmpHour[1])
					|| ((tmpHour[2] == tmpHour[1] && (tmpMinute[2] > tmpMinute[1])))
					|| (((tmpHour[2] == tmpHour[1]) && (tmpMinute[2] == tmpMinute[1]) && (tmpSeconds[2] > tmpSeconds[1])))) {
				rv = rv | ENDSAFTER;
			}
					
			return rv;
		}
		/**
		 * erzeugt eine Kopie des Blockes
		 * 
		 * @return Kopie des Blockes
		 */
		public Object clone() {
			// A new Block with the same id and time strings; getBlock hands out these copies, so
			// callers never hold the cached entries.
			return new Block(this.id, this.startTime, this.endTime);
		}
	}

	/**
	 * Created by singleton(ControlUnit); singleton() returns null until that has run.
	 */
	private static BlockBroker _instance = null;

	private ControlUnit controlUnit = null;

	private ResourceBundle rb;

	private PreparedStatement sqlGetBlock, // SQL-Statement
			sqlAddBlock, // Statements fuer direkte Behandlung von
			// Blocks
			sqlDelBlock, sqlSetBlock, sqlGetAllBlocks, sqlExistsBlock,
			sqlGetBlockLength, sqlSetBlockLength;

	/**
	 * The index of a block here is its logical id, which can change whenever the map is reloaded.
	 */
	private Block blockMap[] = new Block[0];

	private ScheduleBroker scheduleBroker;

	private DayBroker dayBroker;
	
	/**
	 * Row id of the single shared block length. Every block is written with this id, so
	 * setBlocklength changes the end time of all blocks.
	 */
	public static final int blocklengthID = 1;

	/**
	 * gibt die Blockanzahl wieder
	 * 
	 * @return Blockanzahl
	 */
	public int getBlockCount() {
		return blockMap.length;
	}

	/**
	 * refresht blockMap damit die Daten aktuell sind
	 * 
	 * @throws SQLException,
	 *             falls die Statements nich ausgefuehrt werden konnten
	 */
	public void refreshBlockMap() throws SQLException {
		// Cleared first, so a failing query leaves the map empty rather than stale.
		blockMap = new Block[0];

		Vector listBlocks = new Vector();
		Block blocks[];
		String tmpStartTime = "", tmpEndTime = "";
		int tmpDuration = 0, tmpID = -1;

		ResultSet result = sqlGetAllBlocks.executeQuery();
		while ((result.next())) {
			// Columns: 1 id, 2 start time, 3 duration in minutes; the end time is derived here and
			// not stored.
			tmpID = result.getInt(1);
			tmpStartTime = result.getString(2);

			tmpDuration = result.getInt(3);

			tmpEndTime = computeEndTime(tmpStartTime, tmpDuration);
			listBlocks.add(new Block(tmpID, tmpStartTime, tmpEndTime));
		}
		blocks = new Block[listBlocks.size()];
		for (int i = 0; i < blocks.length; i++)
			blocks[i] = (Block) listBlocks.get(i);
		// sorter calls compare, so one stored start time in a bad format makes the whole refresh
		// throw.
		this.blockMap = sorter(blocks);
	}

	/**
	 * konstruktor der ControlUnit laed und anschließend init() startet
	 * 
	 * @param controlUnit
	 *            ControlUnitobjekt
	 */
	private BlockBroker(ControlUnit controlUnit) {

		// Checked here because init uses controlUnit at once.
		if (controlUnit == null)
			throw new NullPointerException("Parameter not nullable.");

		this.controlUnit = controlUnit;

		init();
		controlUnit.addDBChangeListener(this);
	}

	/**
	 * lädt die DB-resourcebundle um anschliessend die sql-statements
	 * sinnvoll vorzukompilieren
	 */
	private void init() {
		try {
			rb = ResourceBundle.getBundle("timetable.properties.broker.BlockBroker");
		} catch (MissingResourceException exc) {
			exc.printStackTrace();
		}
		// sql-statements vorkompilieren
		try {
			this.sqlAddBlock = controlUnit.getDB().precompile(
					rb.getString("SQL_ADD_BLOCK"));
			this.sqlSetBlock = controlUnit.getDB().precompile(
					rb.getString("SQL_SET_BLOCK"));
			this.sqlGetAllBlocks = controlUnit.getDB().precompile(
					rb.getString("SQL_GET_ALL_BLOCKS"));
			this.sqlExistsBlock = controlUnit.getDB().precompile(
					rb.getString("SQL_EXISTS_BLOCK"));
			this.sqlDelBlock = controlUnit.getDB().precompile(
					rb.getString("SQL_DEL_BLOCK"));
			this.sqlGetBlockLength = controlUnit.getDB().precompile(
					rb.getString("SQL_GET_BLOCKLENGTH"));
			this.sqlSetBlockLength=controlUnit.getDB().precompile(
					rb.getString("SQL_SET_BLOCKLENGTH"));
		} catch (SQLException sql) {
			throw new WrappedSQLException("Cannot precompileSQL-statements.",
					sql);
		}

		try {
			// Needs the statements above, since it runs sqlGetAllBlocks.
			refreshBlockMap();
		} catch (SQLException sql) {
			throw new WrappedSQLException("Cannot refreshblockMap.", sql);
		}
	}

	/**
	 * erzeuge eine Referenz auf die BlockBroker-Singelton-Instanz
	 * 
	 * @param controlUnit
	 *            uebergibt eine Instanz der ControlUnit
	 * @return Singleton-Instanz der BlockBroker-Klasse; wird erzeugt, falls
	 *         noch keine existiert
	 */
	public static synchronized BlockBroker singleton(ControlUnit controlUnit) {
		// Synchronized, so concurrent first calls create only one instance; a controlUnit passed
		// after creation is ignored.
		if (_instance == null)
			_instance = new BlockBroker(controlUnit);

		return _instance;
	}

	/**
	 * erzeuge eine Referenz auf die BlockBroker-Singelton-Instanz
	 * 
	 * @return Singleton-Instanz der BlockBroker-Klasse
	 */
	public static BlockBroker singleton() {
		return _instance;
	}

	public void refresh() {
		// Reloads the bundle, precompiles every statement anew and rebuilds blockMap.
		this.init();
	}
	/**
	 * sucht einen Block und das dazu gehoerige Objekt
	 * 
	 * @param id
	 *            DB-id fuer den Block
	 * @return Kopie des Blockes oder null, falls keiner gefunden wurde
	 */
	public Block getBlock(int id) {
		int logicalId=-1;
		try {
			// An unknown id is logged and yields null instead of an exception.
			logicalId=getLogicalId(id);
		} catch (MissingResourceException exc){
			exc.printStackTrace();
			return null;
		}

		return (Block) blockMap[logicalId].clone();
	}

	/**
	 * Liefert ein Array von Blocks wieder. Ueber das uebergebene Array werden
	 * alle zu liefernden Daten mit Hilfe eines Intarrays identifiziert.
	 * 
	 * @param id
	 *            Intarray mit den id der geforderten Blocks.
	 * @return Array von Blocks
	 * @throws NullPointerException
	 *             Wird eine null-Pointer uebergeben wird dies angezeigt
	 */
	public Block[] getBlock(int[] id) {
		if (id == null)
			throw new NullPointerException("Parameter not nullable");

		Block[] blocks = new Block[id.length];

		// Unknown ids leave null at their position; the result length always equals id.length.
		for (int i = 0; i < id.length; i++)
			blocks[i] = this.getBlock(id[i]);

		Block[] clonedData = new Block[blocks.length];

		System.arraycopy(blocks, 0, clonedData, 0, blocks.length);

		return clonedData;
	}

	/**
	 * liefert alle Blocks-Objekte in einem Array wieder
	 * 
	 * @return ein Block-Array aus allen moeglichen Blocks
	 */
	public Block[] getAllBlocks() {
		// sorter works in place, so the copy is sorted and blockMap itself is not reordered.
		Block[] clonedData = new Block[blockMap.length];

		System.arraycopy(blockMap, 0, clonedData, 0, blockMap.length);

		return sorter(clonedData);
	}

	/**
	 * sortiert einen uebergebenen Block-Array
	 * 
	 * @param unsortedBlock
	 *            Block-Array
	 * @return das sortierte Block-Array
	 */
	private Block[] sorter(Block[] unsortedBlock) {
		// Sorts the given array in place by start time only, using the STARTSBEFORE flag, and
		// returns that same array.
		Block tmpBlock;
		int tmpMinBlock;
		for (int i = 0; i < unsortedBlock.length; i++) {
			tmpMinBlock = i;
			for (int k = 0; k < unsortedBlock.length; k++) {
				if ((unsortedBlock[tmpMinBlock].compare(unsortedBlock[k]) & Block.STARTSBEFORE) == Block.STARTSBEFORE) {
					tmpMinBlock = k;
					tmpBlock = unsortedBlock[i];
					unsortedBlock[i] = unsortedBlock[tmpMinBlock];
					unsortedBlock[tmpMinBlock] = tmpBlock;
				}
			}
		}
		return unsortedBlock;
	}

	/**
	 * ein neuer Block wird zur DB hinzugefuegt
	 * 
	 * @param startTime
	 *            String; Startzeit des neuen Blockes
	 * @return ein Block-Objekt mit den uebergebenen Parametern
	 * @throws NullPointerException
	 *             Dies tritt auf, wenn ein Parameter nicht uebergeben wird
	 */
	public Block addBlock(String startTime) throws SQLException {
		if (startTime == null)
			throw new NullPointerException("Parameter not nullable");

		Block block = null;

		// The new block points to the shared block length row instead of storing its own duration.
		sqlAddBlock.setString(1, startTime);
		sqlAddBlock.setInt(2, blocklengthID);

		sqlAddBlock.executeUpdate();
		controlUnit.getDB().commit();

		// The new id is not returned by the insert, so the row is looked up again by its start
		// time; block stays null if no row matches.
		sqlExistsBlock.setString(1, startTime);
		ResultSet result = sqlExistsBlock.executeQuery();
		if (result.next()) {
			int tmpID = result.getInt(1);
			String tmpStartTime = result.getString(2);
			int tmpDuration = result.getInt(3);
			String tmpEndTime = computeEndTime(tmpStartTime, tmpDuration);
			block = new Block(tmpID, tmpStartTime, tmpEndTime);
		}
		refreshBlockMap();
		// The schedule map is reloaded after the block set changes; the ScheduleBroker is created
		// on demand if none exists yet.
		if ((scheduleBroker = ScheduleBroker.singleton()) == null)
			scheduleBroker = ScheduleBroker.singleton(controlUnit);

		scheduleBroker.refreshScheduleMap();
		return block;
	}

	/**
	 * ermittelt die logische ID (Position in der blockMap) zu einer DB-ID
	 * 
	 * @param dbId
	 * 				DB-ID des Blockes
	 * @return Integer-Wert mit der logischen ID
	 * @throws MissingResourceException
	 *             falls kein passender Block gefunden wurde
	 */
	public int getLogicalId(int dbId) {
		// Linear search; the result is valid only until the next refreshBlockMap.
		for (int i=0; i<blockMap.length; i++){
			if (blockMap[i].getID()==dbId)
				return i;
		}
		throw new MissingResourceException("No matching block in blockMap found.",null,null);
	}
	
	/**
	 * ermittelt die DB-ID zu einer logischen ID
	 * 
	 * @param logicalId
	 *            Position in der blockMap
	 * @return DB-ID des Blockes
	 */
	public int getBlockIdByLogicalId(int logicalId) {
		if (0<=logicalId && logicalId<getBlockCount())
			return blockMap[logicalId].getID();
		throw new IndexOutOfBoundsException("LogicalId " + logicalId + " is out of bounds of the blockMap");
	}
	
	/**
	 * Das Block-Objekt wird mittels der DB-ID identifiziert. Die uebergebenen
	 * Daten werden mit den alten Daten ersetzt.
	 * 
	 * @param id
	 *            DB-ID des Blocks um diesen in der DB zu identifizieren
	 * @param startTime
	 *            neue Startzeit des Blockes
	 * @return ein Block-Objekt mit den neuen Daten
	 * @throws NullPointerException
	 *             Dies tritt auf, wenn ein Parameter nicht uebergeben wird
	 */
	public Block setBlock(int id, String startTime) throws SQLException {
		if (startTime == null)
			throw new NullPointerException("Parameter not nullable");

		// An unknown id is turned into InvalidParameterException before anything is written.
		Block block = this.getBlock(id);
		if (block == null) {
			throw new InvalidParameterException(
					"The block with the id=" + id + "doesn't exist in database");
		}

		// Parameter 3 selects the row; 1 and 2 are the new start time and the block length row.
		sqlSetBlock.setInt(3, id);
		sqlSetBlock.setString(1, startTime);
		sqlSetBlock.setInt(2, blocklengthID);

		sqlSetBlock.executeUpdate();
		controlUnit.getDB().commit();

		refreshBlockMap();
		// Read back after the refresh because the end time is recomputed from the stored duration.
		return this.getBlock(id);
	}

	/**
	 * loescht einen Block aus der DB, falls die Daten zu dem Block existieren
	 * 
	 * @param block
	 *            Block-Objekt, welches in der DB geloescht werden soll
	 * @return das uebergebene Block-Objekt
	 * @throws NullPointerException
	 *             Dies tritt auf, wenn ein Parameter nicht uebergeben wird
	 */
	public Block delBlock ( Block block ) throws SQLException {
		if (block == null)
			throw new NullPointerException("Parameter not nullable");

		// Deletes only when the caller's block matches the cached one in id and both times.
		Block blockDB = this.getBlock(block.getID());
		if (blockDB != null && blockDB.equals(block)) {
			sqlDelBlock.setInt(1, block.getID());
			sqlDelBlock.executeUpdate();
			controlUnit.getDB().commit();
			refreshBlockMap();
			if ((scheduleBroker = ScheduleBroker.singleton()) == null)
				scheduleBroker = ScheduleBroker.singleton(controlUnit);

			scheduleBroker.refreshScheduleMap();

			return block;
		} else {
			throw new InvalidParameterException(
					"Block with the given parameters doesn't exists in database");
		}
	}

	/**
	 * ermittelt die Dauer einer Startzeit zu einer Endzeit
	 * 
	 * @param start
	 *            Startzeit
	 * @param end
	 *            Endzeit
	 * @return Rueckgabe der berechnetetn Dauer in Minuten als int
	 */
	public static int computeDuration(String start, String end) {
		// Seconds are checked but never used; the result is whole minutes.
		int rv = 0;

		// Felder fuer die Startzeit, Hour, Minute, Seconds
		int[] tmpHour = new int[2];
		int[] tmpMinute = new int[2];
		int[] tmpSeconds = new int[2];

		// Uhrzeitarray
		String[] time = new String[2];

		time[0] = start;
		time[1] = end;

		// Fuehrendes Symbol innerhalb der Time String
		final String timeDelim = ":";
		boolean timeFormat = false;

		// Durchlauf der Startzeit und der Endzeit
		for (int i = 0; i < 2; i++) {
			// Sekundenformat?
			if (time[i].length() == 8)
				timeFormat = true;
			else
				timeFormat = false;

			// Check Timeformat
			if ((time[i].length() != 5) && (time[i].length() != 8)) {
				throw new IllegalArgumentException(
						"Not a valid time format. Use HH:MM or HH:MM:SS");
			}

			// Check Timedelimiter at right position
			if ((!timeFormat && !time[i].substring(2, 3).equals(timeDelim))
					|| (timeFormat && !time[i].substring(5, 6).equals(
							timeDelim))) {
				throw new IllegalArgumentException(
						"Not a valid time format. Use HH:MM or HH:MM:SS");
			}

			// Check hour
			tmpHour[i] = Integer.parseInt(time[i].substring(0, 2));
			if (tmpHour[i] < 0 || tmpHour[i] > 23)
				throw new IllegalArgumentException(
						"Not a valid hour format. Hours must be between 0 and 23");

			// Check minute
			tmpMinute[i] = Integer.parseInt(time[i].substring(3, 5));
			if (tmpMinute[i] < 0 || tmpMinute[i] > 59)
				throw new IllegalArgumentException(
						"Not a valid minute format. Minutes must be between 0 and 59");

			// Check seconds
			if (timeFormat) {
				tmpSeconds[i] = Integer.parseInt(time[i].substring(6, 8));
				if (tmpSeconds[i] < 0 || tmpSeconds[i] > 99)
					throw new IllegalArgumentException(
							"Not a valid Seconds format. Seconds must be between 0 and 99");
			}

		}

		// Rueckgabe (Endzeit - Startzeit)
		int hours = 0;
		int minutes = 0;

		// Example: 22:30 to 01:15 gives hours -21 and minutes -15. Borrowing gives 45 minutes and
		// -22 hours, which wraps to 2, so the result is 165.
		hours = tmpHour[1] - tmpHour[0];
		minutes = tmpMinute[1] - tmpMinute[0];

		// negative zeiten fixen: Minuten von einer Stunde borgen, negative
		// Stunden auf den ganzen Tag addieren ...
		if (minutes < 0) {
			minutes = 60 + minutes;
			hours--;
		}
		// A negative result means the end lies on the next day. Equal start and end give 0, not
		// 1440.
		if (hours < 0)
			hours = 24 + hours;

		// formatted output
		rv = hours * 60 + minutes;

		return rv;
	}
	/**
	 * setzt die Blocklaenge
	 * 
	 * @param duration
	 * 				Dauer
	 * @return Interger mit der Blockdauer
	 */

	public int setBlocklength(int duration) throws SQLException {
		// Updates the shared length row, then reloads the map so every cached end time reflects
		// the new duration.
		sqlSetBlockLength.setInt(1, duration);
		sqlSetBlockLength.setInt(2, blocklengthID);
		sqlSetBlockLength.executeUpdate();
		controlUnit.getDB().commit();
		refreshBlockMap();
		return getBlocklength();

	}
	
	/**
	 * gibt die Blocklaenge zurueck
	 * 
	 * @return Interger mit der Blockdauer
	 */
	public int getBlocklength() throws SQLException {
		int rv = 0;
		
		// A missing length row is reported as SQLException rather than defaulting to 0.
		sqlGetBlockLength.setInt(1,blocklengthID);
		ResultSet result = sqlGetBlockLength.executeQuery();
		if (result.next()){
			rv=result.getInt(1);
		}
		else
			throw new SQLException("there is no entry for blocklength at "+blocklengthID+" in the database." );
		
		return rv;
	}
	

	/**
	 * errechnet aus Startzeit und Duration die Endzeit
	 * 
	 * @param startTime
	 *            Startzeit
	 * @param duration
	 *            Dauer in Minuten
	 * @return String mit der errechneten Endzeit
	 */
	public static String computeEndTime(String startTime, int duration) {
		String rv = "";

		// Felder fuer die Startzeit, Hour, Minute, Seconds
		int tmpHour = 0;
		int tmpMinute = 0;
		int tmpSeconds = 0;

		// Fuehrendes Symbol innerhalb der Time String
		final String timeDelim = ":";
		boolean timeFormat = false;

		// Sekundenformat?
		if (startTime.length() == 8)
			timeFormat = true;
		else
			timeFormat = false;

		// Check Timeformat
		if ((startTime.length() != 5) && (startTime.length() != 8)) {
			throw new IllegalArgumentException(
					"Not a valid time format. Use HH:MM or HH:MM:SS");
		}

		// Check Timedelimiter at right position
		if ((!timeFormat && !startTime.substring(2, 3).equals(timeDelim))
				|| (timeFormat && !startTime.substring(5, 6).equals(timeDelim))) {
			throw new IllegalArgumentException(
					"Not a valid time format. Use HH:MM or HH:MM:SS");
		}

		// Check hour
		tmpHour = Integer.parseInt(startTime.substring(0, 2));
		if (tmpHour < 0 || tmpHour > 23)
			throw new IllegalArgumentException(
					"Not a valid hour format. Hours must be between 0 and 23");

		// Check minute
		tmpMinute = Integer.parseInt(startTime.substring(3, 5));
		if (tmpMinute < 0 || tmpMinute > 59)
			throw new IllegalArgumentException(
					"Not a valid minute format. Minutes must be between 0 and 59");

		// Check seconds
		if (timeFormat) {
			tmpSeconds = Integer.parseInt(startTime.substring(6, 8));
			if (tmpSeconds < 0 || tmpSeconds > 99)
				throw new IllegalArgumentException(
						"Not a valid Seconds format. Seconds must be between 0 and 99");
		}

		// Berechnete Zeiten addieren
		tmpMinute = tmpMinute + duration;
		// Minutes beyond 59 carry into hours, and hours wrap back by 24 once past 23. Example:
		// 23:40 plus 30 gives minute 70, then minute 10 with hour 24, then "00:10". Seconds are
		// kept unchanged.
		while (tmpMinute > 59) {
			tmpMinute = tmpMinute - 60;
			tmpHour++;
		}
		// Tag zuruecksetzen
		if (tmpHour > 23)
			tmpHour = tmpHour - 24;

		// Ausgabestring fuellen ...
		rv = (tmpHour < 10 ? "0" + tmpHour : tmpHour + "") + ":"
				+ (tmpMinute < 10 ? "0" + tmpMinute : tmpMinute + "");

		// The output keeps the input format: seconds are appended only when the start time had
		// them.
		if (timeFormat) {
			rv += ":" + (tmpSeconds < 10 ? "0" + tmpSeconds : tmpSeconds + "");
		}
		return rv;
	}
}
