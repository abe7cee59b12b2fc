// Stand-in for the Umeng push SDK (com.umeng.umsdk:push is served, but its classes fail bytecode
// verification under Robolectric): there is no push service here, so onAppStart reports nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
