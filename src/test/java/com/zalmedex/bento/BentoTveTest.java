/*
 * Checks that TVE component broadcasts become Adobe link hits. Each local broadcast names a TVE
 * event and carries a Bundle payload, whose provider and status show up in the props and eVars of
 * the expected hit.
 */
package com.zalmedex.bento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalmedex.bento.subscriber.TVEverywhere;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalmedex.bento.BentoHarness.hit;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BentoTveTest {

    @Test
    public void tveBroadcastsBecomeAdobeLinkCalls() throws Exception {
        Activity activity = BentoHarness.start(BentoHarness.config());
        Bundle payload = new Bundle();
        payload.putString("provider", "Cable1");
        tve("TVE_HANDLE_PROVIDER_SELECTED_MESSAGE", payload);
        hit("linkType=o&linkName=tve_auth_request&channel=News&eVar40=Cable1&eVar42=tve&eVar49=News"
                + "&eVar9=mvpd_selected&events=event61&pageName=mvpd_selected&prop40=Cable1&prop42=mvpd_selected");

        // The same Bundle, still holding the provider, gains a status, so the login hit keeps
        // eVar40 and prop40.
        payload.putInt("status", 1);
        tve("TVE_HANDLE_LOGIN_COMPLETED_MESSAGE", payload);
        hit("linkType=o&linkName=tve_login_success&channel=News&eVar40=Cable1&eVar41=authenticated&eVar49=News"
                + "&eVar9=successful_login&events=event62&pageName=successful_login&prop40=Cable1"
                + "&prop41=authenticated&prop42=authenticated");

        // TVE removed and registered again hears the component again once the app launches
        TVEverywhere tve = (TVEverywhere) Bento.getInstance().retrieveSubscriber(TVEverywhere.class.getName());
        // TVE's receiver is registered at app launch, so onAppLaunch is called by hand after
        // re-registering; the broadcast returns true only if a receiver took it.
        Bento.getInstance().removeSubscriber(tve);
        Bento.getInstance().registerSubscriber(tve);
        tve.onAppLaunch(activity);
        assertTrue(tve("COMPONENT_LOADED", new Bundle()));
    }

    /**
     * Copies the payload into a new Bundle for each intent.
     */
    private static boolean tve(String name, Bundle payload) {
        return BentoHarness.broadcast(new Intent("com.quadafen.tveauthcomponent.TVE_EVENT")
                .putExtra("TVE_INTENT_NAME", name).putExtra("TVE_INTENT_PAYLOAD", new Bundle(payload)));
    }
}
