package com.fenrizo.ptclock.ui.main.model

/**
 * One-off actions the Mine screen performs: open a page or show a toast.
 */
sealed interface MineEffect {
    data object OpenPrivacyPolicy : MineEffect
    data object OpenUserAgreement : MineEffect
    data object OpenFeedback : MineEffect
    data class ShowToast(val message: String) : MineEffect
}
