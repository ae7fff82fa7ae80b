// Stand-in for Fabric (io.fabric.sdk.android.Kit), Fabric's own repository not being reachable
// here. A component that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
