/*
 * Describes each settings row and binds it. BaseSettingsFragment inflates a setting's layoutId and
 * hands the row to its viewListener. The simple listener reports a tap. The switch listener shows
 * isOn and, on a toggle, calls setOn. Both then post the setting to SettingsChangedLiveData, where
 * any screen can observe it. All posting happens from click and check callbacks, which run on the
 * main thread, as LiveData's value setter requires.
 */
package com.obdaren.devbricksx.settings

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.orange.labs.easycomposer.R

/**
 * One entry of a settings screen: an icon, a name, an optional description, and the listener that
 * binds its row.
 */
abstract class Setting(
    val context: Context,
    val id: String,
    @DrawableRes val iconId: Int,
    @StringRes val nameId: Int,
    @StringRes descriptionId: Int = 0,
    val viewListener: SettingViewListener,
) {
    /**
     * Resolved once when the setting is built, and 0 gives null. Being a var, it can be replaced
     * later; the new text shows the next time the row is bound.
     */
    var description: CharSequence? = if (descriptionId != 0) context.getString(descriptionId) else null

    abstract val layoutId: Int

    /**
     * Prints the concrete subclass name followed by the id in brackets.
     */
    override fun toString() = "${javaClass.simpleName}[$id]"
}

/** A setting that is a plain entry; tapping it reports it as changed. */
abstract class SimpleSetting(
    context: Context, id: String, @DrawableRes iconId: Int, @StringRes nameId: Int,
    viewListener: SettingViewListener = SimpleSettingViewListener(),
) : Setting(context, id, iconId, nameId, 0, viewListener) {
    /**
     * The constructor always passes descriptionId 0, so a simple setting starts with a null
     * description.
     */
    override val layoutId = R.layout.layout_setting_simple
}

/** A setting with an on/off switch, kept by isOn/setOn. */
abstract class SwitchSetting(
    context: Context, id: String, @DrawableRes iconId: Int, @StringRes nameId: Int,
    @StringRes descriptionId: Int = 0,
    viewListener: SettingViewListener = SwitchSettingViewListener(),
) : Setting(context, id, iconId, nameId, descriptionId, viewListener) {
    override val layoutId = R.layout.layout_setting_switch

    abstract fun isOn(): Boolean

    /**
     * Called on every user toggle before the change is posted, so observers already read the new
     * state from isOn.
     */
    abstract fun setOn(enabled: Boolean)
}

/** Binds a setting's row: icon, name and description. */
open class SettingViewListener {
    open fun onBindView(settingView: View, setting: Setting) {
        // Each view is looked up with a null check, so a row layout may leave out the icon, the
        // label or the description.
        settingView.findViewById<ImageView>(R.id.setting_icon)?.setImageResource(setting.iconId)
        settingView.findViewById<TextView>(R.id.setting_label)?.setText(setting.nameId)
        settingView.findViewById<TextView>(R.id.setting_description)?.apply {
            text = setting.description
            visibility = if (setting.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}

/** A tap on the row reports the setting as changed. */
open class SimpleSettingViewListener : SettingViewListener() {
    override fun onBindView(settingView: View, setting: Setting) {
        super.onBindView(settingView, setting)
        // Each tap posts again, even for the same setting, so observers hear about repeated taps.
        settingView.setOnClickListener { SettingsChangedLiveData.value = setting }
    }
}

/** The switch shows isOn; turning it stores setOn and reports the setting as changed. */
open class SwitchSettingViewListener : SettingViewListener() {
    override fun onBindView(settingView: View, setting: Setting) {
        super.onBindView(settingView, setting)
        // A setting that is not a SwitchSetting keeps only the base binding.
        if (setting !is SwitchSetting) return
        settingView.findViewById<android.widget.CompoundButton>(R.id.setting_switch)?.apply {
            // Cleared first so that setting isChecked from isOn on a rebind does not fire the
            // previous listener. That listener would call setOn and post a change the user never
            // made.
            setOnCheckedChangeListener(null)
            isChecked = setting.isOn()
            setOnCheckedChangeListener { _, checked ->
                setting.setOn(checked)
                SettingsChangedLiveData.value = setting
            }
        }
    }
}

/**
 * Every change of any setting, app-wide. An observer gets only the changes made after it starts
 * observing, so a screen opened later does not replay an earlier screen's last change.
 */
object SettingsChangedLiveData : MutableLiveData<Setting>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in Setting>) {
        // LiveData delivers its current value to every new observer. Capturing that value here
        // lets the wrapper below drop that replay by identity.
        val earlier = value
        super.observe(owner) { if (it !== earlier) observer.onChanged(it) }
    }
}
