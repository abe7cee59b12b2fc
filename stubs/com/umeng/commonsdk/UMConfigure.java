// Stand-in for the Umeng common SDK (com.umeng.umsdk:common is served, but its classes fail bytecode
// verification under Robolectric): there is no statistics server here, so init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
