/*
 * Reads and writes booleans and strings in a private preferences file named by each subclass.
 */
package lib.kit.core.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * Settings kept in the SharedPreferences file named by preferencesName.
 */
abstract class BaseSettings {

    abstract val preferencesName: String

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defaultValue)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        // apply changes the in-memory values at once and writes the file in the background.
        preferences(context).edit().putBoolean(key, value).apply()
    }

    fun getString(context: Context, key: String): String? = preferences(context).getString(key, null)

    /**
     * A null value removes the key, so getString then returns null.
     */
    fun putString(context: Context, key: String, value: String?) {
        preferences(context).edit().putString(key, value).apply()
    }

}
