package timetable.debug;

import java.io.PrintStream;
import java.util.Stack;

    ////
    ////    Debug
    ////    -----
    ////
    ////    this is a small class that is using an internal implementation
    ////    to debug the timetable processor;
    ////    It is a static class, keeping a stack of StackItem entries
    ////    to collect information.
    ////

public class Debug 
{
    ////
    ////    enter(Object dbg, int mode)
    ////    report(String msg, int mode)
    ////    leave()
    ////
    ////    these methods collect debug information, if the
    ////    static variable Debug.debug is true.
    ////

    ////
    ////    public static boolean debug;
    ////
    ////    This static boolean indicates if the virtual machine
    ////    is expected to run in debugging mode. Use this variable to
    ////    enclose all of your own debug code.
    ////

    public static PrintStream err = System.err;
    public static boolean debug = false;
    public static boolean report_times = false;
    public static boolean haltOnException = false;

    private static StringBuffer indent = new StringBuffer();
    private static final String tab = "  ";
    private static Stack stack = new java.util.Stack();
 
    private static void err(String msg)
    {
        err.print(indent+msg);
    }

    public static void enter(Object dbg, int mode)
    {
        if(debug)
        {
            // Pushed even for mode 0, which only silences the messages.
            stack.push(new StackItem(dbg,System.currentTimeMillis(),mode));
            indent.append(tab);
                if(mode != 0)
                {
            err("<"+stack.size()+"> entering: "+dbg);
            if(report_times) err.println("  [current time = " + ((StackItem)stack.peek()).time +" ]");
            else err.println();
                }
        }
    }

    public static void report(Exception exc)
    {
        if( debug )
        {
            err("encountered Exception:");
            if(report_times) err.println("  current time = "+ System.currentTimeMillis());
            err("Stacktrace of reported Exception:\n");
            exc.printStackTrace(err);
            err("\n");
            err("End of stacktrace.\n\n");
            if(haltOnException)
            {
            	// Unwinds the remaining items, printing their leaving lines, before exiting with
            	// status 1.
            	do_finalize();
            	System.exit(1);
            }
        }
    }

    ////
    ////    report()
    ////
    ////    prints the message only if mode shares a bit with the
    ////    mode of the innermost entered item.
    ////
    public static void report(String msg, int mode)
    {
        // Outside every enter()/leave() pair there is no item to match, so nothing is printed.
        if( debug && !stack.empty() )
        {
            StackItem temp = (StackItem)stack.peek();
            // This is a bitwise test. report(msg) passes Integer.MAX_VALUE, which matches any item
            // with a nonzero non-sign bit, and an item of mode 0 never prints.
            if( (mode & temp.mode) > 0 ) {
                err(">>> "+msg+""+(report_times?" @ "+System.currentTimeMillis():"")+"\n");
            }
        }
    }

    public static void report(String msg)
    {
            report(msg, Integer.MAX_VALUE);
    }

    public static void leave()
    {
        if(debug)
        {
            StackItem leave = (StackItem)stack.pop();
            if(leave.mode != 0)
            {
                // The item is already popped, so size()+1 repeats the number printed on entering.
                err("<"+(stack.size()+1)+"> leaving : "+leave.dbg);
                if(report_times)
                {
                    long temp = System.currentTimeMillis();
                    err.println("  [duration     = "+(temp-leave.time)+" millis]");
                }
                else err.println();
            }
            // Removes the tab added by the matching enter(); every enter() must be paired with
            // exactly one leave(), even when mode is 0.
            indent.delete(indent.length() - tab.length(),indent.length());
        }
    }

    public static void do_finalize()
    {
        err.println("DEBUG FINALIZATION MESSAGE: "+stack.size()+" items are remaining on STACK.\n\nCLEANING UP STACK.");
        while(!stack.empty())
        {
            // leave() does nothing while debug is off, so the item is dropped directly then.
            if(debug) leave();
            else stack.pop();
        }
        Debug.err.flush();
        // Closes Debug.err, which is System.err by default; later output through it is lost.
        Debug.err.close();
    }

}
