// Stand-in for the AMap track SDK (not served by any registry): only the members this app calls.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Client of the track service. The real service uploads positions to AMap's track server, which
 * can't be had here: this one keeps the service's state (track started, gathering on) for the whole
 * process, like the real background service, and answers every call through the listener on the
 * main thread with the SDK's status codes.
 */
public class AMapTrackClient {

    // Status codes of the track service (ErrorCode.TrackListen in the SDK).
    private static final int START_TRACK_SUCCESS = 2005;
    private static final int START_TRACK_ALREADY_STARTED = 2007;
    private static final int START_GATHER_TRACK_NOT_STARTED = 2008;
    private static final int START_GATHER_ALREADY_STARTED = 2009;
    private static final int START_GATHER_SUCCESS = 2010;
    private static final int STOP_GATHER_GATHER_NOT_STARTED = 2012;
    private static final int STOP_GATHER_SUCCESS = 2013;
    private static final int STOP_TRACK_SUCCESS = 2014;

    private static final Object LOCK = new Object();
    private static boolean tracking;
    private static boolean gathering;
    private static long serviceId;
    private static long terminalId;
    private static long trackId;
    private static int gatherIntervalSeconds = 5;
    private static int packIntervalSeconds = 30;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
    }

    /** Seconds between two positions gathered, and between two uploads of the gathered points. */
    public void setInterval(int gatherInterval, int packInterval) {
        synchronized (LOCK) {
            gatherIntervalSeconds = gatherInterval;
            packIntervalSeconds = packInterval;
        }
    }

    /** The track (trid) that gathered points are recorded in from now on. */
    public void setTrackId(long id) {
        synchronized (LOCK) {
            trackId = id;
        }
    }

    public void startTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        final int status;
        synchronized (LOCK) {
            if (tracking) {
                status = START_TRACK_ALREADY_STARTED;
            } else {
                tracking = true;
                serviceId = param.getSid();
                terminalId = param.getTid();
                if (param.getTrackId() != 0) {
                    trackId = param.getTrackId();
                }
                status = START_TRACK_SUCCESS;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTrackCallback(status, status == START_TRACK_SUCCESS ? "start track succeeded" : "track already started");
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        synchronized (LOCK) {
            tracking = false;
            gathering = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTrackCallback(STOP_TRACK_SUCCESS, "stop track succeeded");
            }
        });
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        final int status;
        synchronized (LOCK) {
            if (!tracking) {
                status = START_GATHER_TRACK_NOT_STARTED;
            } else if (gathering) {
                status = START_GATHER_ALREADY_STARTED;
            } else {
                gathering = true;
                status = START_GATHER_SUCCESS;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(status, status == START_GATHER_SUCCESS ? "start gather succeeded"
                        : status == START_GATHER_ALREADY_STARTED ? "gather already started" : "track not started");
            }
        });
    }

    public void stopGather(final OnTrackLifecycleListener listener) {
        final int status;
        synchronized (LOCK) {
            status = gathering ? STOP_GATHER_SUCCESS : STOP_GATHER_GATHER_NOT_STARTED;
            gathering = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(status, status == STOP_GATHER_SUCCESS ? "stop gather succeeded" : "gather not started");
            }
        });
    }

    private void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
