/*
 * Pairs two non-null strings in an immutable value object with value-based equals and hashCode.
 * Only mobileNetworkType has a getter; networkType is read through its public final field. The
 * toString output is labelled NetworkInfo, not NetworkInfo2.
 */
package app.deviceinfo;

import kotlin.jvm.internal.Intrinsics;
public final class NetworkInfo2 {
    public final String mobileNetworkType;
    public final String networkType;

    public final String getMobileNetworkType() {
        return this.mobileNetworkType;
    }

    /**
     * Rejects a null for either string with an exception before any field is set. That check is
     * what lets hashCode call hashCode on both fields without null tests.
     */
    public NetworkInfo2(String mobileNetworkType, String networkType) {
        Intrinsics.checkNotNullParameter(mobileNetworkType, "mobileNetworkType");
        Intrinsics.checkNotNullParameter(networkType, "networkType");
        this.mobileNetworkType = mobileNetworkType;
        this.networkType = networkType;
    }

    public String toString() {
        return "NetworkInfo(mobileNetworkType=" + this.mobileNetworkType + ", networkType=" + this.networkType + ")";
    }

    public int hashCode() {
        return (this.mobileNetworkType.hashCode() * 31) + this.networkType.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NetworkInfo2) {
                NetworkInfo2 network2 = (NetworkInfo2) other;
                if (!Intrinsics.areEqual(this.mobileNetworkType, network2.mobileNetworkType)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.networkType, network2.networkType)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    // Each bit set in the mask replaces the matching argument with "".
    public NetworkInfo2(String mobileNetworkType, String networkType, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example, mask 2 keeps mobileNetworkType and sets networkType to "", while mask 3
        // yields two empty strings. The marker is not read.
        this((mask & 1) != 0 ? "" : mobileNetworkType, (mask & 2) != 0 ? "" : networkType);
    }
}
