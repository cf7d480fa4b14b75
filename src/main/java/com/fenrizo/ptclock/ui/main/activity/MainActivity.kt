package com.fenrizo.ptclock.ui.main.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenrizo.ptclock.databinding.ActivityMainBinding
import com.fenrizo.ptclock.ui.main.base.BaseActivity
import com.fenrizo.ptclock.ui.main.fragment.HomeFragment
import com.fenrizo.ptclock.ui.main.fragment.MineFragment
import com.fenrizo.ptclock.ui.main.fragment.ScheduleFragment
import com.fenrizo.ptclock.ui.main.fragment.SleepFragment
import com.fenrizo.ptclock.ui.main.model.MainDestination
import com.fenrizo.ptclock.ui.main.vm.MainViewModel

/**
 * Hosts the four tabs: the bottom bar picks the page, and the pager shows one fragment per tab.
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, MainViewModel.Factory())[MainViewModel::class.java]

        val state = viewModel.uiState.value
        val tabs = state.tabs
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment =
                when (val destination = tabs[position].destination) {
                    is MainDestination.Home -> HomeFragment.newInstance(destination.section)
                    MainDestination.Schedule -> ScheduleFragment()
                    MainDestination.Sleep -> SleepFragment()
                    MainDestination.Mine -> MineFragment()
                }
        }
        // BottomTabView cannot be selected from outside, so swiping is off to keep tab and page
        // in step.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.setCurrentItem(state.selectedIndex, false)

        binding.bottomTab.setTabs(
            tabs.map { it.unselectedIcon },
            tabs.map { it.selectedIcon },
            tabs.map { it.title },
            state.selectedIndex
        )
        binding.bottomTab.onTabSelected = { index ->
            viewModel.onTabSelected(index)
            binding.viewPager.setCurrentItem(index, false)
        }
    }
}
