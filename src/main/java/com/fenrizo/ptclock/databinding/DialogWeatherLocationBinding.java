/*
 * Binds the title, message, cancel and confirm TextViews of the dialog_weather_location layout
 * under a LinearLayout root. Both inflate overloads inflate the layout and pass its root to bind.
 * bind resolves the four ids in a fixed order and returns a binding only when all of them are
 * present, so callers need no null checks on the fields.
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

public final class DialogWeatherLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLocationCancel;

  @NonNull
  public final TextView btnLocationConfirm;

  @NonNull
  public final TextView tvLocationDialogMessage;

  @NonNull
  public final TextView tvLocationDialogTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogWeatherLocationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLocationCancel, @NonNull TextView btnLocationConfirm,
      @NonNull TextView tvLocationDialogMessage, @NonNull TextView tvLocationDialogTitle) {
    this.rootView = rootView;
    this.btnLocationCancel = btnLocationCancel;
    this.btnLocationConfirm = btnLocationConfirm;
    this.tvLocationDialogMessage = tvLocationDialogMessage;
    this.tvLocationDialogTitle = tvLocationDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeatherLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the inflater is always told not to attach, and
   * addView does it instead, so the root is added once.
   */
  @NonNull
  public static DialogWeatherLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_weather_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeatherLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById looks at descendants of rootView, not rootView itself; if
    // btn_location_confirm is missing, id stays at btn_location_confirm and the remaining two
    // views are never looked up.
    missingId: {
      id = R.id.btn_location_cancel;
      TextView btnLocationCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationCancel == null) {
        break missingId;
      }

      id = R.id.btn_location_confirm;
      TextView btnLocationConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationConfirm == null) {
        break missingId;
      }

      id = R.id.tv_location_dialog_message;
      TextView tvLocationDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_location_dialog_title;
      TextView tvLocationDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDialogTitle == null) {
        break missingId;
      }

      return new DialogWeatherLocationBinding((LinearLayout) rootView, btnLocationCancel,
          btnLocationConfirm, tvLocationDialogMessage, tvLocationDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
