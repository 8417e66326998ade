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
import com.obdaren.devbricksx.settings.e_2
import com.obdaren.devbricksx.settings.g_2
import com.obdaren.devbricksx.settings.j_2
import com.obdaren.devbricksx.settings.k_2
import com.obdaren.devbricksx.settings.l
import com.obdaren.devbricksx.settings.m
import com.obdaren.devbricksx.settings.n
import com.obdaren.devbricksx.settings.o
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.event.UserAuthEvent
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import shared.core.app.log.Logger
import app.auth.common.ui.ColorUtils
import com.rasalexman.kdispatcher.Notification
import f.e.a.a
import f.e.a.b_2
import f.e.a.c
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsFragment: g_2() {

    companion object {}

    private fun handleUserAuthEvent(notification: Notification<UserAuthEvent>) {
        // A notification whose payload is null is ignored.
        notification.a()?.let {
            when (it.type) {
                // Sign-in and sign-out both change AuthManager.isSignedIn, which decides whether
                // createSettings adds the sign-out entry; other event types do nothing.
                UserAuthEvent.Type.USER_SIGNED_IN,
                UserAuthEvent.Type.USER_SIGNED_OUT -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        X1(requireContext())
                    }
                }

                else -> {}
            }
        }
    }

    private fun onSettingChanged(setting: j_2) {
        Logger.debug("setting changed: $setting")

        when (setting.a()) {
            "sign-out" -> {
                val firebaseUser = AuthManager.getCurrentUser()
                // With no current user, tapping sign-out does nothing.
                if (firebaseUser != null) {
                    activity?.finish()

                    AuthStateHolder.setState(AuthState.Reauthenticate(firebaseUser))
                }
            }

            "privacy" -> {
                val fragment = PrivacyFragment()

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
            // cancels a running X1 when a newer state arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AuthStateHolder.state.collectLatest { state ->
                    if (state is AuthState.SignedIn || state is AuthState.Idle) {
                        X1(requireContext())
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // unsubscribe from user auth events, or drop all subscribers of the event if this one is not registered
        val dispatcher: a = b_2.c
        val eventName = EventType.USER_AUTH_EVENT.name
        // The removal below needs a reference equal to the one added in onAttach; Kotlin bound
        // references to the same function on the same instance compare equal.
        @Suppress("UNCHECKED_CAST")
        val callback = this::handleUserAuthEvent as? (Notification<Any>) -> Unit
        callback?.let { sub ->
            val subscribers = dispatcher.a()
            dispatcher.b().remove(sub)
            subscribers[eventName]?.let { list ->
                if (list.remove(sub) && list.isEmpty()) {
                    subscribers.remove(eventName)?.clear()
                }
            }
        } ?: dispatcher.c(eventName)
    }

    override fun createSettings(context: Context): Array<e_2> {
        val analyticsViewListener = object: m() {

            override fun a(
                settingView: View,
                setting: e_2,
            ) {
                super.a(settingView, setting)

                if (setting !is l) {
                    return
                }

                val switch = settingView.findViewById<Switch?>(R.id.setting_switch)
                switch?.setOnClickListener {
                    // While analytics reports enabled, the dialog decides the final switch state;
                    // otherwise the switch is forced off.
                    if (setting.p()) {
                        val dialog = ConfirmAnalyticsFragment()
                        dialog.setListener(object : OnAnalyticsConfirmedListener {
                            override fun onConfirmed() {
                                switch.isChecked = true
                            }

                            override fun onDeclined() {
                                switch.isChecked = false
                            }

                        })
                        // The child fragment manager keeps the dialog scoped to this fragment.
                        dialog.show(childFragmentManager, "confirm-analytics")
                    } else {
                        switch.isChecked = false
                    }
                }
            }

        }

        val analyticsSetting = object : l(
            context = context,
            id = "analytics",
            iconId = R.drawable.ic_setting_analytics,
            nameId = R.string.setting_analytics,
            descriptionId = R.string.setting_analytics_desc,
            viewListener = analyticsViewListener,
        ) {
            override fun p(): Boolean {
                return AppSettings.instance.analyticsEnabled
            }

            override fun q(enabled: Boolean) {
                AppSettings.instance.analyticsEnabled = enabled
            }
        }.also {
            // The description takes the app name as a format argument, so it is set again here
            // with that argument filled in.
            it.o(getString(R.string.setting_analytics_desc, getString(R.string.app_name)))
        }

        val legalNoticeSetting = object : n(
            context = context,
            id = "legal-notices",
            iconId = R.drawable.ic_setting_legal_notices,
            nameId = R.string.setting_legal_notices,
            viewListener = o(),
        ) {}

        val termsSetting = object : n(
            context = context,
            id = "terms",
            iconId = R.drawable.ic_setting_terms,
            nameId = R.string.setting_terms,
            viewListener = o(),
        ) {}

        val privacySetting = object : n(
            context = context,
            id = "privacy",
            iconId = R.drawable.ic_setting_privacy,
            nameId = R.string.setting_privacy,
            viewListener = o(),
        ) {}

        val viewListener = object: o() {
            override fun a(
                settingView: View,
                setting: e_2,
            ) {
                super.a(settingView, setting)

                // Runs after the base styling so the secondary color overrides it; missing views
                // are skipped.
                val secondaryColor = ColorUtils.getColor(requireContext(), R.color.secondaryColor)

                val iconView = settingView
                    .findViewById<ImageView?>(R.id.setting_icon)
                iconView?.let {
                    it.imageTintList = ColorStateList.valueOf(secondaryColor)
                }

                val tittleView = settingView
                    .findViewById<TextView?>(R.id.setting_label)
                tittleView?.let {
                    it.setTextColor(secondaryColor)
                }
            }
        }
        val signedOutSetting = object : n(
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

        // The sign-out entry is offered only to a signed-in user.
        if (AuthManager.isSignedIn) {
            settings += signedOutSetting
        }

        return settings.toTypedArray()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val settingsContainer = view.findViewById<ViewGroup>(R.id.settings_container)
        val transition = LayoutTransition()
        // Only newly added rows appear without animation; removals and layout changes still
        // animate.
        transition.disableTransitionType(LayoutTransition.APPEARING)
        settingsContainer.layoutTransition = transition

        k_2.l.j(
            viewLifecycleOwner) {
            onSettingChanged(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // subscribe to user auth events, ordering subscribers by priority
        val dispatcher: a = b_2.c
        val eventName = EventType.USER_AUTH_EVENT.name
        val priority = 1
        @Suppress("UNCHECKED_CAST")
        val callback = this::handleUserAuthEvent as (Notification<Any>) -> Unit
        // Repeated attaches are guarded by indexOf, so the callback is listed at most once per
        // event.
        val subscribers = dispatcher.a().getOrPut(eventName) { ArrayList() }
        if (subscribers.indexOf(callback) < 0) {
            subscribers.add(callback)
            if (priority > 0) {
                dispatcher.b()[callback] = priority
                // Entries with no stored priority get this priority here, and sortBy is stable, so
                // equal priorities keep insertion order, lowest first.
                subscribers.sortBy { dispatcher.b().getOrPut(it) { priority } }
            }
        }
    }

}
