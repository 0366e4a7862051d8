/*
 * The reply body reaches onSuccess parsed as a JSONObject.
 */
package com.dordeno.base_library.base;

import org.json.JSONObject;

public abstract class JsonResponseHandler implements IResponseHandler {
    public abstract void onSuccess(int statusCode, JSONObject response);
}
