// Stand-in for the image-selector library (no build available offline): entry point that holds the loader and opens the picker.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

public class a {
    private static final a INSTANCE = new a();

    ImageLoader loader;

    private a() {
    }

    public static a b() {
        return INSTANCE;
    }

    public void c(ImageLoader loader) {
        this.loader = loader;
    }

    public void d(Activity activity, com.yuyh.library.imgsel.e.b config, int requestCode) {
        PickerActivity.config = config;
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), requestCode);
    }
}
