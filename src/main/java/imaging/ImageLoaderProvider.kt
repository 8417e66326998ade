/*
 * Hands out Coil's shared image loader for the given context.
 */
package imaging

import android.content.Context
import coil.Coil
import coil.ImageLoader

/**
 * The app's one image loader (Coil's).
 */
object ImageLoaderProvider {

    fun imageLoader(context: Context): ImageLoader = Coil.imageLoader(context)

}
