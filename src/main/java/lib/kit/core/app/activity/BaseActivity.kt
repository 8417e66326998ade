/*
 * Adds a lookup of fragments by fragment or container id that returns null when none matches.
 */
package lib.kit.core.app.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The activity base of the app's screens.
 */
open class BaseActivity : AppCompatActivity() {

    fun findFragment(id: Int): Fragment? = supportFragmentManager.findFragmentById(id)

}
