/*
 * One-method listener interface; BlockBroker implements it and registers with ControlUnit.
 */
package timetable.db;

public interface DBChangeListener {
	
	/**
	 * BlockBroker's implementation reruns init, recompiling statements and reloading blockMap.
	 */
	public void refresh();
	
}
