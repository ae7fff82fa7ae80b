// Stand-in for Health Connect (androidx.health.connect.client.aggregate.AggregationResult;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.aggregate

class AggregationResult internal constructor(private val values: Map<String, Any>) {
    /** The metric's value, or null when no record counted towards it. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(metric: AggregateMetric<T>): T? = values[metric.metricKey] as T?
}
