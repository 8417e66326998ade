/*
 * Holds a user's name and asset, keyed by id through Record.
 */
package com.orange.labs.wecomposer.db

import com.obdaren.devbricksx.database.Record

class UserProfile(val id: String,
                  val name: String = "",
                  val asset: String = ""):
    Record(id)
