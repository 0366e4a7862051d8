// Stand-in for Aliyun push (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push;

/** The push channel of this device. */
public interface CloudPushService {

    /** Id of this device on the push channel. */
    String getDeviceId();

    /** Stops pushes addressed to the account bound to this device. */
    void unbindAccount(CommonCallback callback);
}
