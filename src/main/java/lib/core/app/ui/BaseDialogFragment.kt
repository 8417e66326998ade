/*
 * Subclasses register their page while building the dialog and override only the hooks they need;
 * the base just sequences them.
 */
package lib.core.app.ui

import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment whose content view (its page, given to registerPage) is kept in dialogView.
 * Once the dialog is first shown (its buttons exist), onDialogCreated, onViewCreated(dialogView),
 * setupDialog and onDialogShown run, in that order.
 */
open class BaseDialogFragment : DialogFragment() {

    protected var dialogView: View? = null

    /**
     * Set at the first onStart that has a dialog and never reset, so the hooks run once per
     * fragment instance.
     */
    private var shown = false

    protected fun registerPage(view: View) {
        dialogView = view
    }

    open fun onDialogCreated(dialog: Dialog) {}

    open fun onViewCreated(view: View?) {}

    open fun setupDialog(dialog: Dialog?) {}

    open fun onDialogShown(dialog: Dialog) {}

    override fun onStart() {
        super.onStart()
        // With no dialog yet nothing runs and shown stays false, so a later onStart still fires
        // the hooks.
        val dialog = dialog ?: return
        if (!shown) {
            shown = true
            onDialogCreated(dialog)
            onViewCreated(dialogView)
            setupDialog(dialog)
            onDialogShown(dialog)
        }
    }

    override fun onDestroyView() {
        dialogView = null
        super.onDestroyView()
    }
}
