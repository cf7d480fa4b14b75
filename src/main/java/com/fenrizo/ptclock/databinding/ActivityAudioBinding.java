/*
 * View binding for the audio player layout. inflate builds it and bind collects the artwork,
 * progress bar, transport buttons and time texts into one holder. Each required view is looked up
 * by id in a fixed order, and the first one missing raises a NullPointerException naming it.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrizo.ptclock.R;

public final class ActivityAudioBinding implements ViewBinding {

  /**
   * Returned by getRoot; audioRoot below refers to the same object.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout artworkPanel;

  /**
   * RoundedImageView comes from an external view library; the lookup is typed by the assignment,
   * so a plain ImageView under this id would throw ClassCastException.
   */
  public final RoundedImageView audioArtwork;

  public final LinearLayout audioControls;

  public final ProgressBar audioProgress;

  /**
   * Not looked up by id; bind casts the root to produce it.
   */
  public final ConstraintLayout audioRoot;

  public final FrameLayout audioTopBar;

  public final ImageView btnBack;

  public final ImageView btnForward;

  public final ImageView btnPlayPause;

  public final ImageView btnRewind;

  public final ImageView ivAudioBackground;

  public final TextView tvAudioTitle;

  public final TextView tvCurrentTime;

  public final TextView tvDuration;

  /**
   * Private and reached only from bind, so all fourteen view fields are non-null.
   */
  private ActivityAudioBinding(ConstraintLayout rootView, FrameLayout artworkPanel,
      RoundedImageView audioArtwork, LinearLayout audioControls, ProgressBar audioProgress,
      ConstraintLayout audioRoot, FrameLayout audioTopBar, ImageView btnBack, ImageView btnForward,
      ImageView btnPlayPause, ImageView btnRewind, ImageView ivAudioBackground,
      TextView tvAudioTitle, TextView tvCurrentTime, TextView tvDuration) {
    this.rootView = rootView;
    this.artworkPanel = artworkPanel;
    this.audioArtwork = audioArtwork;
    this.audioControls = audioControls;
    this.audioProgress = audioProgress;
    this.audioRoot = audioRoot;
    this.audioTopBar = audioTopBar;
    this.btnBack = btnBack;
    this.btnForward = btnForward;
    this.btnPlayPause = btnPlayPause;
    this.btnRewind = btnRewind;
    this.ivAudioBackground = ivAudioBackground;
    this.tvAudioTitle = tvAudioTitle;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind needs; parent is used only
    // for layout params until the manual add below.
    View root = inflater.inflate(R.layout.activity_audio, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. If btn_back is absent, for example, id holds R.id.btn_back
    // at the break, and the message names btn_back.
    missingId: {
      id = R.id.artwork_panel;
      // The search covers views below the root, not the root itself.
      FrameLayout artworkPanel = ViewBindings.findChildViewById(rootView, id);
      if (artworkPanel == null) {
        break missingId;
      }

      id = R.id.audio_artwork;
      RoundedImageView audioArtwork = ViewBindings.findChildViewById(rootView, id);
      if (audioArtwork == null) {
        break missingId;
      }

      id = R.id.audio_controls;
      LinearLayout audioControls = ViewBindings.findChildViewById(rootView, id);
      if (audioControls == null) {
        break missingId;
      }

      id = R.id.audio_progress;
      ProgressBar audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }

      // The cast sits after four lookups. With all four present and a root that is not a
      // ConstraintLayout, this throws ClassCastException before the later ids are checked.
      ConstraintLayout audioRoot = (ConstraintLayout) rootView;

      id = R.id.audio_top_bar;
      FrameLayout audioTopBar = ViewBindings.findChildViewById(rootView, id);
      if (audioTopBar == null) {
        break missingId;
      }

      // The button lookups go in order back, forward, play/pause, rewind, so with several missing
      // only the first is reported.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      ImageView btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.iv_audio_background;
      ImageView ivAudioBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioBackground == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root is passed twice: as rootView for getRoot and as audioRoot, the already-cast
      // alias.
      return new ActivityAudioBinding((ConstraintLayout) rootView, artworkPanel, audioArtwork,
          audioControls, audioProgress, audioRoot, audioTopBar, btnBack, btnForward, btnPlayPause,
          btnRewind, ivAudioBackground, tvAudioTitle, tvCurrentTime, tvDuration);
    }
    // getResourceName gives the id as package:type/name; an unknown id makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
