/*
 * Sealed set of OTP screen events, so a when over OtpUIEvent can list every case exhaustively.
 */
package com.valvivik.android.ui.sign_in_flow.otp

import com.valvivik.android.utils.UIText

sealed interface OtpUIEvent {
    data class OnResendEmailTimerTick(val secondsLeft: Int) : OtpUIEvent
    data object ResendOtpEmailSuccess : OtpUIEvent
    data class ShowErrorMessage(val message: UIText?) : OtpUIEvent
    data class ShowErrorMessageNoInternetConnection(val message: UIText?) : OtpUIEvent
    /**
     * Carries the exchange token after a successful code entry.
     */
    data class OtpSuccessfullyEntered(val exchangeToken:String) : OtpUIEvent
}
