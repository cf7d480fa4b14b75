/*
 * Keeps the tab bar state for the main screen. The tabs are read from the repository once, during
 * construction, and after that only onTabSelected changes the state. The factory passes the
 * repository in, because the framework creates instances by class alone.
 */
package com.fenrizo.ptclock.ui.main.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrizo.ptclock.repository.LocalMainRepository
import com.fenrizo.ptclock.repository.MainRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MainViewModel(
    private val repository: MainRepository = LocalMainRepository()
) : ViewModel() {

    /**
     * getTabs runs while this field initializes, so the tab list stays fixed for the life of this
     * instance.
     */
    private val _uiState = MutableStateFlow(
        MainUiState(
            tabs = repository.getTabs()
        )
    )
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    /**
     * The index is stored as given: onTabSelected(2) gives selectedIndex 2 and leaves tabs
     * unchanged. update applies the copy atomically.
     */
    fun onTabSelected(index: Int) {
        _uiState.update { currentState ->
            currentState.copy(selectedIndex = index)
        }
    }

    class Factory(
        private val repository: MainRepository = LocalMainRepository()
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(repository) as T
        }
    }
}
