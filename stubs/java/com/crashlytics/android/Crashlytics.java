// Stand-in for the legacy Crashlytics kit (com.crashlytics.android.Crashlytics), Fabric's own
// repository not being reachable here. A Fabric kit that sends no reports.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
