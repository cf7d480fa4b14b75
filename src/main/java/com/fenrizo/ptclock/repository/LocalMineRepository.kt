/*
 * Builds MineUiModel from string resources through MainApplication.context, which must be ready
 * before getMineUiModel() runs. The version appears both as versionName and inside
 * getVersionTip(), so both need changing together.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.MainApplication
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ui.main.model.MineUiModel

class LocalMineRepository : MineRepository {

    override fun getMineUiModel(): MineUiModel {
        return MineUiModel(
            appName = MainApplication.context.getString(R.string.app_name),
            versionName = "1.4",
            contactValue = MainApplication.context.getString(R.string.mine_contact_value)
        )
    }

    override fun getVersionTip(): String {
        return "当前已是最新版本 v1.4"
    }
}
