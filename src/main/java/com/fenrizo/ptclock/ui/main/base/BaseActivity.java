/*
 * Base for the app's activities. It draws content edge to edge with light system bars, sets
 * FLAG_SECURE on every create and resume, and runs full-screen transition ads through the ad SDK.
 * An entry ad is posted once after onPostCreate when a subclass supplies getEntryAdKey. A return
 * ad is posted on onResume only when this activity launched another page before it was stopped and
 * restarted. A static flag under a lock allows one transition ad at a time across all instances;
 * completion or onDestroy releases it and runs any deferred callback.
 */
package com.fenrizo.ptclock.ui.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.security.SecureBaseActivity;

/**
 * BaseActivity - 所有Activity的基类
 *
 * <p>集成功能：
 * <ul>
 *   <li>SecureBaseActivity：窗口安全防护</li>
 *   <li>全屏广告：进入页面时展示，以及从本页启动的页面返回后展示</li>
 * </ul>
 *
 * <p>子类可覆写 getEntryAdKey() 与 getReturnAdKey() 提供广告位 key。
 */
public abstract class BaseActivity extends SecureBaseActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Guards sTransitionAdShowing, which stays true while any instance shows a transition ad;
     * markBusinessActivityStartedForReturnAd reads that flag without the lock.
     */
    private static final Object TRANSITION_AD_LOCK = new Object();
    private static boolean sTransitionAdShowing;

    /**
     * Handle of the ad this instance is showing; destroyFullScreenAdOnly destroys and clears it.
     */
    private AdHandle fullScreenAdHandle;
    private boolean hasShownEntryAd = false;
    // 标记从后台返回时是否需要展示全屏广告。
    private boolean pendingReturnAd = false;
    // 标记是否已经由 BaseActivity 自身启动过一个业务 Activity。
    // 只有真实跳转过页面，才允许退后台再回来时补展示返回广告。
    private boolean startedBusinessActivityForReturnAd = false;
    /**
     * setNextReturnAdKey sets this, a recorded launch moves it into pendingReturnAdKey, and the
     * next return ad uses it in place of getReturnAdKey.
     */
    private String nextReturnAdKey;
    private String pendingReturnAdKey;
    /**
     * Identity of the running request; completeTransitionAd ignores callbacks that carry any other
     * request object.
     */
    private TransitionAdRequest activeTransitionAdRequest;
    /**
     * True only in the instance that took the static slot, so releaseTransitionAdSlot in any other
     * instance leaves the slot alone.
     */
    private boolean transitionAdSlotOwned;
    /**
     * Set on the first completion, so close, skip and error callbacks for one ad take effect only
     * once.
     */
    private boolean transitionAdFinalized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ========== 沉浸式状态栏（统一处理） ==========
        // 这里统一接管系统栏外观和内容布局模式，所有继承 BaseActivity 的页面都走同一套初始化。
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Dark icons on light bars by default; subclasses can call setSystemBarLightMode(false) to
        // switch.
        setSystemBarLightMode(true);
        syncWindowLockFlag();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate follows onCreate, so the subclass has already set its content view when the
        // entry ad is scheduled.
        scheduleEntryTransitionAdIfNeeded();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only onStop, so this becomes true only after a page launched from here
        // has covered this one. The launch flag is cleared each time, so one launch yields at most
        // one return ad. Example: start a detail page, press back, onRestart sets pendingReturnAd,
        // and onResume posts the ad.
        pendingReturnAd = shouldShowReturnAd() && startedBusinessActivityForReturnAd;
        startedBusinessActivityForReturnAd = false;
    }

    /**
     * 统一接管窗口锁定截图能力。
     *
     * 在 onCreate 与 onResume 时为 Window 添加 FLAG_SECURE，禁止截屏和录屏。
     */
    protected void syncWindowLockFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncWindowLockFlag();
        scheduleReturnTransitionAdIfNeeded();
    }

    /**
     * 为根布局设置窗口 Insets 监听器
     *
     * <p>通用实现：将 systemBarsInsets.top 应用为根布局的 topMargin，
     * 使内容自动避让状态栏，同时允许背景延伸到边缘。
     *
     * <p>使用场景：
     * <pre>
     * // 在 setContentView() 之后调用
     * applyStatusBarInsets(findViewById(R.id.root_layout));
     * </pre>
     *
     * <p>适用页面：所有使用 setDecorFitsSystemWindows(false) 的页面
     *
     * @param rootView 根布局视图（通常是 ConstraintLayout 或 LinearLayout）
     */
    protected void applyStatusBarInsets(View rootView) {
        if (rootView == null) {
            return;
        }

        // Insets are returned unconsumed, so child views still get them. The view's layout params
        // must be MarginLayoutParams, or the cast throws.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = top;
            view.setLayoutParams(params);
            return insets;
        });
    }

    /**
     * 页面跳转方法（Class参数）
     *
     * @param activityClass 目标Activity的Class
     */
    protected void startActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * 页面跳转方法（Class + Bundle参数）
     *
     * @param activityClass 目标Activity的Class
     * @param extras 传递的参数Bundle（可为null）
     */
    protected void startActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 记录普通 Intent 跳转，用于判断返回前台时是否应展示返回广告。
     *
     * @param intent 跳转目标 Intent
     */
    @Override
    public void startActivity(Intent intent) {
        // All four start overrides record the launch before they delegate, and the Class-based
        // helpers above route through this one.
        markBusinessActivityStartedForReturnAd();
        super.startActivity(intent);
    }

    /**
     * 记录带启动选项的跳转，用于判断返回前台时是否应展示返回广告。
     *
     * @param intent 跳转目标 Intent
     * @param options Activity 启动选项，可为 null
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        markBusinessActivityStartedForReturnAd();
        super.startActivity(intent, options);
    }

    /**
     * 记录 startActivityForResult 跳转，用于判断返回前台时是否应展示返回广告。
     *
     * @param intent 跳转目标 Intent
     * @param requestCode 请求码
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        markBusinessActivityStartedForReturnAd();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 记录带启动选项的 startActivityForResult 跳转，用于判断返回前台时是否应展示返回广告。
     *
     * @param intent 跳转目标 Intent
     * @param requestCode 请求码
     * @param options Activity 启动选项，可为 null
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        markBusinessActivityStartedForReturnAd();
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 设置系统栏图标风格；为 true 时使用深色图标（浅色系统栏）。
     */
    protected void setSystemBarLightMode(boolean lightMode) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(lightMode);
            insetsController.setAppearanceLightNavigationBars(lightMode);
        }
    }

    protected void applyImmersiveTopBar(boolean darkStatusIcon) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(darkStatusIcon)
                .navigationBarColor(android.R.color.transparent)
                .navigationBarDarkIcon(darkStatusIcon)
                .fitsSystemWindows(false)
                .init();
    }

    protected final boolean showTransitionAd(String adKey) {
        return showTransitionAd(adKey, null);
    }

    /**
     * 展示页面切换广告，广告关闭后再执行业务启动逻辑。
     *
     * @param adKey 广告位 key
     * @param onComplete 广告关闭后执行的业务逻辑
     * @return true 表示已经发起广告展示流程
     */
    protected final boolean showTransitionAd(String adKey, Runnable onComplete) {
        // An empty key fails before the slot is taken. It also returns false if the page is
        // finishing or destroyed, or if another instance holds the slot; onComplete is not run in
        // these cases.
        if (TextUtils.isEmpty(adKey)) {
            return false;
        }
        if (!canShowTransitionAd() || !tryAcquireTransitionAdSlot()) {
            return false;
        }
        startTransitionAd(new TransitionAdRequest(adKey, onComplete));
        return true;
    }

    /**
     * 设置下一次从后台返回前台时使用的返回广告位。
     *
     * @param adKey 返回广告位 key
     */
    protected final void setNextReturnAdKey(String adKey) {
        nextReturnAdKey = adKey;
    }

    /**
     * 展示页面切换广告；广告不可用或不展示时直接执行后续业务。
     *
     * @param adKey 广告位 key
     * @param runnable 广告关闭后或广告不可用时执行的业务逻辑
     */
    public final void runAfterTransitionAd(String adKey, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // When no ad starts, the runnable runs right away on the UI thread unless the page is
        // destroyed. When an ad does start, completeTransitionAd runs it after close, skip or
        // error.
        if (!showTransitionAd(adKey, runnable) && !isDestroyed()) {
            runOnUiThread(runnable);
        }
    }

    private void startTransitionAd(TransitionAdRequest request) {
        // State is set before show(), so callbacks that fire inside show() already find this
        // request active.
        transitionAdSlotOwned = true;
        transitionAdFinalized = false;
        activeTransitionAdRequest = request;
        try {
            AdHandle handle = AdSdk.manager().show(this, AdScene.fullScreen(null), request.adKey, new AdCallback() {
                @Override
                public void onShown() {
                    Log.d(TAG, "Transition ad shown: " + request.adKey);
                }

                @Override
                public void onClosed() {
                    completeTransitionAd(request);
                }

                @Override
                public void onSkipped() {
                    completeTransitionAd(request);
                }

                @Override
                public void onError(AdError error) {
                    // A null error is logged as code 0 with a null message.
                    int code = error != null ? error.getCode() : 0;
                    String message = error != null ? error.getMessage() : null;
                    Log.d(TAG, "Transition ad error: adKey=" + request.adKey
                            + ", code=" + code + ", message=" + message);
                    completeTransitionAd(request);
                }
            });
            // If the ad already completed inside show(), activeTransitionAdRequest is null again,
            // so the returned handle is destroyed instead of kept.
            if (activeTransitionAdRequest == request) {
                fullScreenAdHandle = handle;
            } else if (handle != null) {
                handle.destroy();
            }
        } catch (Throwable throwable) {
            // A throw from the SDK ends the request the same way as an error, which releases the
            // slot and runs onComplete.
            Log.d(TAG, "Transition ad failed: adKey=" + request.adKey, throwable);
            completeTransitionAd(request);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the slot if this instance holds it. A pending onComplete is dropped, because
        // later callbacks find no active request.
        destroyFullScreenAdOnly();
        super.onDestroy();
    }

    /**
     * 获取 Activity 自身展示的全屏广告 key。
     *
     * <p>返回 null 时不展示进入广告。
     */
    protected String getEntryAdKey() {
        return null;
    }

    /**
     * 获取从后台返回前台时展示的全屏广告 key。
     *
     * <p>默认返回 null，不展示返回广告；需要时在子类中覆写。
     */
    protected String getReturnAdKey() {
        return null;
    }

    /**
     * Activity 是否支持展示全屏广告。
     *
     * <p>该开关用于页面级主动禁用，例如反馈页不需要被广告打断。
     */
    protected boolean shouldShowAd() {
        return true;
    }

    private void scheduleEntryTransitionAdIfNeeded() {
        if (hasShownEntryAd || !shouldShowAd()) {
            return;
        }

        String entryAdKey = getEntryAdKey();
        if (TextUtils.isEmpty(entryAdKey)) {
            return;
        }

        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        if (decorView == null) {
            return;
        }

        // Posted to the decor view, so the conditions are checked again when it runs;
        // hasShownEntryAd is set only if showing actually began.
        decorView.post(() -> {
            if (hasShownEntryAd || !shouldShowAd() || !canShowTransitionAd()) {
                return;
            }
            if (showTransitionAd(entryAdKey)) {
                hasShownEntryAd = true;
            }
        });
    }

    private void scheduleReturnTransitionAdIfNeeded() {
        // 返回前台广告只在本页启动过其他页面并重新回到本页后触发。
        if (!pendingReturnAd || !shouldShowReturnAd()) {
            return;
        }

        // A key from setNextReturnAdKey takes priority over getReturnAdKey, and it is consumed
        // either way.
        String returnAdKey = !TextUtils.isEmpty(pendingReturnAdKey) ? pendingReturnAdKey : getReturnAdKey();
        pendingReturnAdKey = null;
        if (TextUtils.isEmpty(returnAdKey)) {
            pendingReturnAd = false;
            return;
        }

        // Cleared before posting, so a second onResume without a new restart posts nothing.
        pendingReturnAd = false;
        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        if (decorView != null) {
            decorView.post(() -> {
                if (shouldShowReturnAd() && canShowTransitionAd()) {
                    showTransitionAd(returnAdKey);
                }
            });
        }
    }

    /**
     * 是否允许从后台返回前台时展示广告。
     */
    protected boolean shouldShowReturnAd() {
        return true;
    }

    private boolean canShowTransitionAd() {
        return !isFinishing() && !isDestroyed();
    }

    private void markBusinessActivityStartedForReturnAd() {
        // A launch made while any transition ad is in flight, in this or another instance, is not
        // recorded and leaves nextReturnAdKey in place.
        if (sTransitionAdShowing || activeTransitionAdRequest != null) {
            return;
        }
        startedBusinessActivityForReturnAd = true;
        pendingReturnAdKey = nextReturnAdKey;
        nextReturnAdKey = null;
    }

    private void completeTransitionAd(TransitionAdRequest request) {
        // Skips duplicate callbacks and callbacks from a request that was replaced or already
        // cleared.
        if (transitionAdFinalized || activeTransitionAdRequest != request) {
            return;
        }
        transitionAdFinalized = true;
        Log.d(TAG, "Transition ad complete: " + request.adKey);
        // The handle is freed and the slot released before onComplete runs, so the callback can
        // start another transition ad.
        destroyFullScreenAdOnly();
        if (request.onComplete != null && !isDestroyed()) {
            runOnUiThread(request.onComplete);
        }
    }

    private void destroyFullScreenAdOnly() {
        if (fullScreenAdHandle != null) {
            fullScreenAdHandle.destroy();
            fullScreenAdHandle = null;
        }
        activeTransitionAdRequest = null;
        releaseTransitionAdSlot();
    }

    private boolean tryAcquireTransitionAdSlot() {
        synchronized (TRANSITION_AD_LOCK) {
            if (sTransitionAdShowing) {
                return false;
            }
            sTransitionAdShowing = true;
            return true;
        }
    }

    private void releaseTransitionAdSlot() {
        synchronized (TRANSITION_AD_LOCK) {
            // Only the owning instance clears the shared flag, so a slot held by another instance
            // stays taken.
            if (!transitionAdSlotOwned) {
                return;
            }
            transitionAdSlotOwned = false;
            sTransitionAdShowing = false;
        }
    }

    /**
     * Pairs an ad key with its deferred callback; requests are compared by identity, not by key.
     */
    private static final class TransitionAdRequest {
        private final String adKey;
        private final Runnable onComplete;

        private TransitionAdRequest(String adKey, Runnable onComplete) {
            this.adKey = adKey;
            this.onComplete = onComplete;
        }
    }
}
