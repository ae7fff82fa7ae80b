// Stand-in for Health Connect (androidx.health.connect.client.PermissionController; connect-client
// is served only by Google's repository, not reachable here). Health permissions are platform
// permissions of the app; revokeAllPermissions takes them back from the stand-in client.
package androidx.health.connect.client

interface PermissionController {
    suspend fun getGrantedPermissions(): Set<String>

    suspend fun revokeAllPermissions()
}
