/*
 * Collects a suggestion and a phone number and submits them through the ad SDK's feedback call,
 * with a fixed ad-issue label. The next button first checks that both fields are filled, then
 * builds the request. On success it shows a toast and closes the page. On failure it shows the
 * SDK's error message and stays open, so the user can press next again with the text still in
 * place. Ads are off here.
 */
package com.fenrizo.ptclock.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrizo.ads.AdFeedbackSubmitListener;
import com.fenrizo.ads.AdFeedbackSubmitRequest;
import com.fenrizo.ads.AdFeedbackSubmitResult;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ptclock.R;
import com.fenrizo.ptclock.ui.main.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    
    /**
     * Turns off BaseActivity's entry and return ads here.
     */
    @Override
    protected boolean shouldShowAd() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
    }

    private void initView() {
        View llFeedbackTop = findViewById(R.id.ll_feedback_top);
        ImageView ivFeedbackBack = findViewById(R.id.iv_feedback_back);
        // BaseActivity draws content edge to edge, so the top bar gets the status bar height as
        // its top margin.
        applyStatusBarInsets(llFeedbackTop);
        ivFeedbackBack.setOnClickListener(v->finish());

        TextView tvFeedbackNext = findViewById(R.id.tv_feedback_next);
        tvFeedbackNext.setOnClickListener(v -> {
            // Both fields are read at click time, so each press sends the current text.
            EditText etFeedbackContent = findViewById(R.id.et_feedback_content);
            EditText etFeedbackPhone = findViewById(R.id.et_feedback_phone);

            String suggestions = etFeedbackContent.getText().toString();
            String phoneNumber = etFeedbackPhone.getText().toString();

            // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
            // spaces passes. The phone number's format is not checked.
            if (TextUtils.isEmpty(suggestions)) {
                Toast.makeText(this, "请输入您的建议或意见", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            // Every submission carries the same fixed ad-issue label, whatever the user typed.
            AdFeedbackSubmitRequest request = new AdFeedbackSubmitRequest.Builder()
                    .setFeedbackContent(suggestions)
                    .setContact(phoneNumber)
                    .setAdIssue("开屏广告问题")
                    .build();

            // runOnUiThread posts each toast to the UI thread, or runs it at once if already
            // there; finish() in onSuccess is called directly.
            AdSdk.submitFeedback(request, new AdFeedbackSubmitListener() {
                @Override
                public void onSuccess(AdFeedbackSubmitResult result) {
                    runOnUiThread(() -> Toast.makeText(FeedbackActivity.this,
                            "反馈已提交", Toast.LENGTH_SHORT).show());
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    runOnUiThread(() -> Toast.makeText(FeedbackActivity.this,
                            "提交失败：" + errorMsg, Toast.LENGTH_SHORT).show());
                }
            });
        });
    }
}
