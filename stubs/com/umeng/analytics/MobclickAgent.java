// Stand-in for Umeng analytics (com.umeng.umsdk:common is served, but its classes fail bytecode
// verification under Robolectric): there is no statistics server here, so page events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
