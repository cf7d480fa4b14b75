/*
 * Contract for the mine screen model and version tip text.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.ui.main.model.MineUiModel

interface MineRepository {
    fun getMineUiModel(): MineUiModel
    fun getVersionTip(): String
}
