// Stand-in for the image-selector library (no build available offline): entry point that holds the loader and opens the picker.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    ImageLoader loader;

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        PickerActivity.config = config;
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), requestCode);
    }
}
