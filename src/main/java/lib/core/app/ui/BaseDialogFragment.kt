package lib.core.app.ui

import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment whose content view (its page, given to registerPage) is kept in dialogView.
 * Once the dialog is created, onDialogCreated and onViewCreated(dialogView) run; once it is first
 * shown (its buttons exist), setupDialog and onDialogShown.
 */
open class BaseDialogFragment : DialogFragment() {

    protected var dialogView: View? = null

    private var shown = false

    protected fun registerPage(view: View) {
        dialogView = view
    }

    open fun onDialogCreated(dialog: Dialog) {}

    open fun onViewCreated(view: View?) {}

    open fun setupDialog(dialog: Dialog?) {}

    open fun onDialogShown(dialog: Dialog) {}

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        shown = false
        onDialogCreated(dialog)
        onViewCreated(dialogView)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        if (!shown) {
            shown = true
            setupDialog(dialog)
            onDialogShown(dialog)
        }
    }

    override fun onDestroyView() {
        dialogView = null
        super.onDestroyView()
    }
}
