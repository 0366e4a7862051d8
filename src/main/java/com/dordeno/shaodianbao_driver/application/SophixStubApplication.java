/*
 * Stub application class. In attachBaseContext it installs multidex, configures the Sophix SDK
 * with the app's version name, registers a load-status callback and asks the SDK to query for and
 * load a patch. The callback only logs the status codes 1 and 12.
 */
package com.dordeno.shaodianbao_driver.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

/**
 * 查询网络并加载补丁
 */
public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    /** Names the real application that the hot-fix service creates after looking for a patch. */
    @SophixEntry(MyApplication.class)
    static class RealApplicationStub {
    }


    /**
     * 初始化阿里云热修复应用SDK
     *
     */
    private void initSophix() {
        // If the package lookup throws, the catch leaves this fallback, so the SDK always gets a
        // version string.
        String version = "0.0.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {

        }
        String appVersion = version;

        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)  //关闭debug模式
                .setEnableFullLog()//开启全量日志
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    // 补丁加载回调通知
                    onPatchLoadStatus(mode, code, info, handlePatchVersion);
                }).initialize();  // 初始化操作

        // The query is issued only after initialize, so the SDK already has the context, version
        // and callback set above.
        SophixManager.getInstance().queryAndLoadNewPatch();//查询并加载补丁
    }

    // 补丁加载回调通知
    private void onPatchLoadStatus(int mode, int code, String info, int handlePatchVersion) {
        // 1: patch loaded, 12: patch preloaded, takes effect after restart
        if (code == 1) {
            Log.i(TAG, "sophix load patch success!");
        } else if (code == 12) {
            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
        }

    }

    // 初始化操作
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed and Sophix initialized inside attachBaseContext, which runs before
        // any application onCreate.
        MultiDex.install(this); // 如果是方法数超过65535的app, 引入dex分包功能;初始化Sophix操作
        initSophix();
    }
}
