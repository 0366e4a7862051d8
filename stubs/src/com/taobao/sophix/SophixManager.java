// Stand-in for Sophix (not served by any registry): only the members this app calls.
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * The hot-fix manager. Aliyun's patch server can't be had here: a query always answers that there
 * is no new patch ({@link PatchStatus#CODE_REQ_NOUPDATE}), and nothing is ever loaded.
 */
public final class SophixManager {

    private static final String TAG = "Sophix";
    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private boolean debug;
    private boolean fullLog;
    private PatchLoadStatusListener listener;
    private boolean initialized;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        this.context = application;
        return this;
    }

    /** The version patches are matched against. */
    public SophixManager setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    /** Keys from the console; null means: read them from the manifest meta-data. */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        this.debug = enable;
        return this;
    }

    public SophixManager setEnableFullLog() {
        this.fullLog = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener statusListener) {
        this.listener = statusListener;
        return this;
    }

    /** Loads the patch downloaded earlier, if any; none ever is. */
    public void initialize() {
        if (context == null) {
            throw new IllegalStateException("SophixManager: setContext must be called before initialize");
        }
        initialized = true;
        log("initialized, app version " + appVersion + ", no local patch");
    }

    /** Asks the patch server for a newer patch; the answer is always that there is none. */
    public void queryAndLoadNewPatch() {
        if (!initialized) {
            log("queryAndLoadNewPatch before initialize, ignored");
            return;
        }
        log("query: no new patch");
        if (listener != null) {
            listener.onLoad(PatchStatus.MODE_NORMAL, PatchStatus.CODE_REQ_NOUPDATE, "no new patch", 0);
        }
    }

    private void log(String message) {
        if (debug || fullLog) {
            Log.d(TAG, message);
        }
    }
}
