/*
 * Exposes a UI model, read once from the repository, and a stream of one-off effects. Each click
 * handler emits an effect through a helper inherited from the base class. Three handlers request
 * pages to open, and the other two show toasts whose text comes from the repository or from the
 * current UI model. No shown code replaces the state after construction.
 */
package com.fenrizo.ptclock.ui.main.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrizo.ptclock.core.base.BaseViewModel
import com.fenrizo.ptclock.repository.LocalMineRepository
import com.fenrizo.ptclock.repository.MineRepository
import com.fenrizo.ptclock.ui.main.model.MineEffect
import com.fenrizo.ptclock.ui.main.model.MineUiModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class MineViewModel(
    private val repository: MineRepository = LocalMineRepository()
) : BaseViewModel() {

    /**
     * Read synchronously during construction, so contactValue below comes from this snapshot.
     */
    private val _uiState = MutableStateFlow(repository.getMineUiModel())
    val uiState: StateFlow<MineUiModel> = _uiState.asStateFlow()

    /**
     * Built with no replay and no extra buffer, so an emitted effect reaches only collectors that
     * are subscribed at that moment.
     */
    private val _effect = MutableSharedFlow<MineEffect>()
    val effect: SharedFlow<MineEffect> = _effect.asSharedFlow()

    fun onPrivacyPolicyClick() {
        emitEffect(_effect, MineEffect.OpenPrivacyPolicy)
    }

    fun onUserAgreementClick() {
        emitEffect(_effect, MineEffect.OpenUserAgreement)
    }

    fun onFeedbackClick() {
        emitEffect(_effect, MineEffect.OpenFeedback)
    }

    fun onVersionUpdateClick() {
        // The tip text is fetched from the repository on each click rather than taken from the UI
        // model.
        emitEffect(_effect, MineEffect.ShowToast(repository.getVersionTip()))
    }

    fun onContactUsClick() {
        // The contact value itself becomes the toast text.
        emitEffect(_effect, MineEffect.ShowToast(_uiState.value.contactValue))
    }

    class Factory(
        private val repository: MineRepository = LocalMineRepository(),
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Unchecked: a MineViewModel is returned whatever class is requested.
            @Suppress("UNCHECKED_CAST")
            return MineViewModel(repository) as T
        }
    }
}
