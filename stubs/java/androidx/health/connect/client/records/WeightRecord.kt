// Stand-in for Health Connect (androidx.health.connect.client.records.WeightRecord; connect-client
// is served only by Google's repository, not reachable here). A weight measured at one time.
package androidx.health.connect.client.records

import androidx.health.connect.client.units.Mass
import java.time.Instant
import java.time.ZoneOffset

class WeightRecord(
    val time: Instant,
    val zoneOffset: ZoneOffset?,
    val weight: Mass
) : Record
