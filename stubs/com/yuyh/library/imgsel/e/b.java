// Stand-in for the image-selector library (no build available offline): picker configuration and its builder.
package com.yuyh.library.imgsel.e;

public class b {
    public boolean flagX;
    public boolean flagA;
    public boolean flagZ;
    public boolean flagY;
    public int colorU;
    public int colorV;
    public int colorB;
    public int colorE;
    public int colorD;
    public int iconResT;
    public String title;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final b config = new b();

        public Builder x(boolean value) { config.flagX = value; return this; }

        public Builder A(boolean value) { config.flagA = value; return this; }

        public Builder u(int value) { config.colorU = value; return this; }

        public Builder v(int value) { config.colorV = value; return this; }

        public Builder B(int value) { config.colorB = value; return this; }

        public Builder t(int value) { config.iconResT = value; return this; }

        public Builder C(String value) { config.title = value; return this; }

        public Builder E(int value) { config.colorE = value; return this; }

        public Builder D(int value) { config.colorD = value; return this; }

        public Builder z(boolean value) { config.flagZ = value; return this; }

        public Builder y(boolean value) { config.flagY = value; return this; }

        public b w() {
            return config;
        }
    }
}
