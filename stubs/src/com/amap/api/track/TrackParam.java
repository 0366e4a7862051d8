// Stand-in for the AMap track SDK (not served by any registry): only the members this app calls.
package com.amap.api.track;

import android.app.Notification;

/** Which service (sid) and terminal (tid) a track belongs to, and optionally which track (trid). */
public class TrackParam {

    private final long sid;
    private final long tid;
    private long trackId;
    private Notification notification;

    public TrackParam(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    /** Notification the track service shows while it runs in the foreground. */
    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    long getSid() {
        return sid;
    }

    long getTid() {
        return tid;
    }
}
