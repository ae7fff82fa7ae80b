// Stand-in for Health Connect (androidx.health.connect.client.records.Record; connect-client is
// served only by Google's repository, not reachable here). A health record.
package androidx.health.connect.client.records

interface Record
