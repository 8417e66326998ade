/*
 * Tests asset paths by opening them.
 */
package shared.core.app.util

import android.content.Context
import java.io.IOException

object AssetHelper {

    /**
     * Whether the app's assets hold this file.
     */
    fun exists(context: Context, path: String): Boolean {
        return try {
            // The stream is opened only as a test and closed at once; any IOException, a missing
            // file included, gives false.
            context.assets.open(path).close()
            true
        } catch (e: IOException) {
            false
        }
    }

}
