package com.zalmedex.bento.pattern;

import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.ExceptionUtil;

import java.util.concurrent.BlockingQueue;

public class EventConsumer implements Runnable {

	private final static String NAME = "EventConsumer";
	private BlockingQueue<EventPacket> queue; //EventPacket
	private Boolean running = false;

	public EventConsumer( BlockingQueue<EventPacket> queue ){
		this.queue = queue;			
	}//end constructor
	
	
	public Boolean isRunning(){
		return running;
	}//end method

	

	//this runs on a back ground thread; a thread started before running is set waits here, so
	//events are dispatched one at a time, in order
	@Override
	public synchronized void run() {
		try {
			while( !queue.isEmpty() ){ //loop untill thier are no more messages
				if( LogManager.isDebug() ){ Logger.debug( NAME, "run() dispatching eventPacket" ); }

				running = true;
				EventPacket el = queue.take(); //remove the first message
				el.dispatch(); //dispatch the message
				Thread.sleep(100); //pauses the loop for the specified time (1/1000s)
			}//end while
			// This isn't reached after an interrupt, so running stays true.
			running = false;
		}catch (InterruptedException e) {
			ExceptionUtil.handleException( e.getMessage(), e );
		}//end try-catch
	}//end method
	
	
}//end class
