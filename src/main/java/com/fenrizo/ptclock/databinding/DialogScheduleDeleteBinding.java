/*
 * Binds the cancel and confirm TextViews of the dialog_schedule_delete layout under a LinearLayout
 * root. Callers inflate through either overload or call bind on an existing tree, and get back a
 * binding whose two button fields are non-null.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class DialogScheduleDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDeleteCancel;

  @NonNull
  public final TextView btnDeleteConfirm;

  private DialogScheduleDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDeleteCancel, @NonNull TextView btnDeleteConfirm) {
    this.rootView = rootView;
    this.btnDeleteCancel = btnDeleteCancel;
    this.btnDeleteConfirm = btnDeleteConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes are not turned into LayoutParams and the view
   * is not attached anywhere.
   */
  @NonNull
  public static DialogScheduleDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduleDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_schedule_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduleDeleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Cancel is checked before confirm, so if both are missing the exception reports
    // btn_delete_cancel.
    missingId: {
      id = R.id.btn_delete_cancel;
      TextView btnDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_confirm;
      TextView btnDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteConfirm == null) {
        break missingId;
      }

      return new DialogScheduleDeleteBinding((LinearLayout) rootView, btnDeleteCancel,
          btnDeleteConfirm);
    }
    // Reached only by a break, with id still set to the lookup that failed; a half-filled binding
    // is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
