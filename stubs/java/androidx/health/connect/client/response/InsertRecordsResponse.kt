// Stand-in for Health Connect (androidx.health.connect.client.response.InsertRecordsResponse;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.response

class InsertRecordsResponse internal constructor(val recordIdsList: List<String>)
