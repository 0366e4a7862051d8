/*
 * Logs each request and response passing through OkHttp under one tag, and can rewrite the
 * response body on the way back. intercept logs the request, proceeds down the chain, then hands
 * the response to logResponse. Bodies are printed only when isPlainText accepts their media type;
 * other bodies are noted as skipped. When a plain-text response body is read, the caller receives
 * a new response carrying the possibly altered content, because reading consumes the original
 * stream.
 */
package com.dordeno.base_library.network

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.dordeno.base_library.security.SecurityTools
import com.dordeno.base_library.util.LogUtil
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

/**
 * Interceptor role：Print Http log
 * Attention：Not support form part
 */
class LogInterceptor(tag: String, private val logResponseBody: Boolean = true) : Interceptor {

    /**
     * An empty tag falls back to DEFAULT_TAG.
     */
    private val tag: String = if (TextUtils.isEmpty(tag)) DEFAULT_TAG else tag

    /**
     * Writes the request body into an in-memory buffer and reads it as UTF-8. It is only called
     * after logRequest has seen a non-null body. An IOException turns into a fixed message instead
     * of failing the call.
     */
    private fun readRequestBody(request: Request): String {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body()!!.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            return "something error when show requestBody."
        }

    }

    private fun isPlainText(mediaType: MediaType): Boolean {
        if (mediaType.type() != null && mediaType.type() == "text") {
            return true
        }
        return mediaType.subtype() != null && (mediaType.subtype() == "json" || mediaType.subtype() == "xml" || mediaType.subtype() == "html" || mediaType.subtype() == "webviewhtml")
    }

    /**
     * Any exception while logging is swallowed, so a logging problem never stops the request from
     * being sent; a body without a content type is not logged at all.
     */
    private fun logRequest(request: Request) {
        try {
            val url = request.url().toString()
            val headers = request.headers()
            LogUtil.log(tag, "========request'log=======")
            LogUtil.log(tag, "method : " + request.method())
            LogUtil.log(tag, "url-request : " + url)
            if (headers != null && headers.size() > 0) {
                LogUtil.log(tag, "headers : " + headers.toString())
            }
            val body = request.body()
            if (body != null) {
                val contentType = body.contentType()
                if (contentType != null) {
                    LogUtil.log(tag, "requestBody's contentType : $contentType")
                    if (isPlainText(contentType)) {
                        LogUtil.log(tag, "requestBody's content : " + readRequestBody(request))
                    } else {
                        LogUtil.log(tag, "requestBody's content :  maybe [file part] , too large too print , ignored!")
                    }
                }
            }
            LogUtil.log(tag, "========request'log=======end")
        } catch (e: Exception) {
        }

    }

    /**
     * Returns the original response unless a plain-text body is read, in which case it returns a
     * rebuilt one with the logged content; IOExceptions are rethrown, and other exceptions fall
     * back to the original response.
     */
    private fun logResponse(response: Response): Response {
        try {
            LogUtil.log(tag, "========response'log=======")
            //rebuild a response
            var newResponse = response.newBuilder().build()
            val newResponseUrl = newResponse.request().url()
            var newContent = ""
            LogUtil.log(tag, "url-response : $newResponseUrl")
            LogUtil.log(tag, "code : " + newResponse.code())
            LogUtil.log(tag, "protocol : " + newResponse.protocol())
            if (!TextUtils.isEmpty(newResponse.message())) {
                LogUtil.log(tag, "message : " + newResponse.message())
            }

            // With logResponseBody false the body is never touched, so the original stream reaches
            // the caller unread.
            if (logResponseBody) {
                val body = newResponse.body()
                if (body != null) {
                    val contentType = body.contentType()
                    if (contentType != null) {
                        LogUtil.log(tag, "responseBody's contentType : $contentType")
                        if (isPlainText(contentType)) {
                            // string() reads and closes the body, which is why a replacement
                            // response must be built below.
                            newContent = body.string()
                            try {
                                // If the JSON's data object holds both parameter_key and
                                // parameter_data, data is replaced by the parsed result of
                                // SecurityTools.encryptData on those two values and the whole
                                // object is serialized again; if parsing or the lookup throws,
                                // newContent stays as the raw text.
                                val obj = JSON.parseObject(newContent)
                                var data = obj.getJSONObject("data")
                                if (data.containsKey("parameter_key") && data.containsKey("parameter_data")) {
                                    val parameter_key = data.getString("parameter_key")
                                    val parameter_data = data.getString("parameter_data")
                                    obj.put("data", JSON.parse(SecurityTools.encryptData(parameter_key, parameter_data)))
                                    newContent = JSON.toJSONString(obj)
                                }
                            } catch (e: Exception) {
                            }
                            // The new body keeps the original content type, and returning here
                            // skips the end marker line.
                            newResponse = response.newBuilder()
                                    .body(ResponseBody.create(contentType, newContent))
                                    .build()
                            LogUtil.log(tag, "responseBody's content : $newContent")
                            return newResponse
                        } else {
                            LogUtil.log(tag, "responseBody's content :  maybe [file part] , too large too print , ignored!")
                        }
                    }
                }
            }
            LogUtil.log(tag, "========response'log=======end")
        } catch (e: Exception) {
            // Only IOExceptions reach OkHttp; any other failure is dropped and the unchanged
            // response is returned.
            if (e is IOException) throw e
        }

        return response
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The request is logged before it is sent, so a call that fails in proceed still leaves
        // its request in the log.
        logRequest(request)

        val response = chain.proceed(request)
        return logResponse(response)

    }

    companion object {
        private val DEFAULT_TAG = "LogInterceptor"
    }
}
