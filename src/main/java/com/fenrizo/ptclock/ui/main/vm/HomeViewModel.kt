/*
 * Holds the screen model for one home section as a state flow that starts at Loading. The init
 * block starts the first load. loadScreen hands the private mutable flow and a repository call for
 * that section to a helper inherited from the base class. The nested factory supplies the section
 * and repository, because the framework asks for an instance by class alone.
 */
package com.fenrizo.ptclock.ui.main.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrizo.ptclock.core.base.BaseViewModel
import com.fenrizo.ptclock.core.model.UiState
import com.fenrizo.ptclock.repository.HomeRepository
import com.fenrizo.ptclock.repository.LocalHomeRepository
import com.fenrizo.ptclock.ui.main.model.HomeScreenModel
import com.fenrizo.ptclock.ui.main.model.HomeSection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel(
    private val section: HomeSection,
    private val repository: HomeRepository = LocalHomeRepository()
) : BaseViewModel() {

    /**
     * Only this class writes here; collectors see Loading until a result arrives, and they read it
     * through the read-only view below.
     */
    private val _uiState = MutableStateFlow<UiState<HomeScreenModel>>(UiState.Loading)
    val uiState: StateFlow<UiState<HomeScreenModel>> = _uiState.asStateFlow()

    init {
        // Runs once per instance; call loadScreen again to reload.
        loadScreen()
    }

    fun loadScreen() {
        loadUiState(_uiState) {
            repository.getScreen(section)
        }
    }

    class Factory(
        private val section: HomeSection,
        private val repository: HomeRepository = LocalHomeRepository(),
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Unchecked: a HomeViewModel is returned whatever class is requested.
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(section, repository) as T
        }
    }
}
