/*
 * Getters read the default preferences directly and each put applies a one-key edit, so a read
 * right after a put sees the new value while the disk write finishes later; a fresh instance reads
 * the same store.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's settings, kept in its default SharedPreferences. Writes are applied asynchronously.
 */
class PreferenceStore(context: Context) {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    /** Null when the key was never written. */
    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * Passing null removes the key, so getString returns null again.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
