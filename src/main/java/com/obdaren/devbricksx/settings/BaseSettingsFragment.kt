/*
 * Shows a settings list. onCreateView inflates the fragment layout, and onViewCreated fills its
 * container through refreshSettings. A subclass can call refreshSettings again after a change to
 * rebuild every row from a fresh createSettings array.
 */
package com.obdaren.devbricksx.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.orange.labs.easycomposer.R

/**
 * A settings screen: the rows of createSettings in R.id.settings_container, built again by
 * refreshSettings.
 */
abstract class BaseSettingsFragment : Fragment() {

    abstract fun createSettings(context: Context): Array<Setting>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after the view exists, because refreshSettings looks the container up in it.
        refreshSettings(requireContext())
    }

    fun refreshSettings(context: Context) {
        // Before onCreateView or after the view is destroyed, view is null and this returns
        // without doing anything. It does the same if the layout lacks the container.
        val container = view?.findViewById<ViewGroup>(R.id.settings_container) ?: return
        // Old rows are removed first, so a rebuild never duplicates them. New rows appear in array
        // order.
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Each row is inflated against the container without attaching, so it gets the container's
        // layout params. It is bound by its own listener before being added.
        createSettings(context).forEach { setting ->
            val row = inflater.inflate(setting.layoutId, container, false)
            setting.viewListener.onBindView(row, setting)
            container.addView(row)
        }
    }
}
