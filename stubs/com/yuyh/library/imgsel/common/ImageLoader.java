// Stand-in for the image-selector library (no build available offline): app-supplied thumbnail loader.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

@FunctionalInterface
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
