/*
 * Serves Program records keyed by Int through a CacheRepository backed by ProgramManager, left
 * open for subclassing.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.Program
import com.orange.labs.wecomposer.db.ProgramManager
import common.lib.core.cache.CacheRepository

open class ProgramDataSourceFactory : CacheRepository<Int, Program>(ProgramManager, 10)
