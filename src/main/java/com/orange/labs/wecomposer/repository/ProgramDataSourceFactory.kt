package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.Program
import com.orange.labs.wecomposer.db.ProgramManager
import f.a.a.k.a

/**
 * Hands ProgramManager and 10 to the base class.
 */
open class ProgramDataSourceFactory : a<Int, Program>(ProgramManager, 10)
