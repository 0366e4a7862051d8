/*
 * The reply body reaches onSuccess as an unparsed String.
 */
package com.dordeno.base_library.base;

public abstract class RawResponseHandler implements IResponseHandler {
    public abstract void onSuccess(int statusCode, String response);
}
