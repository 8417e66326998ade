/*
 * Parses JSON bundled in the app's assets into objects with Gson.
 */
package lib.kit.core.utils

import android.content.Context
import com.google.gson.Gson
import shared.core.app.log.Logger

object JsonLoader {

    /**
     * Reads an asset file as JSON into the given class; null when it is missing or malformed.
     */
    fun <T> load(context: Context, assetFile: String, clazz: Class<T>): T? {
        return try {
            // The reader decodes UTF-8, and use closes it whether parsing succeeds or throws.
            context.assets.open(assetFile).reader().use { Gson().fromJson(it, clazz) }
        } catch (e: Exception) {
            Logger.error("failed to load json from [$assetFile]: $e")
            null
        }
    }

}
