package api

/** Keeps the authorization code that the OAuth sign-in page hands back. */
object ApiHelper {
    @JvmField
    var code: String? = null

    fun storeCode(value: String?) {
        code = value
    }
}
