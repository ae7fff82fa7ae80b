// Stand-in for Health Connect (androidx.health.connect.client.records.HeightRecord; connect-client
// is served only by Google's repository, not reachable here). A height measured at one time.
package androidx.health.connect.client.records

import androidx.health.connect.client.units.Length
import java.time.Instant
import java.time.ZoneOffset

class HeightRecord(
    val time: Instant,
    val zoneOffset: ZoneOffset?,
    val height: Length
) : Record
