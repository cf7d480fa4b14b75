/*
 * Binds the title, the message and two button TextViews of the dialog_floating_permission layout
 * to final fields under a LinearLayout root. Instances come only from bind, which the inflate
 * overloads call after inflating. bind checks the four ids in order and either returns a binding
 * with every field set or throws NullPointerException.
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

public final class DialogFloatingPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPermissionCancel;

  @NonNull
  public final TextView btnPermissionOpen;

  @NonNull
  public final TextView tvPermissionMessage;

  @NonNull
  public final TextView tvPermissionTitle;

  private DialogFloatingPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPermissionCancel, @NonNull TextView btnPermissionOpen,
      @NonNull TextView tvPermissionMessage, @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionCancel = btnPermissionCancel;
    this.btnPermissionOpen = btnPermissionOpen;
    this.tvPermissionMessage = tvPermissionMessage;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatingPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attachToParent is true and calls addView afterwards, so
   * the root gets the parent's layout parameters and is attached exactly once; a null parent with
   * attachToParent true fails at addView.
   */
  @NonNull
  public static DialogFloatingPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_floating_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error: with btn_permission_open and tv_permission_title both
    // absent, the block is left at btn_permission_open and that is the id reported.
    missingId: {
      id = R.id.btn_permission_cancel;
      TextView btnPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionCancel == null) {
        break missingId;
      }

      id = R.id.btn_permission_open;
      TextView btnPermissionOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionOpen == null) {
        break missingId;
      }

      id = R.id.tv_permission_message;
      TextView tvPermissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionMessage == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      return new DialogFloatingPermissionBinding((LinearLayout) rootView, btnPermissionCancel,
          btnPermissionOpen, tvPermissionMessage, tvPermissionTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
