package app.util2

/**
 * App-wide settings: the app's display name (set by the sign-in screen), whether the terms
 * version is sent to the server, and whether the profile screen opens its settings on arrival.
 */
object AppConfig {
    @JvmField
    var appName: String = ""

    @JvmField
    var apiEnabled: Boolean = true

    @JvmField
    var openSetting: Boolean = false
}
