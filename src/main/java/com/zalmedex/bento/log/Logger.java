package com.zalmedex.bento.log;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

/**
 * The Logger Class utalizes the Log interface.
 * <p/>
 * An example of how to use the Logger:
 * <pre>
 * <code>
 * import com.zalmedex.bento.log.Logger;
 * Logger.debug("MyClassName", "debug message");
 * </code>
 * </pre>
 * <p/>
 * This is an example of the filename: .bento_log/bento.log.DATE
 *
 */
public class Logger {

    private Boolean isExternalStorageWritable = false;
    private String fileName;
    private Boolean debug = false;
    private static Logger instance = null;
    private static String LOG_DIR = ".bento_log";

    /**
     * The storage state and the dated file name are taken once, at creation, so a logger that
     * lives past midnight keeps writing to the first day's file.
     */
    protected Logger() {
        // Find out if SD card / External Storage is available
        String state = android.os.Environment.getExternalStorageState();
        isExternalStorageWritable = (state.equals(android.os.Environment.MEDIA_MOUNTED));
        fileName = "bento.log." + DateFormat.format("yyyy-MM-dd", new java.util.Date());
    }


    /**
     * Lazy creation is unsynchronized, so two threads calling at the same moment can each build a
     * Logger.
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    /**
     * Throws when the storage root can't be written; the directory is made only if it is missing,
     * and a failed mkdir isn't checked here.
     */
    public File getFile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        if (!root.canWrite()) {
            throw new Exception("Unable to write cross app prefrences!");
        }

        File logDir = new File(root, LOG_DIR);
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        return new File(logDir, fileName);
    }

    public void setDebugOn() {
        debug = true;
    }//end method

    public void setDebugOff() {
        debug = false;
    }//end method

    public Boolean isDebug() {
        return debug;
    }//end method

    /**
     * Exceptions from writing the file are printed and swallowed, so a caller never sees a logging
     * failure.
     */
    public static void debug(String tag, String msg) {
        try {
            getInstance()._debug(tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end method

    /**
     * Gives an empty string when reading fails, when storage wasn't mounted at creation, or when
     * debug is off.
     */
    public static String getCurrentLog() {
        String log = "";
        try {
            log = getInstance()._getCurrentLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }//end method

    /**
     * LogCat gets every message, while the file gets it only when storage was mounted at creation
     * and debug is on. The file line holds the time and the message, without the tag.
     */
    public void _debug(String tag, String msg) throws Exception {
        Log.i(tag, msg);

        if (isExternalStorageWritable && debug) {
            File file = getFile();
            FileWriter filewriter = new FileWriter(file, true);
            BufferedWriter out = new BufferedWriter(filewriter);

            // The HH pattern is the 24-hour clock, so 1 am shows as 01 and 1 pm as 13.
            out.write("[" + DateFormat.format("HH:mm:ss", new java.util.Date()) + "] " + msg);
            out.newLine();
            // Closing the writer after each message flushes it to disk, at the cost of reopening
            // the file on every call.
            out.close();
        }
    }//end method

    public String _getCurrentLog() throws Exception {
        if (isExternalStorageWritable && debug) {
            FileReader fileReader = new FileReader(getFile());
            BufferedReader reader = new BufferedReader(fileReader);
            StringBuffer fileContent = new StringBuffer();
            // Reads one character at a time until read returns -1 at end of file.
            while (true) {
                int characters = reader.read();
                if (characters == -1) break;
                fileContent.append((char) characters);
            }
            reader.close();
            fileReader.close();
            return (fileContent.toString());
        } else {
            return "";
        }
    }//end method
}
