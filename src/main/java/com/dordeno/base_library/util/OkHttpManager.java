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

/**
 * Shared client. Results reach the IResponseHandler through a Handler on the thread that called
 * postRequest.
 */
public class OkHttpManager {

    private static OkHttpManager instance;
    private e.d0.b_2 builder;
    private e.d0 client;

    private OkHttpManager() {
        initClient();
    }

    /**
     * Synchronized so that two first calls cannot build two instances.
     */
    public static synchronized OkHttpManager getInstance() {
        if (null == instance) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * Runs once, from the private constructor; every request reuses this client.
     */
    private void initClient() {
        builder = new e.d0.b_2();
        builder.d(100, TimeUnit.SECONDS);
        builder.h(1000, TimeUnit.SECONDS);
        builder.k(1000, TimeUnit.SECONDS);
        client = builder.b();
    }

    public void postRequest(Context context, String link, Map<String, String> map,
                            boolean hasToken, IResponseHandler responseHandler) {
        // The argument is appended directly after the fixed prefix, so callers pass only the rest
        // of the path.
        link = "https://api2.delivery.example/driver/v10." + link;
        LogUtil.log("posturl", link);
        e.w.a_2 fb = new e.w.a_2();
        // The token is added only when hasToken is true and a non-empty token is stored; otherwise
        // the request goes out without it.
        if (hasToken) {
            if (!TextUtils.isEmpty(BaseApplication.Companion.getInstance().getToken()))
                fb.a("token", BaseApplication.Companion.getInstance().getToken());
        }
        // Entries whose value is null or empty are left out altogether.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    fb.a(entry.getKey(), entry.getValue());
                }
            }
        }
        e.g0 request;
        // A null context is allowed; the request is then built without the i(context) step.
        if (context == null) {
            request = new e.g0.a_2().j(link)
                    .f(fb.c()).a();
        } else {
            request = new e.g0.a_2().j(link)
                    .f(fb.c())
                    .i(context)
                    .a();
        }
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one, normally the main thread.
        client.a(request).b(new ResponseCallback(new Handler(), responseHandler));

    }

    private class ResponseCallback implements e.k {
        private Handler handler;
        private IResponseHandler responseHandler;

        public ResponseCallback(Handler handler, IResponseHandler responseHandler) {
            this.handler = handler;
            this.responseHandler = responseHandler;
        }

        @Override
        public void onFailure(e.j call, final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reported with code 0 and the exception's text.
                    responseHandler.onFailure(0, e.toString());
                }
            });
        }

        @Override
        public void onResponse(e.j call, final e.i0 response) throws IOException {
            if (response.R()) {
                // The body is read here, before posting, so the posted runnables only handle the
                // string.
                final String body = response.e().string();
                // The body's shape picks the cast: an object needs a JsonResponseHandler, and an
                // array needs a JsonArrayResponseHandler.
                if (responseHandler instanceof JsonResponseHandler ||
                        responseHandler instanceof JsonArrayResponseHandler) {
                    try {
                        // A body that parses to neither an object nor an array triggers no
                        // callback.
                        Object object = new JSONTokener(body).nextValue();
                        if (object instanceof JSONObject) {
                            final JSONObject jsonObject = (JSONObject) object;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((JsonResponseHandler) responseHandler).onSuccess(response.h(), jsonObject);
                                }
                            });
                        } else if (object instanceof JSONArray) {
                            final JSONArray jsonArray = (JSONArray) object;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((JsonArrayResponseHandler) responseHandler).onSuccess(response.h(), jsonArray);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parse failures report h() as the code, unlike the status failure below,
                        // which reports 0.
                        LogUtil.log("OKhttpUtils", "onResponse fail parse jsonobject, body=" + body);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onFailure(response.h(), "fail parse jsonobject, body=" + body);
                            }
                        });
                    }
                } else if (responseHandler instanceof GsonResponseHandler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Gson parsing runs on the handler's thread. Any exception, including
                            // one thrown by onSuccess, ends up in onFailure.
                            try {
                                Gson gson = new Gson();
                                ((GsonResponseHandler) responseHandler).onSuccess(response.h(), gson.fromJson(
                                        body, ((GsonResponseHandler) responseHandler).getType()));
                            } catch (Exception e) {
                                LogUtil.log("OKhttpUtils", "onResponse fail parse gson, body=" + body + e);
                                responseHandler.onFailure(response.h(), "fail parse gson, body=" + body);
                            }
                        }
                    });
                } else if (responseHandler instanceof RawResponseHandler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((RawResponseHandler) responseHandler).onSuccess(response.h(), body);
                        }
                    });
                }
            } else {
                // This path always passes 0 as the code; h() appears only in the message.
                LogUtil.log("OKhttpUtils", "onResponse fail status=" + response.h());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(0, "fail status=" + response.h());
                    }
                });
            }
        }
    }

}
