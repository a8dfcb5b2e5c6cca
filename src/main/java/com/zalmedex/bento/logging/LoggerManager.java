package com.zalmedex.bento.logging;

import android.os.Environment;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.HashMap;

/**
 * This class is responsable for controlling the output of logs and the creation of Loggers.
 * You can set the debugging on or off.
 * 
 * Simply crate your Logger like so:
 * 	myLogger = BentoLog.getLogger( "MyCoolLogger" );
 * Now assuming that the external storage is writeable you can output a message like so:
 * 	myLogger.debug( myMessage );
 * This will output the message to the LogCat under the name of "MyCoolLogger"
 * And to the file found in the 'bento_logging' directory of your external storage called 'bentologyyyy-MM-dd.txt'.
 * All the entries will be time stamped for organization.
 * 
 *
 */
public class LoggerManager {

	private static LoggerManager instance = null;
	private HashMap<String, Logger> map = new HashMap<String, Logger>();
	private Boolean isExternalStorageWritable = false;
	private String filename;
	private Boolean debug = false;
		
	
	/**
	 * Like the other logger, the storage check and the file name are computed once, for example
	 * bentolog2024-01-31.txt; every Logger it creates shares that name.
	 */
	protected LoggerManager(){	
		// Find out if SD card / External Storage is available
		isExternalStorageWritable = Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
		filename = "bentolog"+DateFormat.format("yyyy-MM-dd", new java.util.Date())+".txt";

	}//end constructor


	
	
	/**
	 * Lazy creation isn't synchronized, so concurrent first calls can race.
	 */
	public static LoggerManager getInstance(){
		if( instance == null ){
			instance = new LoggerManager();
		}
		return instance;
	}//end method




	/**
	 * One Logger is kept for each id. A key that is present but mapped to null is replaced, and a
	 * null id is a valid HashMap key.
	 */
	public Logger getLogger( String id ){
		Logger l = null;
		
		if( !map.containsKey( id ) || map.get( id ) == null ){			
			l = new Logger( id, filename, isExternalStorageWritable );
			map.put( id, l );
		}else{
			l = map.get( id );
		}
		
		return l;
	}//end method
	
	

	public String getLogFilename(){
		return filename;
	}//end method

	
	/**
	 * The debug flag is stored here but the Loggers don't consult it.
	 */
	public Boolean isDebug(){
		return debug;
	}//end method
	
	
	public void setDebugOn(){
		debug = true;
	}//end method
	
	
	public void setDebugOff(){
		debug = false;
	}//end method
	
	
}//end class
