/*
 * Binds the views of the dialog_privacy layout, whose root is a RelativeLayout: a content
 * LinearLayout, the privacy text, and agree and disagree TextViews. Either inflate overload
 * inflates the layout and hands the root to bind. bind finds all four ids below the root before
 * casting it, so a missing view surfaces as a NullPointerException that names it, and a root of
 * the wrong type surfaces as a ClassCastException.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class DialogPrivacyBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it is not searched for by id but is the view
   * passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvDisagree;

  @NonNull
  public final TextView tvPrivacyContent;

  private DialogPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llContent,
      @NonNull TextView tvAgree, @NonNull TextView tvDisagree, @NonNull TextView tvPrivacyContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvPrivacyContent = tvPrivacyContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If ll_content and tv_agree exist but tv_disagree does not, id is left at tv_disagree when
    // the block is exited, and tv_privacy_content is never checked.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = R.id.tv_privacy_content;
      TextView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here, so bind requires a root of that type.
      return new DialogPrivacyBinding((RelativeLayout) rootView, llContent, tvAgree, tvDisagree,
          tvPrivacyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
