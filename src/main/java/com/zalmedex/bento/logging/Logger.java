package com.zalmedex.bento.logging;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.zalmedex.bento.util.ExceptionUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class Logger {

	private String logname;
	private Boolean isWriteable = false;
	private String filename;


	/**
	 * isWriteable is fixed when the logger is made, from the storage state the manager saw when it
	 * was created.
	 */
	public Logger( String logname, String filename, Boolean isWriteable ){
		this.logname = logname;
		this.filename = filename;
		this.isWriteable = isWriteable;
	}//end constructor





	/**
	 * Add a line to the log file and logcat if the external storage is writeable
	 * @param msg
	 */
	public void debug( String msg ){
		if( isWriteable ){	
			try {
				Log.i( logname, msg );
				FileWriter filewriter = new FileWriter( getLogFile(), true );
				BufferedWriter out = new BufferedWriter( filewriter );
				out.write("["+DateFormat.format("hh:mm:ss", new java.util.Date())+"] "+logname+":"+msg);
				out.newLine();
				out.close();
			} catch (Exception e) {	
				// Any failure is printed and dropped, so debug never throws.
				e.printStackTrace();			
			}
		}
	}//end debug();





	/**
	 * If the root can't be written, the exception is passed to ExceptionUtil instead of being
	 * thrown, and the method goes on to build the file anyway.
	 */
	protected File getLogFile() throws Exception{
		// Find out if SD card / External Storage is available
		File root = Environment.getExternalStorageDirectory( );
		if( !root.canWrite() ) {
			Exception e = new Exception( "Unable to write to External Storage Directory" );
			ExceptionUtil.handleException( "Unable to write to External Storage Directory", e );
		}

		File logDir = new File( root, "bento_logging" );
		if( !logDir.exists() ){
			logDir.mkdir();
		}

		return new File( logDir, filename );
	}//end method

	

	
}//end class
