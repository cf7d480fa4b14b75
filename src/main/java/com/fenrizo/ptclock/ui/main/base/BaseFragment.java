package com.fenrizo.ptclock.ui.main.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * BaseFragment - 所有Fragment的基类
 *
 * <p>功能：
 * <ul>
 *   <li>全屏广告遵守 Activity 级接入规则，由承载 Activity 自行启动</li>
 * </ul>
 *
 * <p>使用方法：
 * <pre>
 * public class MyFragment extends BaseFragment {
 *     // 不在 Fragment 内主动启动全屏广告，由 Activity 级入口自行处理
 * }
 * </pre>
 */
public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * 重置全屏广告状态（空实现）
     *
     * <p>仅记录日志，全屏广告由宿主 Activity 控制。
     */
    public void resetFullScreenAdState() {
        Log.d(TAG, "resetFullScreenAdState ignored: fragment ads are controlled by host Activity");
    }

    /**
     * 重新加载全屏广告（空实现）
     *
     * <p>仅记录日志，全屏广告由宿主 Activity 控制。
     */
    public void reloadFullScreenAd() {
        Log.d(TAG, "reloadFullScreenAd ignored: fragment ads are controlled by host Activity");
    }

    /**
     * Fragment 不负责启动全屏广告，统一由承载 Activity 控制。
     *
     * @return false，禁止在 Fragment 内部独立启动全屏广告
     */
    protected boolean shouldShowFullScreenAd() {
        return false;
    }

    /**
     * Fragment 内需要展示页面切换广告时，委托给宿主 BaseActivity 展示。
     *
     * @param adKey 广告位 key
     * @param runnable 广告关闭或不可用时执行的业务逻辑
     */
    protected void runAfterHostTransitionAd(String adKey, Runnable runnable) {
        // If the host is not a BaseActivity, or the fragment is detached and getActivity() is
        // null, the runnable runs synchronously on the calling thread with no ad. A null runnable
        // does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).runAfterTransitionAd(adKey, runnable);
            return;
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
