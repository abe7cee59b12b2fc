// Stand-in for the AnyThink ad SDK (not served by any registry): image view for ad images; offline, it shows only local files.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image at a local file path (optionally "file://"); anything else shows nothing. */
    public void setImage(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(null);
        }
    }
}
