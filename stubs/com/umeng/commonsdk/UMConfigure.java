// Stand-in for the Umeng common SDK (com.umeng.umsdk:common is served, but its classes fail bytecode
// verification under Robolectric): there is no statistics server here, so init only keeps its app key.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }
}
