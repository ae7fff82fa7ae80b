package app.api

/** State shared by the sign-in flow: set once a sign-in has completed. */
object AppGlobals {
    @JvmField
    var loginCompleted: Boolean = false
}
