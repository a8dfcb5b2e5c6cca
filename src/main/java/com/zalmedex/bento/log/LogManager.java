package com.zalmedex.bento.log;

/**
 * The LogManager Class configures the Logger.
 * <p/>
 * Here is an example of how to set the logging on.
 * <pre>
 * <code>
 * import com.zalmedex.bento.log.LogManager;
 * LogManager.setDebugOn(); // enables logging
 * </code>
 * </pre>
 *
 */
public class LogManager {

    /**
     * Only the debug flag of the single Logger instance changes; Log.i output to LogCat is written
     * whether or not the flag is set.
     */
    public static void setDebugOn() {
        Logger.getInstance().setDebugOn();
    }//end method

    public static void setDebugOff() {
        Logger.getInstance().setDebugOff();
    }//end method

    /**
     * Returns the boxed flag held by the Logger instance, which starts out false.
     */
    public static Boolean isDebug() {
        return Logger.getInstance().isDebug();
    }//end method

}//end class
