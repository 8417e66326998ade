/*
 * Builds the dialog in onCreateDialog and registers the inflated view as the page, so
 * BaseDialogFragment's hooks receive it at the first onStart.
 */
package shared.base.core.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.orange.labs.easycomposer.R
import lib.core.app.ui.BaseDialogFragment

/**
 * An information dialog: the layout getLayoutId() with an icon (R.id.info_icon), a title
 * (R.id.info_title), a description (R.id.info_description) and an image (R.id.info_animation),
 * each filled from the subclass.
 */
abstract class BaseInfoFragment : BaseDialogFragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    @DrawableRes
    abstract fun getIcon(): Int

    abstract fun getTitle(): CharSequence

    abstract fun getDescription(): CharSequence

    @DrawableRes
    abstract fun getAnimationAsset(): Int

    open fun onBindTitle(title: View?) {}

    open fun onBindContent(content: View?) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent, because the AlertDialog becomes its container through setView.
        val view = LayoutInflater.from(requireContext()).inflate(getLayoutId(), null)
        registerPage(view)
        // Each view is optional: a layout lacking one of these ids just skips it.
        view.findViewById<ImageView>(R.id.info_icon)?.setImageResource(getIcon())
        view.findViewById<ImageView>(R.id.info_animation)?.setImageResource(getAnimationAsset())
        view.findViewById<TextView>(R.id.info_title)?.text = getTitle()
        view.findViewById<TextView>(R.id.info_description)?.text = getDescription()
        // The bind hooks run after the text is set, so a subclass can restyle or replace it; they
        // receive null when the id is absent.
        onBindTitle(view.findViewById(R.id.info_title))
        onBindContent(view.findViewById(R.id.info_description))
        // The OK button has no listener, so it only dismisses the dialog.
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
