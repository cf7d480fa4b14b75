/*
 * Builds a consent dialog once, at construction, from an inflated layout. Its body text gets two
 * clickable, recolored link ranges. Every tap (agree, disagree, or either link) goes to an
 * optional listener that is read at tap time, so it can be set or replaced after construction.
 * Callers then control visibility through show() and dismiss(), both of which check whether the
 * dialog is currently showing.
 */
package com.fenrizo.ptclock.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.fenrizo.ptclock.R

class PrivacyDialog(private val context: Context) {

    /**
     * These are callbacks only, and nothing here dismisses the dialog. A receiver that wants it
     * closed after a choice must call dismiss() itself.
     */
    interface OnPrivacyListener {
        fun onAgree()
        fun onDisagree()
        fun onPrivacyClick()
        fun onUserAgreementClick()
    }

    /**
     * Must stay declared above the init block. Kotlin runs property initializers and init blocks
     * in source order, so moving init higher would let this null initializer overwrite the dialog
     * that initDialog() built.
     */
    private var dialog: AlertDialog? = null
    private var listener: OnPrivacyListener? = null

    fun setOnPrivacyListener(listener: OnPrivacyListener?) {
        this.listener = listener
    }

    init {
        initDialog()
    }

    private fun initDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        dialog = AlertDialog.Builder(context).apply {
            setView(view)
            // Back presses and outside taps cannot close it; only dismiss() does.
            setCancelable(false)
        }.create()

        val tvPrivacyContent = view.findViewById<TextView>(R.id.tv_privacy_content)
        val tvDisagree = view.findViewById<TextView>(R.id.tv_disagree)
        val tvAgree = view.findViewById<TextView>(R.id.tv_agree)

        // 构建富文本
        val fullText = context.getString(R.string.privacy_dialog_content)
        val spannableString = SpannableString(fullText)

        // 隐私政策链接
        val privacyPolicy = "《隐私政策》"
        // indexOf finds only the first occurrence, and a string resource without this marker
        // simply gets no link.
        val privacyStart = fullText.indexOf(privacyPolicy)
        if (privacyStart != -1) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onPrivacyClick()
                    }

                    // Not calling super drops both the underline and the default link color, which
                    // is why a separate color span covers the same range.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                privacyStart,
                privacyStart + privacyPolicy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 蓝色高亮
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#2B77FF")),
                privacyStart,
                privacyStart + privacyPolicy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 用户协议链接
        val userAgreement = "《用户协议》"
        val agreementStart = fullText.indexOf(userAgreement)
        if (agreementStart != -1) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onUserAgreementClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                agreementStart,
                agreementStart + userAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 蓝色高亮
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#2B77FF")),
                agreementStart,
                agreementStart + userAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tvPrivacyContent.text = spannableString
        // Without LinkMovementMethod, the ClickableSpans never receive touches.
        tvPrivacyContent.movementMethod = LinkMovementMethod.getInstance()

        tvDisagree.setOnClickListener {
            listener?.onDisagree()
        }

        tvAgree.setOnClickListener {
            listener?.onAgree()
        }
    }

    fun show() {
        dialog?.let {
            if (!it.isShowing) {
                it.show()
                // Window changes come after show() so they apply to the window as shown. The
                // transparent background leaves only the inflated layout's own drawing visible.
                it.window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // 设置弹窗宽度为屏幕宽度的85%
                    val layoutParams = attributes
                    // For example, a 1080 px wide display gives (1080 * 0.85).toInt() = 918 px.
                    layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
                    attributes = layoutParams
                }
            }
        }
    }

    fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
