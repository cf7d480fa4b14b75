/*
 * View binding for the alarm ring layout. inflate builds it and bind collects the two buttons, the
 * overlay card and the two texts. It throws a NullPointerException naming the first required id
 * that has no view.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityAlarmRingBinding implements ViewBinding {

  /**
   * Exposed only through getRoot; unlike the other screens, this binding has no public field for
   * the root.
   */
  private final FrameLayout rootView;

  public final TextView btnDismiss;

  public final TextView btnSnooze;

  public final LinearLayout layoutAlarmOverlayCard;

  public final TextView tvAlarmDetail;

  public final TextView tvAlarmTime;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityAlarmRingBinding(FrameLayout rootView, TextView btnDismiss, TextView btnSnooze,
      LinearLayout layoutAlarmOverlayCard, TextView tvAlarmDetail, TextView tvAlarmTime) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnSnooze = btnSnooze;
    this.layoutAlarmOverlayCard = layoutAlarmOverlayCard;
    this.tvAlarmDetail = tvAlarmDetail;
    this.tvAlarmTime = tvAlarmTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmRingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, so bind works on it and not on the parent;
    // attaching follows by hand.
    View root = inflater.inflate(R.layout.activity_alarm_ring, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmRingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still set to the failing id.
    missingId: {
      id = R.id.btn_dismiss;
      // Only descendants of the root are searched, so the root's own id never matches here.
      TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_snooze;
      TextView btnSnooze = ViewBindings.findChildViewById(rootView, id);
      if (btnSnooze == null) {
        break missingId;
      }

      id = R.id.layout_alarm_overlay_card;
      LinearLayout layoutAlarmOverlayCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarmOverlayCard == null) {
        break missingId;
      }

      id = R.id.tv_alarm_detail;
      TextView tvAlarmDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmDetail == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time;
      TextView tvAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass, so a root that is not a FrameLayout
      // fails after the id checks.
      return new ActivityAlarmRingBinding((FrameLayout) rootView, btnDismiss, btnSnooze,
          layoutAlarmOverlayCard, tvAlarmDetail, tvAlarmTime);
    }
    // Turns the numeric id into its package:type/name resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
