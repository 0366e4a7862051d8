/*
 * The reply body reaches onSuccess parsed as a JSONArray.
 */
package com.dordeno.base_library.base;

import org.json.JSONArray;

public abstract class JsonArrayResponseHandler implements IResponseHandler {
    public abstract void onSuccess(int statusCode, JSONArray response);
}
