// Stand-in for the Baidu Mobads SDK (not served by any registry): takes the app's privacy permission choices; with no feed to request, nothing reads them.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
