/*
 * Checks three view models under Robolectric, reading their state flows after draining the main
 * looper where work is posted. HomeViewModel must give each HomeSection its title and three cards,
 * and an error state when its repository throws. MainViewModel must list four tabs and track the
 * selected one. MineViewModel must emit one effect per click, in click order.
 */
package com.fenrizo.ptclock.ui

import android.os.Looper
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.core.model.UiState
import com.fenrizo.ptclock.repository.HomeRepository
import com.fenrizo.ptclock.ui.main.model.HomeSection
import com.fenrizo.ptclock.ui.main.model.MineEffect
import com.fenrizo.ptclock.ui.main.vm.HomeViewModel
import com.fenrizo.ptclock.ui.main.vm.MainViewModel
import com.fenrizo.ptclock.ui.main.vm.MineViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The view models behind the home sections, the tabs and the Mine page. */
@RunWith(RobolectricTestRunner::class)
class ViewModelTest {

    /**
     * Drains Robolectric's main looper, so work posted there has run before the state is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun homeViewModelGivesEachSectionsCardsOrTheError() {
        // Each section is built through its Factory with the default repository, and it must reach
        // Success with its own title and three feature cards.
        HomeSection.entries.forEach { section ->
            val viewModel = HomeViewModel.Factory(section).create(HomeViewModel::class.java)
            idle()
            val screen = (viewModel.uiState.value as UiState.Success).data
            assertEquals(section.sectionTitle, screen.title)
            assertEquals(3, screen.featureCards.size)
        }
        // This repository throws on every call. The view model must catch the exception and hold
        // UiState.Error with a fixed message instead of failing.
        val failing = object : HomeRepository {
            override fun getScreen(section: HomeSection) = throw IllegalStateException()
        }
        val viewModel = HomeViewModel(HomeSection.FOOD, failing)
        idle()
        assertEquals(UiState.Error("数据加载失败，请稍后重试"), viewModel.uiState.value)
    }

    @Test
    fun mainViewModelKeepsTheSelectedTab() {
        val viewModel = MainViewModel.Factory().create(MainViewModel::class.java)
        assertEquals(listOf("闹钟", "日程", "助眠", "我的"), viewModel.uiState.value.tabs.map { it.title })
        assertEquals(0, viewModel.uiState.value.selectedIndex)
        // The selection is asserted without idle(), so onTabSelected must update the state at
        // once.
        viewModel.onTabSelected(2)
        assertEquals(2, viewModel.uiState.value.selectedIndex)
    }

    @Test
    fun mineViewModelEmitsPagesAndToasts() {
        val viewModel = MineViewModel.Factory().create(MineViewModel::class.java)
        val effects = mutableListOf<MineEffect>()
        // The collector starts, and the looper is drained, before the first click, so it is
        // already collecting when the effects are sent.
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.effect.collect { effects += it } }
        idle()
        viewModel.onPrivacyPolicyClick()
        viewModel.onUserAgreementClick()
        viewModel.onFeedbackClick()
        viewModel.onVersionUpdateClick()
        viewModel.onContactUsClick()
        idle()
        collector.cancel()
        // The contact toast's text comes from the app's string resource, so the expected value is
        // read from the same place.
        val contact = RuntimeEnvironment.getApplication().getString(R.string.mine_contact_value)
        assertEquals(
            listOf(
                MineEffect.OpenPrivacyPolicy,
                MineEffect.OpenUserAgreement,
                MineEffect.OpenFeedback,
                MineEffect.ShowToast("当前已是最新版本 v1.4"),
                MineEffect.ShowToast(contact)
            ),
            effects
        )
    }
}
