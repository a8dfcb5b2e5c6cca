package com.zalmedex.bento.util;

import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.vo.BentoError;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This utility class handles all caught exception
 *
 * @{ExceptionUtil}
 */

public class ExceptionUtil {

    public static final String NAME = "ExceptionUtil";

    /*
     * Handle exception caught in the code
     */
    public static void handleException(String msg, Throwable throwable) {
        // When debug logging is on, the stack trace is built twice: once for the log line and once
        // for the dispatched error.
        if (LogManager.isDebug()) {
            Logger.debug(NAME, "handleException " + msg + getThrowableStackTraceAsString(throwable));
        }
        //Dispatch the ON_BENTO_ERROR event
        Events.ON_BENTO_ERROR.dispatch(new BentoError(msg, getThrowableStackTraceAsString(throwable)));
    }

    /*
     * Get the stack trace as string
     */
    public static String getThrowableStackTraceAsString(Throwable throwable){
        // throwable must not be null. The result holds the full trace, including causes, in
        // printStackTrace format.
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }


}
