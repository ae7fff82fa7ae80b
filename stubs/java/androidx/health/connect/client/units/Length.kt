// Stand-in for Health Connect (androidx.health.connect.client.units.Length; connect-client is
// served only by Google's repository, not reachable here).
package androidx.health.connect.client.units

class Length private constructor(val inMeters: Double) {
    companion object {
        @JvmStatic
        fun meters(value: Double): Length = Length(value)
    }
}
