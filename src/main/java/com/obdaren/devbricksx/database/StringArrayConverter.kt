/*
 * Converts in both directions with one shared Gson instance and passes null through unchanged. For
 * example, the array a, b becomes the text ["a","b"].
 */
package com.obdaren.devbricksx.database

import com.google.gson.Gson

/**
 * Stores a string array in one text column, as a JSON array.
 */
open class StringArrayConverter {

    open fun arrayToString(array: Array<String>?): String? = array?.let { gson.toJson(it) }

    open fun stringToArray(stringValue: String?): Array<String>? =
        stringValue?.let { gson.fromJson(it, Array<String>::class.java) }

    private companion object {
        val gson = Gson()
    }
}
