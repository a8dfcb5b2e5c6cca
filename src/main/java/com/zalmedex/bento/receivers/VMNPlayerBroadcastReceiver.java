/*
 * Receives player broadcasts through the LocalBroadcastManager, reads an event name and a JSON
 * string from the bundle extra, and routes each known name to a matching Bento callback. A single
 * instance is kept in a static field; the first getInstance call registers it with that context's
 * local manager, and later calls return the same instance whatever context they pass. Small
 * helpers pull playhead and ID3 values out of the JSON and fall back to defaults when a key is
 * absent or null.
 */
package com.zalmedex.bento.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.constants.VMNPlayerVars;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;
import com.zalmedex.bento.vo.PlayheadVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BroadcastReceiver that recieves messages from the VMNPlayer
 * 
 *
 */
public class VMNPlayerBroadcastReceiver extends BroadcastReceiver {

	public final static String NAME = "VMNPlayerBroadcastReceiver";

	/**
	 * Created by the first getInstance call and reused for every later call.
	 */
	private static VMNPlayerBroadcastReceiver instance;
	/**
	 * Guards registerReceiver so this instance is not added to the local manager twice.
	 */
	private boolean isRegistered;

	
	/**
	 * Registration happens only here, so if the first context passed is null the stored instance
	 * stays unregistered and later getInstance calls will not register it.
	 */
	protected VMNPlayerBroadcastReceiver( Context context ){
		registerReceiver( context );
	}//end constructor
	
	
	public static VMNPlayerBroadcastReceiver getInstance( Context context ){
		if( instance == null){
			instance = new VMNPlayerBroadcastReceiver( context );
		}
		return instance;
	}//end method

	
    @Override
    public void onReceive( Context context, Intent intent ){
    	if( LogManager.isDebug() ){ Logger.debug( NAME, "onReceive intent.getAction() = " +  intent.getAction() ); }

		// Only the player's action is handled; the bundle and the event name are required, while
		// missing event data leaves eventData null and the handler still runs.
		if( intent.getAction().equals(VMNPlayerVars.INTENT_NAME) ){
			
			if( intent.getBundleExtra( VMNPlayerVars.INTENT_BUNDLE ) != null ){
	
				Bundle extras = intent.getBundleExtra( VMNPlayerVars.INTENT_BUNDLE );
	
				if( extras.getString( VMNPlayerVars.EVENT_NAME ) != null ){
	
					JSONObject eventData = null;
	
					// A malformed JSON string is logged and skipped, so the event is still
					// dispatched with null data.
					try{
						if( extras.getString( VMNPlayerVars.EVENT_DATA ) != null ){
							eventData = new JSONObject( extras.getString( VMNPlayerVars.EVENT_DATA ) );
						}
					}catch( JSONException e ){ e.printStackTrace(); }
	
					eventHandler( extras.getString( VMNPlayerVars.EVENT_NAME ), eventData );
				}//end if
			}//end if
		}//end if
    }//end onReceive
	
    


	public boolean isRegistered() {
		return isRegistered;
	}






	/**
     * A generic event handler for the VMNPlayer
     * @param eventName
     * @param eventData
     */
	private void eventHandler( String eventName, JSONObject eventData ){
		if( LogManager.isDebug() ){ Logger.debug( NAME, "eventHandler processing eventName: " + eventName ); }

		// Names matching none of these branches are dropped without any callback. Callbacks fed by
		// getPlayhead receive -1 when the data carries no playhead.
		if( VMNPlayerVars.BUFFERING_START.equals( eventName ) ){
			Bento.getInstance().onStartBuffering();
		}else if( VMNPlayerVars.BUFFERING_END.equals( eventName ) ){
			Bento.getInstance().onStopBuffering();
		}else if( VMNPlayerVars.METADATA.equals( eventName ) ){
			Bento.getInstance().onMetadata( Metadata.fromJSONObject( eventData ) );
		}else if( VMNPlayerVars.PAUSE.equals( eventName ) ){
			Bento.getInstance().onPause( getPlayhead(eventData) );
		}else if( VMNPlayerVars.PLAYER_CONFIG.equals( eventName ) ){
			Bento.getInstance().onPlayerConfig( PlayerConfigSettings.fromJSONObject( eventData) );
		}else if( VMNPlayerVars.PLAYHEADUPDATE.equals( eventName ) ){
			Bento.getInstance().onPlayheadUpdate( getPlayheadForUpdate(eventData) );
		}else if( VMNPlayerVars.PLAYRESUME.equals( eventName ) ){
			Bento.getInstance().onPlayResume( getPlayhead(eventData) );
		}else if( VMNPlayerVars.PLAYSTART.equals( eventName ) ){
			Bento.getInstance().onPlayStart( getPlayhead(eventData) );
		}else if( VMNPlayerVars.PLAYEND.equals( eventName ) ){
			Bento.getInstance().onPlayEnd( getPlayhead(eventData) );
		}else if( VMNPlayerVars.PLAYSTOP.equals( eventName ) ){
			Bento.getInstance().onStop( getPlayhead(eventData) );
		}else if( VMNPlayerVars.SEEKSTART.equals( eventName ) ){
			Bento.getInstance().onSeekStart( getPlayhead(eventData) );
		}else if( VMNPlayerVars.NIELSEN_ID3_DATA.equals( eventName ) ){
			Bento.getInstance().onNielsenID3Data( getID3data(eventData) );
		}else if( VMNPlayerVars.CONTENT_UNLOADED.equals( eventName ) ){
			Bento.getInstance().onContentUnloaded( getPlayhead(eventData) );
		}//end if-elseif

	}//end method


	
	
