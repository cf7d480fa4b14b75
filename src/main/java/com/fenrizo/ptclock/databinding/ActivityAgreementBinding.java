/*
 * View binding for the agreement layout. inflate builds the layout and bind looks up each required
 * child by id, then wraps them with the root in one holder. If a required view is absent, bind
 * throws a NullPointerException naming its id.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityAgreementBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, cast from it in bind.
   */
  public final ConstraintLayout agreementRoot;

  public final ImageView ivAgreementBack;

  public final FrameLayout llAgreementTop;

  public final TextView tvAgreementTitle;

  public final WebView wvAgreement;

  /**
   * Private, so only bind creates instances, and it passes only non-null views.
   */
  private ActivityAgreementBinding(ConstraintLayout rootView, ConstraintLayout agreementRoot,
      ImageView ivAgreementBack, FrameLayout llAgreementTop, TextView tvAgreementTitle,
      WebView wvAgreement) {
    this.rootView = rootView;
    this.agreementRoot = agreementRoot;
    this.ivAgreementBack = ivAgreementBack;
    this.llAgreementTop = llAgreementTop;
    this.tvAgreementTitle = tvAgreementTitle;
    this.wvAgreement = wvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the layout's own root rather than the parent; the
    // parent only supplies layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup leaves its id in id before testing, so a break names the first missing view in
    // lookup order.
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before any missing-id check.
      ConstraintLayout agreementRoot = (ConstraintLayout) rootView;

      id = R.id.iv_agreement_back;
      // Searches below the root; a wrong view type under this id fails at the assignment with
      // ClassCastException.
      ImageView ivAgreementBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementBack == null) {
        break missingId;
      }

      id = R.id.ll_agreement_top;
      FrameLayout llAgreementTop = ViewBindings.findChildViewById(rootView, id);
      if (llAgreementTop == null) {
        break missingId;
      }

      id = R.id.tv_agreement_title;
      TextView tvAgreementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTitle == null) {
        break missingId;
      }

      id = R.id.wv_agreement;
      WebView wvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (wvAgreement == null) {
        break missingId;
      }

      return new ActivityAgreementBinding((ConstraintLayout) rootView, agreementRoot, ivAgreementBack,
          llAgreementTop, tvAgreementTitle, wvAgreement);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
