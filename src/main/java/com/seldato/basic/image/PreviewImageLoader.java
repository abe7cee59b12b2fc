/*
 * Lets the image preview library load each picture through Glide, which fetches the given path
 * into the view for that context.
 */
package com.seldato.basic.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.MediaLoader;

/**
 * 图片预览使用 Glide 加载图片。
 */
public class PreviewImageLoader implements MediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