	/**
	 * Starts at -1 for no playhead; when both keys are present the relative value wins because it
	 * is read second. Example: absolute 120.5 and relative 30.0 give 30.0, while only absolute
	 * 120.5 gives 120.5.
	 */
	private double getPlayhead( JSONObject eventData ){
    	double playhead = -1;
    	
		try {
			if( eventData != null && !eventData.isNull( VMNPlayerVars.ABSOLUTE_PLAYHEAD ) ){
				playhead = eventData.getDouble( VMNPlayerVars.ABSOLUTE_PLAYHEAD );
			}
			if( eventData != null && !eventData.isNull( VMNPlayerVars.RELATIVE_PLAYHEAD ) ){
				playhead = eventData.getDouble( VMNPlayerVars.RELATIVE_PLAYHEAD );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	if( LogManager.isDebug() ){ Logger.debug( NAME, "getPlayhead playhead: " + playhead ); }
    	
		return playhead;
	}//end method

	
	
	
	/**
	 * Unlike getPlayhead, keeps both values in separate fields; a missing or null key leaves that
	 * field as PlayheadVO set it.
	 */
	private PlayheadVO getPlayheadForUpdate( JSONObject eventData ){
		PlayheadVO playhead = new PlayheadVO();
		try{
			if( eventData != null && !eventData.isNull( VMNPlayerVars.ABSOLUTE_PLAYHEAD ) ){
				playhead.absolutePlayhead = eventData.getDouble(VMNPlayerVars.ABSOLUTE_PLAYHEAD);
			}
			if( eventData != null && !eventData.isNull( VMNPlayerVars.RELATIVE_PLAYHEAD ) ){
				playhead.relativePlayhead = eventData.getDouble(VMNPlayerVars.RELATIVE_PLAYHEAD);
			}
		}catch (JSONException e){ e.printStackTrace(); }
		return playhead;
	}//end method


	
	
    /**
     * Returns an empty string when the data is null, the id3Data key is absent or null, or reading
     * it fails.
     */
    private String getID3data( JSONObject eventData ){	
		String id3data = "";
		try{
			if( eventData != null && !eventData.isNull( "id3Data" ) ){
				id3data = eventData.getString( "id3Data" );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id3data;
    }//end method
	
	
    
	/**
	 * register this receiver with the local broadcast manager of the given context
	 * NOTE: Registered does not mean connected!
	 */
	private void registerReceiver( Context context ){
		// Registration is with the local manager, so only broadcasts sent through
		// LocalBroadcastManager in this process reach onReceive.
		if( context != null && isRegistered == false ){
	    	String bentoMediatorReceiverName = VMNPlayerVars.INTENT_NAME;
	    	if( LogManager.isDebug() ){ Logger.debug( NAME, "registerReceiver intent name: " +  bentoMediatorReceiverName ); }
			LocalBroadcastManager.getInstance(context).registerReceiver( this, new IntentFilter( bentoMediatorReceiverName ));
			
			// Set only after the register call returns, so a failure there leaves the flag false.
			isRegistered = true;
		}
	}//end method

}//end class
