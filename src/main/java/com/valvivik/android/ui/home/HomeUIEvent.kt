/*
 * One-shot home screen signals that HomeViewModel sends through a channel instead of keeping in
 * its state.
 */
package com.valvivik.android.ui.home

/**
 * One-off events of the home screen.
 */
sealed class HomeUIEvent {
    data object TimezoneChanged : HomeUIEvent()
    data object SpaceDeeplink : HomeUIEvent()
    data object SpaceDeeplinkShowMyOtherBoards : HomeUIEvent()
    data object ShowNotificationActionNotAvailable : HomeUIEvent()
}
