/*
 * Redraws itself once per display frame. Each onDraw calls drawOnCanvas and then asks for the next
 * frame while the view is shown, so the loop stops on its own when the view is hidden.
 */
package com.obdaren.devbricksx.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * A SurfaceView whose content is drawn by its subclass through drawOnCanvas on every frame while
 * the view is shown.
 */
abstract class DrawingSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    init {
        // SurfaceView skips onDraw by default; without this call, drawOnCanvas would never run.
        setWillNotDraw(false)
    }

    abstract fun drawOnCanvas(canvas: Canvas)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOnCanvas(canvas)
        // Once the view is hidden, drawing resumes only when something invalidates it again.
        if (isShown) postInvalidateOnAnimation()
    }

}
