/*
 * Binds the two AppCompatTextView children of the common_snacker_top layout, a title and a message
 * under a LinearLayout root. bind either finds both ids below the root and returns a complete
 * binding, or throws naming the missing one; the inflate overloads both end in bind.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class CommonSnackerTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvSnackMessage;

  @NonNull
  public final AppCompatTextView tvSnackTitle;

  private CommonSnackerTopBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvSnackMessage, @NonNull AppCompatTextView tvSnackTitle) {
    this.rootView = rootView;
    this.tvSnackMessage = tvSnackMessage;
    this.tvSnackTitle = tvSnackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSnackerTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSnackerTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_snacker_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSnackerTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The message is looked up before the title, so if both are missing the exception names
    // tv_snack_message.
    missingId: {
      id = R.id.tv_snack_message;
      AppCompatTextView tvSnackMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSnackMessage == null) {
        break missingId;
      }

      id = R.id.tv_snack_title;
      AppCompatTextView tvSnackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSnackTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than through the missing-id path.
      return new CommonSnackerTopBinding((LinearLayout) rootView, tvSnackMessage, tvSnackTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
