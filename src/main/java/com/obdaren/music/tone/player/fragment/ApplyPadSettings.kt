/*
 * Hands the given score settings and page range to the composer pad, if a pad exists.
 */
package com.obdaren.music.tone.player.fragment

import app.score.config.PageRange
import app.score.config.ScoreSettings

internal suspend fun ComposerPadFragment.applyPadSettings(
    padConfig: ScoreSettings,
    padDisplayConfig: PageRange) {
    composerPad?.padSettings = padConfig
    composerPad?.padDisplaySettings = padDisplayConfig
}
