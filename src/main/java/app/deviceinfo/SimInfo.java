/*
 * Groups operator names, an active-modem count and a list of cell signal readings into an
 * immutable value object with value-based equals, hashCode and toString. The three strings must be
 * non-null, but the list may be null, and every member that touches the list allows for that. The
 * list is stored by reference as a raw List, so its element type is not checked. Changes made
 * through the caller's reference show up in the getter, equals and hashCode.
 */
package app.deviceinfo;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class SimInfo {
    public final String activeModemCount;
    public final List cellSignalStrengths;
    public final String operator;
    public final String operatorNetwork;

    public final String getActiveModemCount() {
        return this.activeModemCount;
    }

    public final List getCellSignalStrengths() {
        return this.cellSignalStrengths;
    }

    public final String getOperator() {
        return this.operator;
    }

    public final String getOperatorNetwork() {
        return this.operatorNetwork;
    }

    public SimInfo(String operator, String operatorNetwork, String activeModemCount, List cellSignalStrengths) {
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(operatorNetwork, "operatorNetwork");
        Intrinsics.checkNotNullParameter(activeModemCount, "activeModemCount");
        this.operator = operator;
        this.operatorNetwork = operatorNetwork;
        this.activeModemCount = activeModemCount;
        this.cellSignalStrengths = cellSignalStrengths;
    }

    public String toString() {
        return "SimInfo(operator=" + this.operator + ", operatorNetwork=" + this.operatorNetwork + ", activeModemCount=" + this.activeModemCount + ", cellSignalStrengths=" + this.cellSignalStrengths + ")";
    }

    public int hashCode() {
        // A null list adds 0, while an empty list adds 1 under the List hashCode contract. A null
        // list and an empty list therefore hash differently, which matches equals, since it also
        // tells them apart.
        return (((((this.operator.hashCode() * 31) + this.operatorNetwork.hashCode()) * 31) + this.activeModemCount.hashCode()) * 31) + (this.cellSignalStrengths == null ? 0 : this.cellSignalStrengths.hashCode());
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SimInfo) {
                SimInfo simInfo = (SimInfo) other;
                if (!Intrinsics.areEqual(this.operator, simInfo.operator)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.operatorNetwork, simInfo.operatorNetwork)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.activeModemCount, simInfo.activeModemCount)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.cellSignalStrengths, simInfo.cellSignalStrengths)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    // Each bit set in the mask replaces the matching argument with its default ("" or null).
    public SimInfo(String operator, String operatorNetwork, String activeModemCount, List cellSignalStrengths, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 8 sets the list to null rather than to an empty list. For example, mask 12 yields an
        // activeModemCount of "" and a null list.
        this((mask & 1) != 0 ? "" : operator, (mask & 2) != 0 ? "" : operatorNetwork, (mask & 4) != 0 ? "" : activeModemCount, (mask & 8) != 0 ? null : cellSignalStrengths);
    }
}
