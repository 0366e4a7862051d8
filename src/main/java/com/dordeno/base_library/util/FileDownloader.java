/*
 * Downloads a URL into a file inside a given directory through a Retrofit service, and reports
 * start, progress, success and failure through a RequestCallback. The constructor cuts the base
 * URL back to its last slash and builds the service from it. download works out the file name from
 * the URL, deletes any old copy and creates an empty file, then enqueues the request. When a
 * response arrives, a new thread streams the body into that file. The fields call, downloadThread,
 * targetFile and savePath hold the state of the latest download, and each call to download
 * overwrites them.
 */
package com.dordeno.base_library.util;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.dordeno.base_library.network.ApiClient;
import com.dordeno.base_library.network.ApiService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDownloader {
    protected ApiService apiService;
    private Call<ResponseBody> call;
    private Thread downloadThread;
    private File targetFile;
    private String savePath;

    public FileDownloader(String baseUrl) {
        if (apiService == null) {
            baseUrl = baseUrl.replaceAll("/[^/]*$", "/");
            apiService = ApiClient.Provider.getInstance()
                    .createService(baseUrl, ApiService.class);
        }
    }

    public void download(String url, String path, RequestCallback callback) {
        String replaceUrl;
        if (url.contains("?")) {
            int lastQuestionMarkIndex = url.lastIndexOf('?');
            replaceUrl = url.substring(0, lastQuestionMarkIndex);
        } else {
            replaceUrl = url;
        }
        if (FileUtils.createOrExistsDir(path)) {
            int lastSlashIndex = replaceUrl.lastIndexOf('/');
            if (lastSlashIndex != -1) {
                // The substring keeps its leading slash, so a path of "/sdcard/dl" and a URL
                // ending in "/b.apk" give "/sdcard/dl/b.apk". If the directory cannot be made or
                // the URL has no slash, savePath keeps its earlier value.
                savePath = path + replaceUrl.substring(lastSlashIndex);
            }
        }
        if (TextUtils.isEmpty(savePath)) {
            Log.e("down", "download: 存储路径为空了");
            callback.onFailure("存储路径为空了");
            return;
        }
        targetFile = new File(savePath);
        // The callbacks capture this local copy, so the write goes to this call's file even if a
        // later download call replaces the targetFile field.
        final File file = targetFile;
        if (targetFile.exists()) {
            targetFile.delete();
        }
        // After the delete, the file should be gone. If it still exists, or an empty file cannot
        // be created, the failure is reported before any network request is sent.
        if (FileUtils.isFileExists(targetFile) || !FileUtils.createOrExistsFile(targetFile)) {
            callback.onFailure("创建文件失败！");
            return;
        }

        if (apiService == null) {
            Log.e("down", "download: 下载接口为空了");
            return;
        }

        call = apiService.downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android delivers onResponse on the main thread, so the blocking
                // stream copy runs on its own thread. Every callback method from
                // writeResponseToFile is therefore called on that background thread.
                downloadThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        writeResponseToFile(response, file, callback);
                    }
                };
                downloadThread.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t.toString());
            }
        });
    }

    /**
     * onStart is called before the body check, so a failing response still sees onStart first.
     * Retrofit gives a null body for non-2xx responses, and those responses end in the "资源错误！"
     * failure.
     */
    private void writeResponseToFile(Response<ResponseBody> response, File targetFile, RequestCallback callback) {
        callback.onStart();
        if (response.body() == null) {
            callback.onFailure("资源错误！");
            return;
        }
        InputStream is = response.body().byteStream();
        long totalSize = response.body().contentLength();
        long downloadSize = 0;
        OutputStream os = null;

        try {
            os = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int read;

            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                downloadSize += read;
                if (totalSize > 0) {
                    // The product is computed in long before the division. For example, 512 of
                    // 2048 bytes gives 25. Progress is reported once for each chunk of up to 1024
                    // bytes, and onSuccess fires once the count reaches the full length, which
                    // happens before the streams are closed in finally.
                    int progress = (int) (100 * downloadSize / totalSize);
                    callback.onProgress(progress);
                    if (progress == 100) {
                        callback.onSuccess(targetFile.getPath());
                    }
                }
            }
            // When contentLength is unknown (-1) or zero, no progress is sent and success is
            // reported only after the whole stream has been read.
            if (totalSize <= 0) {
                callback.onSuccess(targetFile.getPath());
            }
        } catch (FileNotFoundException e) {
            callback.onFailure("未找到文件！");
            e.printStackTrace();
        } catch (IOException e) {
            callback.onFailure("IO错误！");
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
