/*
 * Shows a full-screen dimming overlay behind an indefinite Snackbar that is pinned near the top
 * and draws a custom title-and-message layout instead of its default content. show() always calls
 * dismiss() first, so at most one overlay and one Snackbar are held at a time. dismiss() detaches
 * both and clears the fields. The overlay goes into the nearest FrameLayout or CoordinatorLayout
 * at or above rootView, or else into the activity's content view.
 */
package com.fenrizo.ptclock.com

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.utils.DisplayUtil

/**
 * 权限说明Snackbar封装
 */
class PermissionSnackbar(private val context: Context, private val rootView: View) {
    private var snackbar: Snackbar? = null
    /**
     * Kept so dismiss() can detach the overlay from whichever container it was added to.
     */
    private var overlayView: View? = null

    fun show(
        title: String = "权限使用说明",
        message: String = "申请权限",
        topMarginDp: Float = 100f
    ) {
        // Clears any previous Snackbar and overlay so repeated calls don't stack them.
        dismiss()
        
        overlayView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0xFF000000.toInt())
            // Opaque black at 0.6 alpha gives a 60% dim over the content.
            alpha = 0.6f
            // The empty listener makes the overlay consume taps, so views underneath can't be
            // touched while the notice is up.
            setOnClickListener { }
        }
        // If no container is found, the overlay is not attached but the Snackbar is still shown.
        findSuitableContainer(rootView)?.addView(overlayView)
        
        // Text is empty because the default children are removed below; LENGTH_INDEFINITE keeps it
        // visible until dismiss().
        snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE)
        
        snackbar?.view?.let { snackbarView ->
            val snackbarLayout = snackbarView as Snackbar.SnackbarLayout
            
            // 移除默认背景和所有子View
            snackbarLayout.background = null
            snackbarLayout.removeAllViews()
            snackbarLayout.setPadding(0, 0, 0, 0)
            
            // 加载自定义布局
            val customView = LayoutInflater.from(context)
                .inflate(R.layout.common_snacker_top, null)
            
            // 设置文本
            customView.findViewById<TextView>(R.id.tv_snack_title).text = title
            customView.findViewById<TextView>(R.id.tv_snack_message).text = message
            
            // 添加自定义布局
            snackbarLayout.addView(
                customView, 
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            
            // 设置位置
            val topMargin = DisplayUtil.dpToPx(context, topMarginDp)
            // Gravity.TOP is set only for parent types whose params support gravity; for other
            // margin params the top margin is also applied as padding.
            when (val lp = snackbarLayout.layoutParams) {
                is CoordinatorLayout.LayoutParams -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = topMargin
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                is FrameLayout.LayoutParams -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = topMargin
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                is LinearLayout.LayoutParams -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = topMargin
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                is ViewGroup.MarginLayoutParams -> {
                    lp.topMargin = topMargin
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    snackbarLayout.setPadding(0, topMargin, 0, 0)
                }
            }
            
            // Reassigning the same params makes the view apply the changed values and lay out
            // again.
            snackbarLayout.layoutParams = snackbarLayout.layoutParams
            // A fully transparent tint leaves only the custom layout's own background visible.
            snackbar?.setBackgroundTint(0x00000000)
            snackbar?.show()
        }
    }

    /**
     * Checks view itself first, then each parent in turn, and returns the first FrameLayout or
     * CoordinatorLayout. Otherwise it falls back to android.R.id.content, and returns null when
     * context is not an Activity.
     */
    private fun findSuitableContainer(view: View?): ViewGroup? {
        var currentView = view
        while (currentView != null) {
            when (currentView) {
                is FrameLayout,
                is CoordinatorLayout -> return currentView as ViewGroup
            }
            currentView = currentView.parent as? View
        }
        
        val activity = context as? Activity
        activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.let {
            if (it is ViewGroup) return it
        }
        
        return null
    }

    fun dismiss() {
        // Each step is null-checked, so this also works when nothing is shown; clearing the fields
        // lets the next show() start fresh.
        snackbar?.dismiss()
        overlayView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            overlayView = null
        }
        snackbar = null
    }
}
