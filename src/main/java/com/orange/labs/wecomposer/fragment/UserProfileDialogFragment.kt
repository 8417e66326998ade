/*
 * Edits the user's name and portrait in a dialog. onCreateDialog inflates the view and wraps it in
 * an AlertDialog. onCreateView returns that same view so it can host child fragments, and
 * onViewCreated fills in the saved name and adds the portrait list child once. Apply reads both
 * values on the main thread and then, on the IO dispatcher, writes them to AppSettings and pushes
 * the profile through the view model. Creating the fragment logs a profile-page analytics event.
 */
package com.orange.labs.wecomposer.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.viewmodel.UserProfileSyncViewModel
import shared.core.app.log.Logger
import lib.core.app.ui.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserProfileDialogFragment : BaseDialogFragment() {
    private var nameInput: EditText? = null

    /**
     * The as? cast yields null when no child is attached at the holder yet or it is of another
     * type.
     */
    private fun findPortraitFragment(): InPackageUserPortraitsListFragmentExt? {
        return childFragmentManager.findFragmentById(R.id.portraits_fragment_holder) as? InPackageUserPortraitsListFragmentExt
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsLogger.logEvent(AnalyticsEvent.PageProfile)
    }

    // The dialog view is inflated in onCreateDialog and handed out here.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return this.dialogView
    }

    override fun onDestroyView() {
        // Drops the reference to the inflated view once the fragment's view is gone.
        dialogView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        nameInput = view.findViewById(R.id.input_name)
        nameInput?.setText(AppSettings.instance.userName)

        // A recreated dialog gets its portraits back from the child fragment manager.
        if (savedInstanceState == null) {
            val portraitsFragment = childFragmentManager.fragmentFactory.instantiate(context.classLoader, InPackageUserPortraitsListFragmentExt::class.java.name)
            childFragmentManager.beginTransaction().apply {
                add(R.id.portraits_fragment_holder, portraitsFragment)
                commit()
            }
        }

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        // Scoped to this dialog fragment, so the view model lasts only as long as the dialog does.
        val viewModel = ViewModelProvider(this).get(UserProfileSyncViewModel::class.java)

        dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_user_profile, null)

        return AlertDialog.Builder(context)
            .setView(dialogView)
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.action_apply) { _, _ ->
                // The views are read here, on the main thread, before the dialog is dismissed.
                val portrait: String? = findPortraitFragment()?.getSelectedAsset()
                val name = nameInput?.text.toString()
                GlobalScope.launch(Dispatchers.IO) {

                    Logger.debug("new profile: [name = $name, portrait = $portrait]")

                    // When no portrait is selected, an empty string is stored.
                    AppSettings.instance.userPortrait = portrait ?: ""
                    AppSettings.instance.userName = name

                    // Runs only after both settings have been written, still on the IO dispatcher.
                    viewModel.pushMyProfile()
                }
            }.create()
    }
}
