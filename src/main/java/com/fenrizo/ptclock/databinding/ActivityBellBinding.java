/*
 * View binding for the bell option screen layout. inflate builds it, and bind gathers the top bar
 * buttons, the scrolling option list and its container into one holder. If any required view is
 * absent, bind throws a NullPointerException naming the first missing id.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityBellBinding implements ViewBinding {

  private final FrameLayout rootView;

  /**
   * Alias of rootView, produced by casting the root in bind.
   */
  public final FrameLayout bellRoot;

  public final TextView btnBack;

  public final TextView btnDone;

  /**
   * The container inside optionScroll.
   */
  public final LinearLayout optionContainer;

  public final ScrollView optionScroll;

  public final FrameLayout optionsPanel;

  public final FrameLayout topBar;

  /**
   * Private; bind is its only caller and supplies non-null views.
   */
  private ActivityBellBinding(FrameLayout rootView, FrameLayout bellRoot, TextView btnBack,
      TextView btnDone, LinearLayout optionContainer, ScrollView optionScroll,
      FrameLayout optionsPanel, FrameLayout topBar) {
    this.rootView = rootView;
    this.bellRoot = bellRoot;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.optionContainer = optionContainer;
    this.optionScroll = optionScroll;
    this.optionsPanel = optionsPanel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate hand back the layout root for bind; parent only supplies layout params,
    // and the add is done below.
    View root = inflater.inflate(R.layout.activity_bell, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBellBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id, which the message uses.
    missingId: {
      // The cast runs first, so a root that is not a FrameLayout throws ClassCastException before
      // any id is checked.
      FrameLayout bellRoot = (FrameLayout) rootView;

      id = R.id.btn_back;
      // A view of another type under btn_back throws ClassCastException at this assignment, not a
      // NullPointerException.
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

      // optionScroll and optionContainer are checked separately, so a missing scroll view is
      // reported by its own id.
      id = R.id.option_scroll;
      ScrollView optionScroll = ViewBindings.findChildViewById(rootView, id);
      if (optionScroll == null) {
        break missingId;
      }

      id = R.id.options_panel;
      FrameLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // rootView is cast again for the private field; it is the same object as bellRoot.
      return new ActivityBellBinding((FrameLayout) rootView, bellRoot, btnBack, btnDone,
          optionContainer, optionScroll, optionsPanel, topBar);
    }
    // Resolves the numeric id to its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
