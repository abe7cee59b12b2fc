/*
 * Application subclass with multidex support. On startup it stores the application context in a
 * static field and registers the image loader that the zoomable preview library uses to load
 * images.
 */
package com.seldato.basic.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.seldato.basic.image.PreviewImageLoader;
import com.previewlibrary.ZoomMediaLoader;

public class AppConfig extends MultiDexApplication {

    public static Context appContext;
    public static String appName = "magnifier";
    public static boolean debuggable;
    public static final String SP_NAME = "magnifier_prefs";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.appContext = this.getApplicationContext();
        ZoomMediaLoader.getInstance().init(new PreviewImageLoader());
    }
}
