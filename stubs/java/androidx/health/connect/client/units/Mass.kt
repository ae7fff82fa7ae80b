// Stand-in for Health Connect (androidx.health.connect.client.units.Mass; connect-client is served
// only by Google's repository, not reachable here).
package androidx.health.connect.client.units

class Mass private constructor(val inKilograms: Double) {
    companion object {
        @JvmStatic
        fun kilograms(value: Double): Mass = Mass(value)
    }
}
