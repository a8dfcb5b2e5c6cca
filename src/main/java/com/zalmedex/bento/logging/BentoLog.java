package com.zalmedex.bento.logging;

public class BentoLog {

	
	/**
	 * Create a logger specific for the identifier
	 * @param id - the name of the logger
	 * @return the Logger if no exceptions 
	 */
	public static Logger getLogger( String id ){
			return LoggerManager.getInstance().getLogger( id );
	}//end method
	
	
	/**
	 * Get the name of the logging file
	 * @return the filename used for writing to files, otherwise it is just on the LogCat
	 */
	public String getLogFilename(){
		return LoggerManager.getInstance().getLogFilename();
	}//end method

	
	/**
	 * Changes the manager's flag only; Logger.debug in this package never reads it.
	 */
	public static void setDebugOn(){
		LoggerManager.getInstance().setDebugOn();
	}//end method
	
	
	public static void setDebugOff(){
		LoggerManager.getInstance().setDebugOff();
	}//end method
	
	
	public static Boolean isDebug(){
		return LoggerManager.getInstance().isDebug();
	}//end method
	
}//end class
