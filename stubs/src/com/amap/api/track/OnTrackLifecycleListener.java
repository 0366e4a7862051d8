// Stand-in for the AMap track SDK (not served by any registry): only the members this app calls.
package com.amap.api.track;

/** Results of the track service's lifecycle calls; status is one of the SDK's track codes. */
public interface OnTrackLifecycleListener {

    void onBindServiceCallback(int status, String msg);

    void onStartGatherCallback(int status, String msg);

    void onStartTrackCallback(int status, String msg);

    void onStopGatherCallback(int status, String msg);

    void onStopTrackCallback(int status, String msg);
}
