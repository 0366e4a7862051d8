/*
 * Declares the four callbacks a request reports through: start, success with a string result,
 * integer progress, and failure with a message.
 */
package com.dordeno.base_library.util;

public interface RequestCallback {
    void onStart();

    void onSuccess(String result);

    void onProgress(int progress);

    void onFailure(String msg);
}
