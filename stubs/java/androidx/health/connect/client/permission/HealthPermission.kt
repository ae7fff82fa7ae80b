// Stand-in for Health Connect (androidx.health.connect.client.permission.HealthPermission;
// connect-client is served only by Google's repository, not reachable here). Permissions are the
// platform's health permissions, e.g. "android.permission.health.READ_STEPS".
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass

class HealthPermission private constructor() {
    companion object {
        internal fun typeName(recordType: KClass<out Record>): String =
            recordType.java.simpleName.removeSuffix("Record")
                .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").uppercase()

        @JvmStatic
        fun getReadPermission(recordType: KClass<out Record>): String =
            "android.permission.health.READ_" + typeName(recordType)

        @JvmStatic
        fun getWritePermission(recordType: KClass<out Record>): String =
            "android.permission.health.WRITE_" + typeName(recordType)
    }
}
