package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Cast SDK's remote display service (a device service, not rebuilt here): once
 * created it posts DelayedStartCheck, which stops it unless it was started as a local service
 * (onStartCommand) by then.
 */
public class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplay";
    static final long START_CHECK_DELAY_MS = 10_000;

    boolean localServiceStarted;

    static void log(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void logWarning(CastRemoteDisplayLocalService service, String message) {
        Log.w(TAG, message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartCheck(this), START_CHECK_DELAY_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        localServiceStarted = true;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
