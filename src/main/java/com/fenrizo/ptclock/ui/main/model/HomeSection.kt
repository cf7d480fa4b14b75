/*
 * Enumerates three sections, each carrying a fixed title and subtitle string.
 */
package com.fenrizo.ptclock.ui.main.model

enum class HomeSection(
    val sectionTitle: String,
    val sectionSubtitle: String
) {
    NAVIGATION(
        sectionTitle = "出行导航",
        sectionSubtitle = "把常用路线、通勤偏好和路况提醒统一收进一个页面。"
    ),
    FOOD(
        sectionTitle = "附近美食",
        sectionSubtitle = "把搜索、筛选和收藏整合成更顺手的找店体验。"
    ),
    SPOT(
        sectionTitle = "景点攻略",
        sectionSubtitle = "把热门景点、停车信息和节假日建议聚合成出游卡片。"
    );

    companion object {
        /**
         * Matches the exact, case-sensitive enum name; null or any unmatched string yields
         * NAVIGATION, so callers never get null.
         */
        fun fromName(value: String?): HomeSection =
            entries.firstOrNull { it.name == value } ?: NAVIGATION
    }
}
