// Stand-in for Health Connect (androidx.health.connect.client.aggregate.AggregateMetric;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.aggregate

class AggregateMetric<T : Any> internal constructor(val metricKey: String)
