/*
 * Gathers tap target dismissal in one place for callers that may hold no view or a hidden one.
 */
package com.orange.labs.wecomposer.auth

import com.getkeepsafe.taptargetview.TapTargetView

object TapTargetHelper {

    fun dismissIfVisible(tapTarget: TapTargetView?) {
        // A null tap target is ignored; dismiss(false) runs only when the view is visible.
        if (tapTarget != null && tapTarget.isVisible) {
            tapTarget.dismiss(false)
        }
    }
}
