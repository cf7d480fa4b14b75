/*
 * Shows a bundled HTML agreement from the app's assets in a WebView under a title bar. It reports
 * to the ad SDK once the user reaches the bottom of the privacy or user agreement page. Static
 * helpers build the launch Intent with a title and an asset path. The scroll listener and a
 * delayed check after the page loads both call the same read-marking method, and a flag limits the
 * report to once per activity instance. Full-screen ads are off for this page.
 */
package com.fenrizo.ptclock.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrizo.ads.AdSdk;
import com.fenrizo.ptclock.R;
import com.fenrizo.ptclock.ui.main.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    /**
     * Intent extra keys, written in createIntent and read back in initView and initWebView.
     */
    private static final String EXTRA_PAGE_TITLE = "extra_page_title";
    private static final String EXTRA_ASSET_PATH = "extra_asset_path";

    /**
     * Paths are relative to the assets root, and only these two count as trackable pages in
     * shouldMarkReadForAdSwitch.
     */
    private static final String PRIVACY_ASSET_PATH = "agreements/privacy_policy.html";
    private static final String USER_AGREEMENT_ASSET_PATH = "agreements/user_agreement.html";

    private WebView webView;
    /**
     * Set once the SDK has been told, so later scroll events and delayed checks report nothing
     * more.
     */
    private boolean adSwitchReadMarked;
    /**
     * Resolved in initWebView, with a fallback to the privacy page when the extra is missing or
     * blank.
     */
    private String assetPath;

    /**
     * Any asset path is accepted here; a path other than the two constants still loads but is
     * never reported as read.
     */
    public static Intent createIntent(Context context, String pageTitle, String assetPath) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra(EXTRA_PAGE_TITLE, pageTitle);
        intent.putExtra(EXTRA_ASSET_PATH, assetPath);
        return intent;
    }

    public static void startPrivacy(Context context) {
        context.startActivity(createIntent(
                context,
                context.getString(R.string.agreement_privacy_title),
                PRIVACY_ASSET_PATH));
    }

    public static void startUserAgreement(Context context) {
        context.startActivity(createIntent(
                context,
                context.getString(R.string.agreement_user_title),
                USER_AGREEMENT_ASSET_PATH));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        initView();
        initWebView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_agreement_back);
        TextView tvTitle = findViewById(R.id.tv_agreement_title);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_PAGE_TITLE));
        ivBack.setOnClickListener(v -> finish());
    }

    private void initWebView() {
        webView = findViewById(R.id.wv_agreement);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage stay off, so the pages display as static HTML.
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Zoom gestures stay supported while the on-screen zoom controls are hidden, and text zoom
        // is fixed at 100 percent.
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Every scroll re-runs the bottom check, and the guard returns at once after the first
        // report.
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                markAgreementReadForAdSwitchIfNeeded());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                // http and https links open in another app through ACTION_VIEW and return true, so
                // the WebView stays on the agreement; other schemes such as file load in place.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The check runs 300 ms after load. If the content already fits on screen,
                // canScrollVertically(1) is false and the page counts as read without any
                // scrolling.
                view.postDelayed(() -> markAgreementReadForAdSwitchIfNeeded(), 300);
            }
        });

        assetPath = getIntent().getStringExtra(EXTRA_ASSET_PATH);
        // A null or whitespace-only extra such as "  " falls back to the privacy policy.
        if (assetPath == null || assetPath.trim().isEmpty()) {
            assetPath = PRIVACY_ASSET_PATH;
        }
        webView.loadUrl("file:///android_asset/" + assetPath);
    }

    private void markAgreementReadForAdSwitchIfNeeded() {
        // Returns early if the page was already reported, if onDestroy has cleared webView, if the
        // asset is untracked, or while content remains below (canScrollVertically(1) true).
        if (adSwitchReadMarked || webView == null || !shouldMarkReadForAdSwitch() || webView.canScrollVertically(1)) {
            return;
        }
        adSwitchReadMarked = true;
        AdSdk.markPrivacyPolicyReadFull(this);
    }

    private boolean shouldMarkReadForAdSwitch() {
        return PRIVACY_ASSET_PATH.equals(assetPath) || USER_AGREEMENT_ASSET_PATH.equals(assetPath);
    }

    @Override
    protected void onDestroy() {
        // webView is set to null after destroy, so any later scroll or delayed check returns early
        // in markAgreementReadForAdSwitchIfNeeded.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }
}
