/*
 * Enumerates the launch, page-view and action events that the app reports through
 * AnalyticsLogger.logEvent.
 */
package com.orange.labs.wecomposer

enum class AnalyticsEvent {
    AppLaunch,
    PageMain,
    PageSettings,
    PageComposer,
    PageJoin,
    PageScores,
    PageAbout,
    PageProfile,
    ActionCreate,
    ActionExplore,
    ActionShare,
    ActionKickOff,
    ActionExportMp3,
    ActionExportMidi,
    ActionScanQr,
}
