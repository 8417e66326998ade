/*
 * Serves Author records keyed by Int through a CacheRepository backed by AuthorManager.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.AuthorManager
import common.lib.core.cache.CacheRepository

open class AuthorDataSourceFactory : CacheRepository<Int, Author>(AuthorManager, 10)
