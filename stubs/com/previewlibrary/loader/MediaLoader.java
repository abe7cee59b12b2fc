// Stand-in for the image preview library (no build available offline): app-supplied image loader.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
