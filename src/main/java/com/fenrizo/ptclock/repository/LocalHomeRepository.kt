/*
 * Serves hard-coded home screen content. For each HomeSection it builds a HomeScreenModel whose
 * title and subtitle come from the section's own properties and whose body is a fixed list of
 * three feature cards. Nothing is cached or stored, so each call creates fresh objects, and the
 * result depends only on the section passed in.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.ui.main.model.HomeFeatureCard
import com.fenrizo.ptclock.ui.main.model.HomeScreenModel
import com.fenrizo.ptclock.ui.main.model.HomeSection

class LocalHomeRepository : HomeRepository {

    /**
     * The when is an expression with no else branch, so the compiler requires every HomeSection
     * value to be handled. Adding a section means adding a branch here.
     */
    override fun getScreen(section: HomeSection): HomeScreenModel {
        return when (section) {
            // Card ids are distinct across all three sections. Tag, title, body and footer are
            // display text only, and nothing in this class reads them.
            HomeSection.NAVIGATION -> HomeScreenModel(
                title = section.sectionTitle,
                subtitle = section.sectionSubtitle,
                featureCards = listOf(
                    HomeFeatureCard(
                        id = "route_plan",
                        tag = "效率",
                        title = "智能路线规划",
                        body = "把起点、终点和常用偏好统一交给仓库层，页面只负责展示推荐路线。",
                        footer = "适合后续接入定位、实时路况和导航 SDK。"
                    ),
                    HomeFeatureCard(
                        id = "saved_places",
                        tag = "常用",
                        title = "常用地址收藏",
                        body = "把家、公司、客户点位等高频地址沉淀成独立数据源，方便做本地缓存。",
                        footer = "后续可以直接扩展 Room、MMKV 或远端同步。"
                    ),
                    HomeFeatureCard(
                        id = "traffic_notice",
                        tag = "提醒",
                        title = "出发前路况提醒",
                        body = "在 ViewModel 里统一拼装提醒文案，Fragment 不再承接业务判断。",
                        footer = "适合封装成可复用的行前检查模块。"
                    )
                )
            )

            // Same shape as the navigation branch: a header taken from the section, plus three
            // cards returned in the order written.
            HomeSection.FOOD -> HomeScreenModel(
                title = section.sectionTitle,
                subtitle = section.sectionSubtitle,
                featureCards = listOf(
                    HomeFeatureCard(
                        id = "nearby_food",
                        tag = "推荐",
                        title = "附近热门餐厅",
                        body = "按距离、评分和营业状态统一组装本地列表，方便后面接检索接口。",
                        footer = "列表卡片已经和页面解耦，后续直接替换数据源即可。"
                    ),
                    HomeFeatureCard(
                        id = "taste_filter",
                        tag = "筛选",
                        title = "口味标签筛选",
                        body = "把川菜、粤菜、快餐等标签放进仓库层，页面只订阅当前筛选结果。",
                        footer = "很适合继续扩展分页、排序和搜索联动。"
                    ),
                    HomeFeatureCard(
                        id = "copy_address",
                        tag = "便捷",
                        title = "一键复制商家地址",
                        body = "常见的地址处理、文案拼装都可以沉到 Repository，减少页面散落逻辑。",
                        footer = "后续加点击事件就能直接串起复制和跳转导航。"
                    )
                )
            )

            // Like the other branches, this returns exactly three cards, so every section yields a
            // non-empty list.
            HomeSection.SPOT -> HomeScreenModel(
                title = section.sectionTitle,
                subtitle = section.sectionSubtitle,
                featureCards = listOf(
                    HomeFeatureCard(
                        id = "spot_plan",
                        tag = "出游",
                        title = "景点路线合集",
                        body = "围绕一日游、半日游等场景整理路线卡片，方便首页做差异化推荐。",
                        footer = "适合和收藏、历史记录做联动。"
                    ),
                    HomeFeatureCard(
                        id = "parking_tip",
                        tag = "实用",
                        title = "停车与配套提示",
                        body = "把停车场、厕所、换乘点等信息预处理后交给页面，展示更轻量。",
                        footer = "后续可以继续拆出景点详情仓库。"
                    ),
                    HomeFeatureCard(
                        id = "holiday_suggest",
                        tag = "避坑",
                        title = "节假日出行建议",
                        body = "把高峰提示、最佳到达时段等信息收口到 ViewModel，方便统一刷新策略。",
                        footer = "未来接入网络接口时不用改动页面结构。"
                    )
                )
            )
        }
    }
}
