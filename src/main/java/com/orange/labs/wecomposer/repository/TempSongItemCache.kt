/*
 * A cache of TempSongItem keyed by String, backed by TempSongItemManager and constructed with 10.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.db.TempSongItemManager
import common.lib.core.cache.CacheRepository

open class TempSongItemCache : CacheRepository<String, TempSongItem>(TempSongItemManager, 10)
