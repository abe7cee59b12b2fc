// Stand-in for the image-selector library (no build available offline): picker configuration and its builder.
package com.yuyh.library.imgsel.config;

/**
 * Unset fields keep the Java defaults of false, 0 and null, and PickerActivity reads only title,
 * so the other values are stored but change nothing in this stub.
 */
public class ISListConfig {
    public boolean multiSelect;
    public boolean rememberSelected;
    public boolean needCrop;
    public boolean needCamera;
    public int btnBgColor;
    public int btnTextColor;
    public int statusBarColor;
    public int titleColor;
    public int titleBgColor;
    public int backResId;
    public String title;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean value) { config.multiSelect = value; return this; }

        public Builder rememberSelected(boolean value) { config.rememberSelected = value; return this; }

        public Builder btnBgColor(int value) { config.btnBgColor = value; return this; }

        public Builder btnTextColor(int value) { config.btnTextColor = value; return this; }

        public Builder statusBarColor(int value) { config.statusBarColor = value; return this; }

        public Builder backResId(int value) { config.backResId = value; return this; }

        public Builder title(String value) { config.title = value; return this; }

        public Builder titleColor(int value) { config.titleColor = value; return this; }

        public Builder titleBgColor(int value) { config.titleBgColor = value; return this; }

        public Builder needCrop(boolean value) { config.needCrop = value; return this; }

        public Builder needCamera(boolean value) { config.needCamera = value; return this; }

        public ISListConfig build() {
            return config;
        }
    }
}
