package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's conversion logging (an ad service, not rebuilt here): events are only
 * written to the log.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * The context is ignored.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }
}
