/*
 * Draws a Lottie welcome scene with four characters and turns touches on it into character clicks,
 * speech-bubble prompts and color highlights. Hit areas and prompt bounds are fixed rects in the
 * 1080x563 canvas. updateScale keeps scaleX/scaleY matched to the view's current size, so touch
 * points are divided by them and prompt positions multiplied by them. A touch goes through
 * onCharacterTouch: a press highlights the character and shows its section label, and a release
 * clears both and reports a click to the listener. showPromptByCharacter adds prompts as children
 * of the fragment root, and hidePrompt removes them, either when called from outside or from a
 * timed coroutine; the shared pressedCharacter field makes prompt dimming and reset step aside
 * while a finger is down.
 */
package com.orange.labs.wecomposer.fragment

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath

import shared.core.app.log.Logger
import common.android.core.ui.BaseFragment
import shared.core.app.util.ColorHelper

import com.orange.labs.easycomposer.R

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WelcomeNavigationFragment : BaseFragment() {

    companion object {
        /**
         * Seeded from the clock, so getRandomCharacter gives different picks from run to run.
         */
        private val random = Random(System.currentTimeMillis())

        val girl1Id = "04_Girl1"
        val girl2Id = "05_Girl2"
        val girl3Id = "03_Girl3"
        val manId = "02_man"

        /**
         * Pool for getRandomCharacter; it holds each of the four ids once.
         */
        private val characters = arrayOf(manId, girl1Id, girl2Id, girl3Id)

        // MainActivity's names for the characters, by the section each one opens
        val RANDOM_CHARACTER = manId
        val DEFAULT_CHARACTER = manId
        val WOMAN_ID = girl3Id
        val BALLOON_ID = girl2Id
        val MAN_ID = girl1Id

        /**
         * The upper bound of nextInt is exclusive, so the index runs 0 to 3 and any of the four
         * ids can be returned.
         */
        fun getRandomCharacter(): String {
            val charactersSize = characters.size
            return characters[random.nextInt(0, charactersSize)]
        }

        // touch area of each character
        private val hitRects = mapOf(
            manId to arrayOf(Rect(687, 163, 826, 524)),
            girl3Id to arrayOf(Rect(570, 217, 687, 524)),
            girl2Id to arrayOf(Rect(450, 318, 570, 524)),
            girl1Id to arrayOf(Rect(301, 130, 450, 524))
        )

        /**
         * Bubble area for each character, in canvas units; showPromptByCharacter scales its width
         * and height into a size cap and pins the bubble's left and bottom edges to it.
         */
        private val promptBounds = mapOf(
            manId to Rect(780, 60, 1030, 180),
            girl3Id to Rect(460, 75, 680, 195),
            girl2Id to Rect(300, 260, 480, 330),
            girl1Id to Rect(120, 60, 340, 180)
        )

        /**
         * Label that sectionPromptView shows while that character is pressed.
         */
        private val sectionPromptIds = mapOf(
            manId to R.string.prompt_section_profile,
            girl3Id to R.string.prompt_section_create,
            girl2Id to R.string.prompt_section_explore,
            girl1Id to R.string.prompt_section_join_others
        )

        /**
         * Layers inside a character that keep their own colors during the press highlight.
         */
        private val characterSubLayers = mapOf(
            girl3Id to arrayOf("Stolica")
        )

        /**
         * Size of the animation's design canvas; every rect above is in this coordinate space.
         */
        private val canvasSize = Size(1080, 563)

        /**
         * Scale is set per axis as view size over canvas size, so a view of 2160 by 1126 gives 2.0
         * on both axes. It is called when the composition loads and on each layout change, because
         * either can happen first.
         */
        private fun updateScale(fragment: WelcomeNavigationFragment, lottie: LottieAnimationView, composition: LottieComposition) {
            fragment.scaleX = lottie.width.toFloat() / canvasSize.width
            fragment.scaleY = lottie.height.toFloat() / canvasSize.height
            Logger.debug("LOTTIE: size = ${lottie.width} x ${lottie.height}")
            Logger.debug("LOTTIE: source = $canvasSize")
            Logger.debug("LOTTIE: scale = [w: ${fragment.scaleX}, h: ${fragment.scaleY}]")
        }

        /**
         * Returns false for a press outside every character, so the view gets no further events of
         * that gesture; otherwise the event is consumed.
         */
        private fun onCharacterTouch(fragment: WelcomeNavigationFragment, view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Remembered so the release can check that the finger ended on the same
                    // character.
                    fragment.pressedCharacter = fragment.findTouchedCharacter(event)
                    fragment.pressedCharacter?.let {
                        fragment.showCharacterHighlight(it)
                    } ?: return false
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clears the section label and every color filter, including dimming left by a
                    // prompt, on both release and cancel.
                    fragment.hideSectionPrompt()
                    fragment.findTouchedCharacter(event)?.let {
                        // A click needs a normal release over the same character as the press;
                        // sliding off it or a cancel gives no click.
                        if (event.action != MotionEvent.ACTION_CANCEL &&
                            fragment.pressedCharacter == it) {
                            fragment.characterClickListener?.onCharacterClicked(it)
                        }
                    }
                    // Cleared last so the calls above still treat the gesture as active.
                    fragment.pressedCharacter = null
                }
            }
            return true
        }

        private fun onPromptClick(view: View) {
            // no action; the listener only makes the prompt clickable
        }

        /**
         * Wait times used by PromptDuration.LONG and SHORT.
         */
        val longDelayMs = 3500L
        val shortDelayMs = 2000L

    }

    /**
     * Null until setupViews finds it, and every use goes through a null-safe call.
     */
    private var lottieView: LottieAnimationView? = null
    /**
     * The bubble currently attached to the root, or null; hidePrompt uses it to tell whether one
     * is showing.
     */
    private var promptView: View? = null
    /**
     * Pending auto-hide, kept so that a new prompt can cancel it.
     */
    private var promptHideJob: Job? = null
    /**
     * Loaded in setupViews, so it must not be used before onCreateView.
     */
    private lateinit var showAnimOfPrompt: Animation

    private var sectionPromptView: TextView? = null
    private lateinit var showAnimOfSectionPrompt: Animation

    /**
     * Holds a single listener; each call to setOnCharacterClickedListener replaces the previous
     * one.
     */
    private var characterClickListener: OnCharacterClickedListener? = null
    private var pressedCharacter: String? = null

    // to account for the scaling of lottie image view
    private var scaleX: Float = 1.0f
    private var scaleY: Float = 1.0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_welcome_navigation, container, false)

        setupViews(view)

        return view
    }

    private fun setupViews(view: View) {
        val context = requireContext()

        // Loaded twice so the prompt's fade and the label's fade can be cancelled independently.
        showAnimOfPrompt = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
        showAnimOfSectionPrompt = AnimationUtils.loadAnimation(context, R.anim.alpha_in)

        lottieView = view.findViewById(R.id.welcome_animation)
        lottieView?.let { lottie ->
            lottie.addLottieOnCompositionLoadedListener { composition ->
                updateScale(this@WelcomeNavigationFragment, lottie, composition)
            }
            // the view's size is known only once it is laid out
            lottie.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                lottie.composition?.let { updateScale(this@WelcomeNavigationFragment, lottie, it) }
            }
            lottie.setOnTouchListener { view, event ->
                onCharacterTouch(this@WelcomeNavigationFragment, view, event)
            }
        }

        sectionPromptView = view.findViewById(R.id.section_prompt)
    }

    fun setOnCharacterClickedListener(l: OnCharacterClickedListener) {
        this.characterClickListener = l
    }

    /**
     * Hides any open prompt first, so at most one bubble is attached at a time; does nothing while
     * the fragment has no view.
     */
    fun showPromptByCharacter(character: String, prompt: CharSequence, duration: PromptDuration) {
        val root = view ?: return

        if (promptView != null) {
            hidePrompt()
        }

        // Inflated without a parent and attached below with explicit layout params.
        val layout = LayoutInflater.from(requireContext()).inflate(R.layout.layout_welcome_prompt, null, false)

        Logger.debug("show prompt [$prompt] by character: $character")

        // An id with no bounds shows nothing, but any earlier prompt has already been removed at
        // this point.
        val rect = promptBounds[character] ?: return

        val promptText = layout.findViewById<TextView>(R.id.prompt_text)!!
        promptText.text = prompt
        // AT_MOST lets the text wrap inside the scaled rect: girl1's 220 by 120 at scale 2 caps it
        // at 440 by 240.
        promptText.measure(
            View.MeasureSpec.makeMeasureSpec((rect.width() * scaleX).toInt(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((rect.height() * scaleY).toInt(), View.MeasureSpec.AT_MOST)
        )

        // The bubble takes the measured text size, not the size of the whole rect.
        val frameParams = FrameLayout.LayoutParams(promptText.measuredWidth, promptText.measuredHeight)
        (root as ViewGroup).addView(layout, frameParams)

        layout.x = rect.left * scaleX
        // Bottom-aligned to the rect, scaled to the view. For girl2 (bottom 330) at scale 1 with a
        // measured height of 50, y = 280.
        layout.y = rect.bottom * scaleY - promptText.measuredHeight

        layout.setOnClickListener(Companion::onPromptClick)
        layout.visibility = View.VISIBLE
        layout.startAnimation(showAnimOfPrompt)

        promptView = layout

        // Auto-hide after 2000 ms (SHORT) or 3500 ms (LONG). The job runs in lifecycleScope, so it
        // is cancelled when the lifecycle is destroyed, and a newer prompt cancels it too.
        promptHideJob?.cancel()
        promptHideJob = when (duration) {
            PromptDuration.SHORT ->  lifecycleScope.launch {
                    delay(shortDelayMs)
                    withContext(Dispatchers.Main) {
                        hidePrompt()
                    }
                }
            PromptDuration.LONG -> lifecycleScope.launch {
                    delay(longDelayMs)
                    withContext(Dispatchers.Main) {
                        hidePrompt()
                    }
                }
            PromptDuration.INDEFINITE -> null
        }
        // Dims every other character while the prompt is up, unless a finger is on one.
        dimOtherCharacters(character)
    }

    fun hidePrompt() {
        // With no view there is nothing to remove the bubble from.
        val root = view ?: return

        // Reached when the prompt was already hidden, for example by the main screen before the
        // timer fired.
        if (promptView == null) {
            Logger.warn("prompt is NOT showing, skip.")
            return
        }
        // Stops a fade-in that may still be running.
        showAnimOfPrompt.cancel()

        (root as ViewGroup).removeView(promptView)
        promptView = null
        // Restores colors unless a press is in progress, in which case the press highlight stays.
        resetCharacterHighlight()
    }

    /**
     * Tints every layer of the character with the highlight color; SRC_ATOP keeps each layer's
     * shape and alpha. It also fades in the section label.
     */
    private fun showCharacterHighlight(character: String) {
        val subLayers = characterSubLayers[character]
        val primaryColor = ColorHelper.getColor(requireContext(), R.color.anim_character_highlight)

        // show character prompt
        sectionPromptView?.visibility = View.VISIBLE
        sectionPromptView?.startAnimation(showAnimOfSectionPrompt)
        sectionPromptView?.text = sectionPromptIds[character]?.let { getString(it) }

        // highlight character
        lottieView?.addValueCallback(KeyPath(character, "**"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        }

        // remove specific highlight for sub layer
        subLayers?.let {
            // Added after the character-wide callback so these layers get a null filter and keep
            // their own colors.
            for (subLayer in subLayers) {
                lottieView?.addValueCallback(KeyPath(character, subLayer, "**"), LottieProperty.COLOR_FILTER) {
                    null
                }
            }
        }
    }

    /**
     * Clears the filter on every layer of the scene, not only on the pressed character.
     */
    private fun hideSectionPrompt() {
        sectionPromptView?.visibility = View.INVISIBLE
        showAnimOfSectionPrompt.cancel()
        sectionPromptView?.text = null
        // restore other character from dim mask
        lottieView?.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
            null
        }
    }

    private fun resetCharacterHighlight() {
        if (pressedCharacter != null) {
            // user is interact with character, keep state
            return
        }
        lottieView?.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
            null
        }
    }

    /**
     * Converts view coordinates to canvas units and returns the first character, in hitRects
     * order, whose rect holds the point, or null. Rect.contains includes the left and top edges
     * but not the right and bottom, so x 687 goes to manId, not girl3Id. At scale 2, a touch at
     * (1400, 600) becomes (700, 300) and hits manId.
     */
    private fun findTouchedCharacter(event: MotionEvent): String? {
        val x = (event.x / scaleX).toInt()
        val y = (event.y / scaleY).toInt()

        var hitCharacterId: String? = null
        for ((character, rectArray) in hitRects) {
            for (rect in rectArray) {
                if (rect.contains(x, y)) {
                    hitCharacterId = character
                    break
                }
            }
            if (hitCharacterId != null) {
                Logger.debug("LOTTIE: HIT ON $character")
                break
            }
        }
        return hitCharacterId
    }

    private fun dimOtherCharacters(exceptCharacter: String) {
        if (pressedCharacter != null) {
            // do not dim other character if user is interacting
            return
        }
        val dimColor = ColorHelper.getColor(requireContext(), R.color.anim_character_inactive)
        // Dims every layer first; the next call then clears the filter on the excepted character's
        // layers, so the two calls must stay in this order.
        lottieView?.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
        }
        lottieView?.addValueCallback(KeyPath(exceptCharacter, "**"), LottieProperty.COLOR_FILTER) {
            null
        }
    }
}
