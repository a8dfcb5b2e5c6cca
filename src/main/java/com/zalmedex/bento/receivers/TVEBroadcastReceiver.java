/*
 * Forwards one broadcast action to Bento as a TVE_BROADCAST_EVENT, folding the message name into
 * the payload Bundle so listeners get the name and data in one object.
 */
package com.zalmedex.bento.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Events;

public class TVEBroadcastReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive( Context context, Intent intent ){

		if( intent.getAction().equals( "com.quadafen.tveauthcomponent.TVE_EVENT" ) ){

			String msgName = intent.getStringExtra( "TVE_INTENT_NAME" );
			Bundle msgData = intent.getBundleExtra( "TVE_INTENT_PAYLOAD" );

			// A missing payload becomes an empty Bundle so the name can still be attached and
			// sent.
			if( msgData == null ){
				msgData = new Bundle();
			}
			msgData.putString( "TVE_INTENT_NAME", msgName );

			Bento.getInstance().sendEvent( Events.TVE_BROADCAST_EVENT, msgData );
		}

	}//end onReceive

}//end class
