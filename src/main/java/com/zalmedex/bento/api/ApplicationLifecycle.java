package com.zalmedex.bento.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalmedex.bento.Bento;

/**
 * Forwards the activity lifecycle to the subscribers and keeps Bento's current activity.
 */
public class ApplicationLifecycle implements Application.ActivityLifecycleCallbacks
{
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Creation does not change the current activity; an activity becomes current only once it
        // starts.
        Bento.getInstance().sendEvent(Events.ACTIVITY_CREATE, activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Both start and resume record the activity, so getActivity holds the most recently
        // started or resumed one.
        Bento.getInstance().setActivity(activity);
        Bento.getInstance().sendEvent(Events.ACTIVITY_START, activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        Bento.getInstance().setActivity(activity);
        Bento.getInstance().sendEvent(Events.ACTIVITY_RESUME, activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        Bento.getInstance().sendEvent(Events.ACTIVITY_PAUSE, activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        Bento.getInstance().sendEvent(Events.ACTIVITY_STOP, activity);
        // The next activity starts before the previous one stops, so the app has gone to the
        // background only when the activity that stops is the last one started.
        if (activity == Bento.getInstance().getActivity())
        {
            Bento.getInstance().sendEvent(Events.ACTIVITY_IN_BACKGROUND, activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        Bento.getInstance().sendEvent(Events.ACTIVITY_DESTROY, activity);
    }
}
