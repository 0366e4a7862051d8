// Stand-in for Sophix (not served by any registry): only the members this app calls.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.lang.reflect.Method;

/**
 * The application class the manifest names when Sophix is used. Its subclass sets up
 * SophixManager in attachBaseContext; the app's real application is named by a {@link SophixEntry}
 * on a static nested class of the subclass. Once the patch has been looked for (in onCreate, after
 * attachBaseContext), this creates the real application on the same base context and runs its
 * onCreate; the later lifecycle calls (configuration change, low memory, trim memory, terminate)
 * are passed on to it. The framework keeps this object as the process's Application.
 */
public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        realApplication = createRealApplication();
        if (realApplication != null) {
            realApplication.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }

    private Application createRealApplication() {
        Class<? extends Application> entry = findEntry();
        if (entry == null) {
            return null;
        }
        try {
            Application app = entry.getDeclaredConstructor().newInstance();
            attach(app, getBaseContext());
            return app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Sophix: cannot create the real application " + entry.getName(), e);
        }
    }

    /** The class named by @SophixEntry on a static nested class of this application's class. */
    private Class<? extends Application> findEntry() {
        for (Class<?> c = getClass(); c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    /** Gives the real application its base context, as the framework does for a new Application. */
    private static void attach(Application app, Context base) throws ReflectiveOperationException {
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, base);
        } catch (NoSuchMethodException | SecurityException e) {
            Method attachBase = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBase.setAccessible(true);
            attachBase.invoke(app, base);
        }
    }
}
