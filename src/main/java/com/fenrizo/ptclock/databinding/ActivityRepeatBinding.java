/*
 * Holds typed, non-null references to the views of the activity_repeat layout, whose root is a
 * FrameLayout. Callers either inflate the layout through one of the inflate overloads, which both
 * end in bind, or call bind on a view tree they already have. bind resolves each required id below
 * the root and either builds a complete binding or throws, so a returned instance never has a
 * missing field.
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

public final class ActivityRepeatBinding implements ViewBinding {
  /**
   * Same object as repeatRoot; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final FrameLayout optionsPanel;

  @NonNull
  public final FrameLayout repeatRoot;

  @NonNull
  public final FrameLayout topBar;

  private ActivityRepeatBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnDone, @NonNull LinearLayout optionContainer,
      @NonNull FrameLayout optionsPanel, @NonNull FrameLayout repeatRoot,
      @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.optionContainer = optionContainer;
    this.optionsPanel = optionsPanel;
    this.repeatRoot = repeatRoot;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent so the root's layout attributes can be resolved, but always passes
   * false and then adds the root by hand when attachToParent is true, so it is attached once; in
   * that case parent must not be null or addView throws.
   */
  @NonNull
  public static ActivityRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepeatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, and id always holds the id just tried, so a break leaves
    // id on the first view that was not found; if btn_back exists but btn_done does not, the
    // exception names btn_done.
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.option_container;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.options_panel;
      FrameLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      // The root is not looked up because findChildViewById searches only below the view it is
      // given; this cast throws ClassCastException for a non-FrameLayout root before top_bar is
      // even checked.
      FrameLayout repeatRoot = (FrameLayout) rootView;

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityRepeatBinding((FrameLayout) rootView, btnBack, btnDone, optionContainer,
          optionsPanel, repeatRoot, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
