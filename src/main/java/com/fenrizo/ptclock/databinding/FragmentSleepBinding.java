/*
 * Gives typed access to the views of the fragment_sleep layout, whose root is a ConstraintLayout.
 * The inflate overloads build the tree and pass it to bind. bind resolves thirteen ids under the
 * root and also exposes the root itself as sleepRoot, giving fourteen public fields. No instance
 * is built unless every lookup succeeds. The first missing id stops bind with a
 * NullPointerException naming that id. The fields are final and are assigned once in the private
 * constructor.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class FragmentSleepBinding implements ViewBinding {
  /**
   * Backs getRoot; it refers to the same object as sleepRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout audioListContainer;

  @NonNull
  public final ImageView btnSleepBack;

  @NonNull
  public final LinearLayout categoryTabs;

  /**
   * Typed as plain View, so any view class found under its id is accepted and this field cannot
   * fail with ClassCastException. The same holds for indicatorNature.
   */
  @NonNull
  public final View indicatorHealing;

  @NonNull
  public final View indicatorNature;

  @NonNull
  public final ImageView ivSleepBackground;

  /**
   * Not found by lookup: bind casts the root view into this field, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout sleepRoot;

  @NonNull
  public final ScrollView sleepScroll;

  @NonNull
  public final FrameLayout sleepTopBar;

  @NonNull
  public final FrameLayout tabHealing;

  @NonNull
  public final FrameLayout tabNature;

  @NonNull
  public final TextView tvSleepTitle;

  @NonNull
  public final TextView tvTabHealing;

  @NonNull
  public final TextView tvTabNature;

  /**
   * Private: reachable only through bind, which supplies views that have already passed their null
   * checks.
   */
  private FragmentSleepBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout audioListContainer, @NonNull ImageView btnSleepBack,
      @NonNull LinearLayout categoryTabs, @NonNull View indicatorHealing,
      @NonNull View indicatorNature, @NonNull ImageView ivSleepBackground,
      @NonNull ConstraintLayout sleepRoot, @NonNull ScrollView sleepScroll,
      @NonNull FrameLayout sleepTopBar, @NonNull FrameLayout tabHealing,
      @NonNull FrameLayout tabNature, @NonNull TextView tvSleepTitle,
      @NonNull TextView tvTabHealing, @NonNull TextView tvTabNature) {
    this.rootView = rootView;
    this.audioListContainer = audioListContainer;
    this.btnSleepBack = btnSleepBack;
    this.categoryTabs = categoryTabs;
    this.indicatorHealing = indicatorHealing;
    this.indicatorNature = indicatorNature;
    this.ivSleepBackground = ivSleepBackground;
    this.sleepRoot = sleepRoot;
    this.sleepScroll = sleepScroll;
    this.sleepTopBar = sleepTopBar;
    this.tabHealing = tabHealing;
    this.tabNature = tabNature;
    this.tvSleepTitle = tvSleepTitle;
    this.tvTabHealing = tvTabHealing;
    this.tvTabNature = tvTabNature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller is responsible for placing the returned
    // root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself; a non-null parent is used
    // only to build its layout params.
    View root = inflater.inflate(R.layout.fragment_sleep, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSleepBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still identifies the lookup that
    // returned null.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so a later missing view is reported
      // only once the earlier ones are present. A view of another class under an id throws
      // ClassCastException when it is assigned.
      id = R.id.audio_list_container;
      LinearLayout audioListContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioListContainer == null) {
        break missingId;
      }

      id = R.id.btn_sleep_back;
      ImageView btnSleepBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSleepBack == null) {
        break missingId;
      }

      id = R.id.category_tabs;
      LinearLayout categoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabs == null) {
        break missingId;
      }

      id = R.id.indicator_healing;
      View indicatorHealing = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHealing == null) {
        break missingId;
      }

      id = R.id.indicator_nature;
      View indicatorNature = ViewBindings.findChildViewById(rootView, id);
      if (indicatorNature == null) {
        break missingId;
      }

      id = R.id.iv_sleep_background;
      ImageView ivSleepBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepBackground == null) {
        break missingId;
      }

      // The root is taken as sleepRoot without a search; a root that is not a ConstraintLayout
      // fails this cast after six lookups and before the remaining seven.
      ConstraintLayout sleepRoot = (ConstraintLayout) rootView;

      id = R.id.sleep_scroll;
      ScrollView sleepScroll = ViewBindings.findChildViewById(rootView, id);
      if (sleepScroll == null) {
        break missingId;
      }

      id = R.id.sleep_top_bar;
      FrameLayout sleepTopBar = ViewBindings.findChildViewById(rootView, id);
      if (sleepTopBar == null) {
        break missingId;
      }

      id = R.id.tab_healing;
      FrameLayout tabHealing = ViewBindings.findChildViewById(rootView, id);
      if (tabHealing == null) {
        break missingId;
      }

      id = R.id.tab_nature;
      FrameLayout tabNature = ViewBindings.findChildViewById(rootView, id);
      if (tabNature == null) {
        break missingId;
      }

      id = R.id.tv_sleep_title;
      TextView tvSleepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_healing;
      TextView tvTabHealing = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHealing == null) {
        break missingId;
      }

      id = R.id.tv_tab_nature;
      TextView tvTabNature = ViewBindings.findChildViewById(rootView, id);
      if (tvTabNature == null) {
        break missingId;
      }

      // The first argument casts the same root again, so rootView and sleepRoot are one object.
      return new FragmentSleepBinding((ConstraintLayout) rootView, audioListContainer, btnSleepBack,
          categoryTabs, indicatorHealing, indicatorNature, ivSleepBackground, sleepRoot,
          sleepScroll, sleepTopBar, tabHealing, tabNature, tvSleepTitle, tvTabHealing, tvTabNature);
    }
    // Reached only through a break; the id's resource name replaces the bare integer in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
