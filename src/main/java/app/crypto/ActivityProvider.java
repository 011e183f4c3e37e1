/*
 * Keeps the foreground activity in one static field. The constructor seeds it and registers for
 * lifecycle callbacks, each resume overwrites it, and destroying that same activity clears it, so
 * getActivity can return null until another activity resumes.
 */
package app.crypto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity now in front: built from an activity, it follows the resumed activity of that
 * activity's application from then on.
 */
public final class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance writes the same field, and each constructed instance registers a
     * further callback.
     */
    private static Activity current;

    public ActivityProvider(Activity activity) {
        current = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public static Activity getActivity() {
        return current;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check means that destroying a background activity leaves the front one in
        // place.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
