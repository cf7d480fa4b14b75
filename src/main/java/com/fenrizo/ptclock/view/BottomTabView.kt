/*
 * Builds a horizontal row of equal-width tabs, each a vertical icon-over-label container, from the
 * parallel lists passed to setTabs. setTabs discards any earlier tabs, clamps the starting index,
 * creates one container per title and then calls updateTabState to paint the selection. Each
 * container carries its icon and label in a TabHolder tag, so updateTabState can walk the children
 * and recolor them against selectedIndex. A click on an unselected tab moves selectedIndex,
 * repaints, and only then notifies onTabSelected.
 */
package com.fenrizo.ptclock.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 底部导航栏
 */
class BottomTabView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    val imageWidth: Int = 24
    val textSize: Float = 10f

    private data class TabHolder(
        val iconView: ImageView,
        val textView: TextView
    )

    private var normalIcons = listOf<Int>()
    private var selectedIcons = listOf<Int>()

    /**
     * The colors are read only in createTabView and updateTabState, so a change shows up on the
     * next setTabs call or tab click.
     */
    var selectedTextColor = Color.parseColor("#FF8617")
    var normalTextColor = Color.WHITE

    private var selectedIndex = 0

    /**
     * Fired only by a user click, never by setTabs.
     */
    var onTabSelected: ((Int) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * 设置 tabs
     */
    fun setTabs(
        normalIcons: List<Int>,
        selectedIcons: List<Int>,
        titles: List<String>,
        defaultIndex: Int = 0
    ) {
        require(
            normalIcons.size == titles.size &&
                    selectedIcons.size == titles.size
        ) { "normalIcons, selectedIcons and titles size must be equal" }

        this.normalIcons = normalIcons
        this.selectedIcons = selectedIcons

        removeAllViews()
        // With three titles, defaultIndex 5 becomes 2 and -1 becomes 0; an empty titles list gives
        // lastIndex -1, and coerceIn then throws.
        selectedIndex = defaultIndex.coerceIn(0, titles.lastIndex)

        titles.forEachIndexed { index, title ->
            addView(createTabView(index, title))
        }

        updateTabState()
    }

    private fun createTabView(index: Int, title: String): View {
        val container = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            // A width of 0 with weight 1 splits the row equally among all tabs.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        }

        val imageView = ImageView(context).apply {
            if (normalIcons.isNotEmpty() && index < normalIcons.size) {
                setImageResource(normalIcons[index])
            }
            layoutParams = LayoutParams(dp2px(imageWidth.toFloat()), dp2px(imageWidth.toFloat()))
            scaleType = ImageView.ScaleType.FIT_XY
        }

        val textView = TextView(context).apply {
            text = title
            // The single-argument setTextSize takes sp units.
            setTextSize(this@BottomTabView.textSize)
            setTextColor(normalTextColor)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp2px(2f)
            }
        }

        container.addView(imageView)
        container.addView(textView)

        // Tapping the already selected tab does nothing and does not fire the callback.
        container.setOnClickListener {
            if (selectedIndex != index) {
                selectedIndex = index
                updateTabState()
                onTabSelected?.invoke(index)
            }
        }

        // updateTabState finds the icon and label through this tag rather than by child position
        // inside the container.
        container.tag = TabHolder(imageView, textView)
        return container
    }

    private fun updateTabState() {
        for (i in 0 until childCount) {
            // Children that lack a TabHolder tag are skipped.
            val holder = getChildAt(i).tag as? TabHolder ?: continue

            if (i == selectedIndex) {
                holder.textView.setTextColor(selectedTextColor)
                // The label color always changes, but the icon is swapped only when both icon
                // lists cover this index.
                if (normalIcons.isNotEmpty() && selectedIcons.isNotEmpty() && i < normalIcons.size && i < selectedIcons.size)
                    holder.iconView.setImageResource(selectedIcons[i])
            } else {
                holder.textView.setTextColor(normalTextColor)
                if (normalIcons.isNotEmpty() && selectedIcons.isNotEmpty() && i < normalIcons.size && i < selectedIcons.size)
                    holder.iconView.setImageResource(normalIcons[i])
            }
        }
    }

    private fun dp2px(dp: Float): Int {
        // Rounds half up: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which becomes 15 px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
