// Stand-in for Sophix (not served by any registry): only the members this app calls.
package com.taobao.sophix;

/** Codes passed to PatchLoadStatusListener.onLoad. */
public final class PatchStatus {

    /** Mode of a patch query made over the network. */
    public static final int MODE_NORMAL = 0;
    /** The server has no new patch for this app version. */
    public static final int CODE_REQ_NOUPDATE = 6;

    private PatchStatus() {
    }
}
