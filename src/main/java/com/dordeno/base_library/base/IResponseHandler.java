package com.dordeno.base_library.base;

/** A reply handler for OkHttpManager; the subtype decides how the body is read. */
public interface IResponseHandler {
    void onFailure(int statusCode, String errorMsg);
}
