package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.InPackageUserPortrait
import com.orange.labs.wecomposer.db.InPackageUserPortraitManager
import f.a.a.k.a

/**
 * Hands InPackageUserPortraitManager and 10 to the base class.
 */
open class InPackageUserPortraitDataSourceFactory : a<Int, InPackageUserPortrait>(InPackageUserPortraitManager, 10)
