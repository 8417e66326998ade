/*
 * Serves InPackageUserPortrait records keyed by Int through a CacheRepository backed by
 * InPackageUserPortraitManager, left open for subclassing.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.InPackageUserPortrait
import com.orange.labs.wecomposer.db.InPackageUserPortraitManager
import common.lib.core.cache.CacheRepository

open class InPackageUserPortraitDataSourceFactory : CacheRepository<Int, InPackageUserPortrait>(InPackageUserPortraitManager, 10)
