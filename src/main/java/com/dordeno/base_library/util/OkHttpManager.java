/*
 * Lazily creates one shared OkHttp client and sends form POST requests with it, delivering each
 * result to an IResponseHandler on the thread of a Handler created in postRequest. postRequest
 * builds the URL, adds an optional token and the non-empty map entries as form fields, tags the
 * request with the context when one is given, and enqueues it. ResponseCallback then reads the
 * body on OkHttp's worker thread and picks a delivery path by the handler's concrete type: JSON
 * object, JSON array, Gson-converted object or raw string. Error statuses and network errors go to
 * onFailure.
 */
package com.dordeno.base_library.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.GsonResponseHandler;
import com.dordeno.base_library.base.IResponseHandler;
import com.dordeno.base_library.base.JsonArrayResponseHandler;
import com.dordeno.base_library.base.JsonResponseHandler;
import com.dordeno.base_library.base.RawResponseHandler;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OkHttpManager {

    /**
     * Created on the first getInstance call. Because getInstance is synchronized, two threads
     * cannot build two clients.
     */
    private static OkHttpManager instance;
    private okhttp3.OkHttpClient.Builder builder;
    private okhttp3.OkHttpClient client;

    private OkHttpManager() {
        initClient();
    }

    public static synchronized OkHttpManager getInstance() {
        if (null == instance) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private void initClient() {
        builder = new okhttp3.OkHttpClient.Builder();
        // These timeouts (100 s to connect, 1000 s for each read and write) apply to every
        // request, because all requests share this client.
        builder.connectTimeout(100, TimeUnit.SECONDS);
        builder.readTimeout(1000, TimeUnit.SECONDS);
        builder.writeTimeout(1000, TimeUnit.SECONDS);
        client = builder.build();
    }

    public void postRequest(Context context, String link, Map<String, String> map,
                            boolean hasToken, IResponseHandler responseHandler) {
        // The final URL is the base, taken from the system property dordeno.server or a built-in
        // default, plus "driver/v10." plus link: a link of "order.list" becomes base +
        // driver/v10.order.list.
        link = System.getProperty("dordeno.server", "https://api2.delivery.example/") + "driver/v10." + link;
        LogUtil.log("posturl", link);
        okhttp3.FormBody.Builder fb = new okhttp3.FormBody.Builder();
        // The token field is added only when it is asked for and the application holds a non-empty
        // token. Otherwise the request is sent without it.
        if (hasToken) {
            if (!TextUtils.isEmpty(BaseApplication.Companion.getInstance().getToken()))
                fb.add("token", BaseApplication.Companion.getInstance().getToken());
        }
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries with a null or empty value are left out, so the server never receives an
                // empty field.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    fb.add(entry.getKey(), entry.getValue());
                }
            }
        }
        okhttp3.Request request;
        // A null context is allowed; the request is then built without the tag(context) step.
        if (context == null) {
            request = new okhttp3.Request.Builder().url(link)
                    .post(fb.build()).build();
        } else {
            request = new okhttp3.Request.Builder().url(link)
                    .post(fb.build())
                    .tag(context)
                    .build();
        }
        // The Handler is bound to the calling thread's Looper, so postRequest has to run on a
        // thread that has one, such as the main thread. new Handler() throws otherwise.
        client.newCall(request).enqueue(new ResponseCallback(new Handler(), responseHandler));

    }

    /**
     * Receives OkHttp's result on a background thread and moves every call to the handler onto the
     * Handler's thread through post.
     */
    private class ResponseCallback implements okhttp3.Callback {
        private Handler handler;
        private IResponseHandler responseHandler;

        public ResponseCallback(Handler handler, IResponseHandler responseHandler) {
            this.handler = handler;
            this.responseHandler = responseHandler;
        }

        @Override
        public void onFailure(okhttp3.Call call, final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A network error reports code 0 together with the exception's text.
                    responseHandler.onFailure(0, e.toString());
                }
            });
        }

        @Override
        public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
            // isSuccessful covers status codes 200 to 299. A handler that is none of the four
            // types checked below receives no call for a successful response.
            if (response.isSuccessful()) {
                // The body is read in full here, on the worker thread, and string() also closes
                // it. The posted runnables use only this string.
                final String body = response.body().string();
                if (responseHandler instanceof JsonResponseHandler ||
                        responseHandler instanceof JsonArrayResponseHandler) {
                    try {
                        // nextValue gives a JSONObject for text starting with { and a JSONArray
                        // for [. A bare value such as a number or a string matches no branch
                        // below, so no callback runs.
                        Object object = new JSONTokener(body).nextValue();
                        if (object instanceof JSONObject && responseHandler instanceof JsonResponseHandler) {
                            final JSONObject jsonObject = (JSONObject) object;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((JsonResponseHandler) responseHandler).onSuccess(response.code(), jsonObject);
                                }
                            });
                        } else if (object instanceof JSONArray && responseHandler instanceof JsonArrayResponseHandler) {
                            final JSONArray jsonArray = (JSONArray) object;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((JsonArrayResponseHandler) responseHandler).onSuccess(response.code(), jsonArray);
                                }
                            });
                        } else if (object instanceof JSONObject || object instanceof JSONArray) {
                            // A shape the handler can't take is reported as a parse failure.
                            throw new JSONException("body shape does not match the handler");
                        }
                    } catch (JSONException e) {
                        // Parse failures report code() as the code, unlike the status failure below,
                        // which reports 0.
                        LogUtil.log("OKhttpUtils", "onResponse fail parse jsonobject, body=" + body);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onFailure(response.code(), "fail parse jsonobject, body=" + body);
                            }
                        });
                    }
                } else if (responseHandler instanceof GsonResponseHandler) {
                    // The Gson conversion runs inside the posted runnable, on the Handler's
                    // thread. Any exception it throws, including a body that does not fit
                    // getType(), becomes onFailure with the status code.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new Gson();
                                ((GsonResponseHandler) responseHandler).onSuccess(response.code(), gson.fromJson(
                                        body, ((GsonResponseHandler) responseHandler).getType()));
                            } catch (Exception e) {
                                LogUtil.log("OKhttpUtils", "onResponse fail parse gson, body=" + body + e);
                                responseHandler.onFailure(response.code(), "fail parse gson, body=" + body);
                            }
                        }
                    });
                } else if (responseHandler instanceof RawResponseHandler) {
                    // Raw handlers get the body string unparsed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((RawResponseHandler) responseHandler).onSuccess(response.code(), body);
                        }
                    });
                }
            } else {
                // This path always passes 0 as the code; code() appears only in the message.
                LogUtil.log("OKhttpUtils", "onResponse fail status=" + response.code());
                // This path never reads the body, so closing the response here releases the
                // connection. response.code() can still be read after the close.
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(0, "fail status=" + response.code());
                    }
                });
            }
        }
    }

}
