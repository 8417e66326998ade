/*
 * Exposes user preferences kept by BaseSettings under the "app-settings" store, shared through the
 * single companion instance. Each public getter reads its key from storage through
 * AppContext.context, and each setter writes it back, so the backing fields are assigned but never
 * read. When AppContext.context is null, getters fall back to false or an empty string and setters
 * store nothing.
 */
package com.orange.labs.wecomposer

import lib.kit.core.AppContext
import lib.kit.core.settings.BaseSettings

open class AppSettings : BaseSettings() {

    override val preferencesName: String = "app-settings"

    companion object {

        val instance = AppSettings()

    }

    var analyticsEnabled: Boolean = false
        get() {
            // Yields false both when no context is set and when the "analytics" key was never
            // written.
            return AppContext.context?.let {
                getBoolean(
                    it,
                    "analytics",
                    false
                )
            } ?: false
        }
        set(enabled) {
            field = enabled
            AppContext.context?.let {
                putBoolean(
                    it,
                    "analytics",
                    enabled
                )
            }
        }


    var userPortrait: String = ""
        get() {
            return AppContext.context?.let {
                // A missing "user-portrait" key and a missing context both give an empty string,
                // never null.
                getString(it, "user-portrait") ?: ""
            } ?: ""
        }
        set(url) {
            field = url
            AppContext.context?.let {
                putString(it, "user-portrait", url)
            }
        }

    var userName: String = ""
        get() {
            return AppContext.context?.let {
                getString(it, "user-name") ?: ""
            } ?: ""
        }
        set(name) {
            field = name
            AppContext.context?.let {
                putString(it, "user-name", name)
            }
        }

    private var pendingUserName: String = ""
    private var pendingUserPortrait: String = ""

    /**
     * Lives under its own "has-pending-profile" key, separate from the stored name and portrait.
     */
    var pendingProfile: Boolean = false
        get() = AppContext.context?.let { getBoolean(it, "has-pending-profile", false) } ?: false
        set(value) {
            field = value
            AppContext.context?.let { putBoolean(it, "has-pending-profile", value) }
        }

}
