/*
 * Lists the apps installed on the device other than this one, through one shared instance from
 * getInstance(); each call queries the package manager again and builds a new list.
 */
package app.tools.info.list.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用相关工具方法
 */
public final class AppUtils {
    private static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    /** 已安装的应用（不含本应用）。 */
    public List<ApplicationInfo> getAppList(Context context) {
        String self = context.getPackageName();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Comparing package names drops our own entry, so the list is empty when no other app
            // is returned.
            if (!self.equals(info.packageName)) {
                apps.add(info);
            }
        }
        return apps;
    }
}
