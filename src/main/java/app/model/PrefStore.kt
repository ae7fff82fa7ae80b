package app.model

import android.content.Context

/**
 * The sign-in defaults kept in the app's preferences ("mySports"): password type, guest login
 * type and last login type. A missing value reads as "".
 */
class PrefStore {
    val keyPasswordType = "password_type"
    val keyGuestLoginType = "guest_login_type"
    val keyLastLoginType = "last_login_type"

    fun read(context: Context?, key: String): String? {
        if (context == null) return ""
        return context.getSharedPreferences("mySports", Context.MODE_PRIVATE).getString(key, "")
    }
}
