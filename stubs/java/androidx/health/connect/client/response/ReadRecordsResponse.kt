// Stand-in for Health Connect (androidx.health.connect.client.response.ReadRecordsResponse;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.response

import androidx.health.connect.client.records.Record

class ReadRecordsResponse<T : Record> internal constructor(val records: List<T>)
