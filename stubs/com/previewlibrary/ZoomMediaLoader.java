// Stand-in for the image preview library (no build available offline): singleton holding the app's image loader.
package com.previewlibrary;

import com.previewlibrary.loader.MediaLoader;

public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private MediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(MediaLoader loader) {
        this.loader = loader;
    }
}
