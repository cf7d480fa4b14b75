/*
 * Gives typed access to the views of the fragment_mine layout: a ConstraintLayout root holding six
 * ImageViews and five RelativeLayouts. The inflate overloads build the view tree and pass it to
 * bind, and callers holding an existing root can call bind directly. bind resolves every id in a
 * fixed order and creates an instance only when all of them are found, so every public field of an
 * existing binding is non-null. The fields are final and are set only by the private constructor,
 * so a binding keeps pointing at the same views.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same View object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBanben;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMine;

  @NonNull
  public final ImageView imgYijian;

  @NonNull
  public final ImageView imgYong;

  @NonNull
  public final ImageView imgYszc;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final RelativeLayout rlUserAgreement;

  @NonNull
  public final RelativeLayout rlVersionUpdate;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBanben,
      @NonNull ImageView imgLogo, @NonNull ImageView imgMine, @NonNull ImageView imgYijian,
      @NonNull ImageView imgYong, @NonNull ImageView imgYszc, @NonNull RelativeLayout rlContactUs,
      @NonNull RelativeLayout rlFeedback, @NonNull RelativeLayout rlPrivacyPolicy,
      @NonNull RelativeLayout rlUserAgreement, @NonNull RelativeLayout rlVersionUpdate) {
    this.rootView = rootView;
    this.imgBanben = imgBanben;
    this.imgLogo = imgLogo;
    this.imgMine = imgMine;
    this.imgYijian = imgYijian;
    this.imgYong = imgYong;
    this.imgYszc = imgYszc;
    this.rlContactUs = rlContactUs;
    this.rlFeedback = rlFeedback;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlUserAgreement = rlUserAgreement;
    this.rlVersionUpdate = rlVersionUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container from which to build layout params; the
   * caller must add it to a parent itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent, while a non-null parent still supplies layout params; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed, which the message below names.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first missing view, so only that one is reported
      // even if later ones are also absent. A view found under the id but of another class fails
      // the assignment with ClassCastException.
      id = R.id.img_banben;
      ImageView imgBanben = ViewBindings.findChildViewById(rootView, id);
      if (imgBanben == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_mine;
      ImageView imgMine = ViewBindings.findChildViewById(rootView, id);
      if (imgMine == null) {
        break missingId;
      }

      id = R.id.img_yijian;
      ImageView imgYijian = ViewBindings.findChildViewById(rootView, id);
      if (imgYijian == null) {
        break missingId;
      }

      id = R.id.img_yong;
      ImageView imgYong = ViewBindings.findChildViewById(rootView, id);
      if (imgYong == null) {
        break missingId;
      }

      id = R.id.img_yszc;
      ImageView imgYszc = ViewBindings.findChildViewById(rootView, id);
      if (imgYszc == null) {
        break missingId;
      }

      id = R.id.rlContactUs;
      RelativeLayout rlContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = R.id.rlFeedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rlPrivacyPolicy;
      RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.rlUserAgreement;
      RelativeLayout rlUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rlUserAgreement == null) {
        break missingId;
      }

      id = R.id.rlVersionUpdate;
      RelativeLayout rlVersionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlVersionUpdate == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, imgBanben, imgLogo, imgMine,
          imgYijian, imgYong, imgYszc, rlContactUs, rlFeedback, rlPrivacyPolicy, rlUserAgreement,
          rlVersionUpdate);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name, so the message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
