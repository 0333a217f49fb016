package com.lorberex.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key/value store (one SharedPreferences file).
 *
 * Int, Boolean and String values keep their type. Any other value, such as the Double
 * coordinates under "lng"/"lat", is stored as its text, and get() with a default of such a type
 * returns that text: callers read the coordinates back as a String and call toDouble().
 */
object PreferenceUtils {
    private const val FILE_NAME = "config"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Stores value under key; a null value removes the key.
     */
    fun put(context: Context, key: String, value: Any?) {
        val editor = preferences(context).edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Reads key with the type of default (Int, Boolean or String); for a default of any other type
     * the stored text is returned, or default's text when the key is absent.
     */
    operator fun get(context: Context, key: String, default: Any): Any {
        val preferences = preferences(context)
        return when (default) {
            is Int -> preferences.getInt(key, default)
            is Boolean -> preferences.getBoolean(key, default)
            is String -> preferences.getString(key, default) ?: default
            else -> preferences.getString(key, default.toString()) ?: default.toString()
        }
    }

    fun remove(context: Context, key: String) {
        preferences(context).edit().remove(key).apply()
    }
}
