// Stand-in for Sophix (not served by any registry): only the members this app calls.
package com.taobao.sophix.listener;

/** Told how loading or querying a patch went; code is one of PatchStatus's codes. */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
