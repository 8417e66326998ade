/*
 * Both navigation methods look the child up in the child fragment manager. They do nothing when it
 * is missing, has no view yet, or is already in the requested state.
 */
package common.android.core.ui

import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * The fragment base of the app's screens: finds child fragments and shows or hides their views
 * with an animation.
 */
open class BaseFragment : Fragment() {

    fun findChildFragment(@IdRes id: Int): Fragment? = childFragmentManager.findFragmentById(id)

    /** Shows the view of the child fragment [id], animated with [anim]. */
    fun fragmentNavigateIn(@IdRes id: Int, @AnimRes anim: Int) {
        val view = findChildFragment(id)?.view ?: return
        // An already visible view is left alone, so a repeated call does not restart the
        // animation.
        if (view.visibility == View.VISIBLE) return
        view.visibility = View.VISIBLE
        view.startAnimation(AnimationUtils.loadAnimation(requireContext(), anim))
    }

    /** Hides the view of the child fragment [id], animated with [anim]. */
    fun fragmentNavigate(@IdRes id: Int, @AnimRes anim: Int) {
        val view = findChildFragment(id)?.view ?: return
        if (view.visibility != View.VISIBLE) return
        // The animation is started before the view becomes GONE; an already hidden view is skipped
        // the same way.
        view.startAnimation(AnimationUtils.loadAnimation(requireContext(), anim))
        view.visibility = View.GONE
    }
}
