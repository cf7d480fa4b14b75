/*
 * Gives view models helpers that run work in viewModelScope and publish loading, success or error
 * states and one-off effects through flows.
 */
package com.fenrizo.ptclock.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrizo.ptclock.core.model.UiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    protected fun <T> loadUiState(
        target: MutableStateFlow<UiState<T>>,
        loader: () -> T
    ) {
        // loader is not suspending and runs inside the coroutine on viewModelScope's main
        // dispatcher. The state goes Loading, then Success or Error; a null exception message
        // falls back to the default text.
        viewModelScope.launch {
            target.value = UiState.Loading
            val result = runCatching { loader() }
            target.value = result.fold(
                onSuccess = { UiState.Success(it) },
                onFailure = { UiState.Error(it.message ?: "数据加载失败，请稍后重试") }
            )
        }
    }

    protected fun <T> emitEffect(
        target: MutableSharedFlow<T>,
        effect: T
    ) {
        // emit can suspend until subscribers or the buffer take the value, so it runs in a
        // launched coroutine instead of in the caller.
        viewModelScope.launch { target.emit(effect) }
    }
}
