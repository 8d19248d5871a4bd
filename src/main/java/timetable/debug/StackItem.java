/*
 * Holds one Debug stack entry: the entered object, its entry time in milliseconds, and its report
 * mode bits.
 */
package timetable.debug;

public class StackItem
{
	////
	////	Class fields
	////
    public Object dbg = null;
    public long time = 0;
    /**
     * Zero hides the enter and leave lines; report prints only if its mode shares a bit.
     */
    public int mode = 0;

	////
	////	Constructor
	////
    public StackItem(Object dbg,long time,int mode)
    {
        this.dbg = dbg;
        this.time = time;
        this.mode = mode;
    }
}
