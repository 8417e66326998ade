/*
 * Builds a settings screen with an analytics switch, legal-notice, terms and privacy entries, and
 * a sign-out entry that is added only while a user is signed in. The list is rebuilt through
 * refreshSettings in two ways: when the auth state flow emits SignedIn or Idle while the fragment
 * is resumed, and when a KDispatcher user auth event reports sign-in or sign-out. Taps arrive
 * through SettingsChangedLiveData and go to onSettingChanged, which opens dialogs or starts
 * reauthentication. onAttach registers the dispatcher callback and onDestroy removes it, so the
 * two must build the callback and event name the same way.
 */
package com.orange.labs.wecomposer.fragment

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obdaren.devbricksx.settings.BaseSettingsFragment
import com.obdaren.devbricksx.settings.Setting
import com.obdaren.devbricksx.settings.SettingsChangedLiveData
import com.obdaren.devbricksx.settings.SimpleSetting
import com.obdaren.devbricksx.settings.SimpleSettingViewListener
import com.obdaren.devbricksx.settings.SwitchSetting
import com.obdaren.devbricksx.settings.SwitchSettingViewListener
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.event.UserAuthEvent
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import shared.core.app.log.Logger
import shared.core.app.util.ColorHelper
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.KDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsFragment: BaseSettingsFragment() {

    /**
     * Events with null data or any result other than sign-in or sign-out are ignored. The refresh
     * is launched in lifecycleScope on the main dispatcher, so it is cancelled if the fragment is
     * destroyed first.
     */
    private fun handleUserAuthEvent(notification: Notification<UserAuthEvent>) {
        notification.data?.let {
            when (it.type) {
                UserAuthEvent.AuthResult.USER_SIGNED_IN,
                UserAuthEvent.AuthResult.USER_SIGNED_OUT -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        refreshSettings(requireContext())
                    }
                }

                else -> {}
            }
        }
    }

    private fun onSettingChanged(setting: Setting) {
        Logger.debug("setting changed: $setting")

        // The ids match those passed in createSettings. The analytics switch saves its own value
        // through setOn and is not handled here, and unknown ids do nothing.
        when (setting.id) {
            "sign-out" -> {
                val firebaseUser = AuthManager.getCurrentUser()
                if (firebaseUser != null) {
                    // The activity is finished before the state becomes Reauthenticate with the
                    // current user. With no current user, a tap on sign-out does nothing.
                    activity?.finish()

                    AuthStateHolder.setState(AuthState.Reauthenticate(firebaseUser))
                }
            }

            "privacy" -> {
                val fragment = PrivacyFragment()

                // Each dialog is shown on the parent fragment manager, using its setting id as the
                // tag.
                fragment.show(parentFragmentManager, "privacy")
            }

            "terms" -> {
                val fragment = TermsFragment()

                fragment.show(parentFragmentManager, "terms")
            }

            "legal-notices" -> {
                val fragment = LegalNoticeFragment()

                fragment.show(parentFragmentManager, "legal-notices")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection runs only while resumed, so requireContext has a context; collectLatest
            // cancels a running refreshSettings when a newer state arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // States other than SignedIn and Idle, such as Reauthenticate, leave the list
                // unchanged.
                AuthStateHolder.state.collectLatest { state ->
                    if (state is AuthState.SignedIn || state is AuthState.Idle) {
                        refreshSettings(requireContext())
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // unsubscribe from user auth events, or drop all subscribers of the event if this one is not registered
        val dispatcher = KDispatcher
        val eventName = EventType.USER_AUTH_EVENT.name
        @Suppress("UNCHECKED_CAST")
        val callback = this::handleUserAuthEvent as? (Notification<Any>) -> Unit
        callback?.let { sub ->
            val subscribers = dispatcher.subscribers
            // The priority entry is removed first, so a later sort in onAttach cannot reuse a
            // stale priority for this callback.
            dispatcher.priorities().remove(sub)
            subscribers[eventName]?.let { list ->
                if (list.remove(sub) && list.isEmpty()) {
                    subscribers.remove(eventName)?.clear()
                }
            }
        } ?: dispatcher.subscribers.remove(eventName)
    }

    override fun createSettings(context: Context): Array<Setting> {
        // After a tap, if isOn reports enabled, a confirmation dialog sets the final checked
        // state: confirming keeps it checked and declining unchecks it. Otherwise the switch is
        // unchecked at once.
        val analyticsViewListener = object: SwitchSettingViewListener() {

            override fun onBindView(
                settingView: View,
                setting: Setting,
            ) {
                super.onBindView(settingView, setting)

                // Other setting types keep only the base binding and get no confirmation
                // behaviour.
                if (setting !is SwitchSetting) {
                    return
                }

                val switch = settingView.findViewById<Switch?>(R.id.setting_switch)
                switch?.setOnClickListener {
                    if (setting.isOn()) {
                        val dialog = ConfirmAnalyticsFragment()
                        dialog.listener = (object : OnAnalyticsConfirmedListener {
                            override fun onConfirmed() {
                                switch.isChecked = true
                            }

                            override fun onDeclined() {
                                switch.isChecked = false
                            }

                        })
                        dialog.show(childFragmentManager, "confirm-analytics")
                    } else {
                        switch.isChecked = false
                    }
                }
            }

        }

        // The on/off value is read from and written to AppSettings.instance, so the setting object
        // holds no state of its own.
        val analyticsSetting = object : SwitchSetting(
            context = context,
            id = "analytics",
            iconId = R.drawable.ic_setting_analytics,
            nameId = R.string.setting_analytics,
            descriptionId = R.string.setting_analytics_desc,
            viewListener = analyticsViewListener,
        ) {
            override fun isOn(): Boolean {
                return AppSettings.instance.analyticsEnabled
            }

            override fun setOn(enabled: Boolean) {
                AppSettings.instance.analyticsEnabled = enabled
            }
        }.also {
            // The description is formatted again with the app name as its argument, replacing the
            // text from descriptionId.
            it.description = getString(R.string.setting_analytics_desc, getString(R.string.app_name))
        }

        val legalNoticeSetting = object : SimpleSetting(
            context = context,
            id = "legal-notices",
            iconId = R.drawable.ic_setting_legal_notices,
            nameId = R.string.setting_legal_notices,
            viewListener = SimpleSettingViewListener(),
        ) {}

        val termsSetting = object : SimpleSetting(
            context = context,
            id = "terms",
            iconId = R.drawable.ic_setting_terms,
            nameId = R.string.setting_terms,
            viewListener = SimpleSettingViewListener(),
        ) {}

        val privacySetting = object : SimpleSetting(
            context = context,
            id = "privacy",
            iconId = R.drawable.ic_setting_privacy,
            nameId = R.string.setting_privacy,
            viewListener = SimpleSettingViewListener(),
        ) {}

        // This listener is used only by the sign-out entry and tints its icon and label with
        // secondaryColor. If either view is missing from the row, that view is skipped.
        val viewListener = object: SimpleSettingViewListener() {
            override fun onBindView(
                settingView: View,
                setting: Setting,
            ) {
                super.onBindView(settingView, setting)

                val secondaryColor = ColorHelper.getColor(requireContext(), R.color.secondaryColor)

                val iconView = settingView
                    .findViewById<ImageView?>(R.id.setting_icon)
                iconView?.let {
                    it.imageTintList = ColorStateList.valueOf(secondaryColor)
                }

                val titleView = settingView
                    .findViewById<TextView?>(R.id.setting_label)
                titleView?.let {
                    it.setTextColor(secondaryColor)
                }
            }
        }
        val signedOutSetting = object : SimpleSetting(
            context = context,
            id = "sign-out",
            iconId = R.drawable.ic_setting_sign_out,
            nameId = R.string.setting_sign_out,
            viewListener = viewListener,
        ) {}

        val settings = mutableListOf(
            analyticsSetting,
            legalNoticeSetting,
            termsSetting,
            privacySetting,
        )

        // Sign-out is always appended last. When signed in the array has 5 entries, otherwise 4,
        // and each refresh re-checks this.
        if (AuthManager.isSignedIn()) {
            settings += signedOutSetting
        }

        return settings.toTypedArray()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val settingsContainer = view.findViewById<ViewGroup>(R.id.settings_container)
        val transition = LayoutTransition()
        // Only the APPEARING animation is turned off, so the other layout transition types stay
        // active when rows change.
        transition.disableTransitionType(LayoutTransition.APPEARING)
        settingsContainer?.layoutTransition = transition

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, even if the
        // fragment itself lives on.
        SettingsChangedLiveData.observe(
            viewLifecycleOwner) {
            onSettingChanged(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // subscribe to user auth events, ordering subscribers by priority
        val dispatcher = KDispatcher
        val eventName = EventType.USER_AUTH_EVENT.name
        val priority = 1
        @Suppress("UNCHECKED_CAST")
        val callback = this::handleUserAuthEvent as (Notification<Any>) -> Unit
        // The subscriber list for the event is created on first use and stored in the dispatcher's
        // shared map.
        val subscribers = dispatcher.subscribers.getOrPut(eventName) { ArrayList() }
        // This check stops a second attach from registering the callback twice.
        if (subscribers.indexOf(callback) < 0) {
            subscribers.add(callback)
            if (priority > 0) {
                dispatcher.priorities()[callback] = priority
                // Subscribers are sorted in ascending order of priority, and any subscriber
                // without a priority is given this one's value of 1. For example, an existing
                // subscriber with priority 2 ends up after this callback.
                subscribers.sortBy { dispatcher.priorities().getOrPut(it) { priority } }
            }
        }
    }

}
