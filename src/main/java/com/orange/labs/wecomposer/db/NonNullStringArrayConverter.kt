/*
 * String-to-array conversion that never yields null: null or empty input, and a null result from
 * the parent converter, all become an empty array.
 */
package com.orange.labs.wecomposer.db

import com.obdaren.devbricksx.database.StringArrayConverter

class NonNullStringArrayConverter : StringArrayConverter() {

    override fun stringToArray(stringValue: String?): Array<String> {
        if (stringValue == null || stringValue.isEmpty()) {
            return arrayOf<String>()
        }

        return super.stringToArray(stringValue) ?: arrayOf()
    }
}
