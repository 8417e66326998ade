package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.AuthorManager
import f.a.a.k.a

/**
 * Hands AuthorManager and 10 to the base class; it is open so the server variant can extend it.
 */
open class AuthorDataSourceFactory : a<Int, Author>(AuthorManager, 10)
