// Stand-in for the ANT+ Android API (com.dsi.ant.AntInterface), an SDK jar that no registry serves.
// ANT support is there only when the ANT radio service is installed on the device.
package com.dsi.ant;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AntInterface {
    private static final String ANT_RADIO_SERVICE = "com.dsi.ant.service.socket";

    private AntInterface() {
    }

    public static boolean hasAntSupport(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ANT_RADIO_SERVICE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
