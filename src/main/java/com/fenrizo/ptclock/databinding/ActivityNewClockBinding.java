/*
 * Binds R.layout.activity_new_clock to 24 typed view fields under a FrameLayout root: two
 * NumberPickers, several LinearLayout rows, TextViews, FrameLayouts, an ImageView and one plain
 * View. inflate builds the tree and always passes its root to bind. bind looks up every child by
 * ID in the order the fields are declared and stops at the first one missing, throwing a
 * NullPointerException with that ID's resource name. findChildViewById searches only the root's
 * descendants, so the field for the root, newClockRoot, is filled by casting rootView rather than
 * by a lookup.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityNewClockBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout bellPanel;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnDone;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView ivVibrateSwitch;

    /**
     * Not looked up in bind: it is rootView cast to FrameLayout, so it is identical to what
     * getRoot returns.
     */
    @NonNull
    public final FrameLayout newClockRoot;

    /**
     * This class only holds the picker reference; its range and current value are left to the code
     * that uses the binding.
     */
    @NonNull
    public final NumberPicker npHour;

    @NonNull
    public final NumberPicker npMinute;

    @NonNull
    public final LinearLayout pickerPanel;

    @NonNull
    public final LinearLayout rowBell;

    @NonNull
    public final LinearLayout rowDate;

    @NonNull
    public final LinearLayout rowRepeat;

    @NonNull
    public final LinearLayout rowSnooze;

    @NonNull
    public final LinearLayout rowVibrate;

    @NonNull
    public final FrameLayout settingsPanel;

    @NonNull
    public final FrameLayout timePickerArea;

    @NonNull
    public final LinearLayout timePickerContainer;

    /**
     * Typed as plain View, so bind accepts whatever view class sits under this ID; only its
     * absence can fail.
     */
    @NonNull
    public final View timePickerHighlight;

    @NonNull
    public final FrameLayout topBar;

    @NonNull
    public final TextView tvBellValue;

    @NonNull
    public final TextView tvDateValue;

    @NonNull
    public final TextView tvRepeatValue;

    @NonNull
    public final TextView tvSnoozeValue;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked each looked-up argument
     * for null. Many neighbouring parameters share a type, so a swapped pair in the call from bind
     * would still compile and silently bind the wrong views.
     */
    private ActivityNewClockBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bellPanel,
                                    @NonNull TextView btnCancel, @NonNull TextView btnDone,
                                    @NonNull LinearLayout content, @NonNull ImageView ivVibrateSwitch,
                                    @NonNull FrameLayout newClockRoot, @NonNull NumberPicker npHour,
                                    @NonNull NumberPicker npMinute, @NonNull LinearLayout pickerPanel,
                                    @NonNull LinearLayout rowBell, @NonNull LinearLayout rowDate,
                                    @NonNull LinearLayout rowRepeat, @NonNull LinearLayout rowSnooze,
                                    @NonNull LinearLayout rowVibrate, @NonNull FrameLayout settingsPanel,
                                    @NonNull FrameLayout timePickerArea, @NonNull LinearLayout timePickerContainer,
                                    @NonNull View timePickerHighlight, @NonNull FrameLayout topBar,
                                    @NonNull TextView tvBellValue, @NonNull TextView tvDateValue,
                                    @NonNull TextView tvRepeatValue, @NonNull TextView tvSnoozeValue,
                                    @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.bellPanel = bellPanel;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
        this.content = content;
        this.ivVibrateSwitch = ivVibrateSwitch;
        this.newClockRoot = newClockRoot;
        this.npHour = npHour;
        this.npMinute = npMinute;
        this.pickerPanel = pickerPanel;
        this.rowBell = rowBell;
        this.rowDate = rowDate;
        this.rowRepeat = rowRepeat;
        this.rowSnooze = rowSnooze;
        this.rowVibrate = rowVibrate;
        this.settingsPanel = settingsPanel;
        this.timePickerArea = timePickerArea;
        this.timePickerContainer = timePickerContainer;
        this.timePickerHighlight = timePickerHighlight;
        this.topBar = topBar;
        this.tvBellValue = tvBellValue;
        this.tvDateValue = tvDateValue;
        this.tvRepeatValue = tvRepeatValue;
        this.tvSnoozeValue = tvSnoozeValue;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewClockBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root is detached and has no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the FrameLayout root itself. Attaching is
        // done by addView instead, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_new_clock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewClockBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching. A break therefore leaves id naming the
        // missing view, and the code after this labeled block uses it to build the exception
        // message.
        missingId:
        {
            id = R.id.bell_panel;
            FrameLayout bellPanel = ViewBindings.findChildViewById(rootView, id);
            if (bellPanel == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            // findChildViewById casts without checking, so a non-TextView under this ID would fail
            // here with ClassCastException; only a missing ID takes the break.
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_done;
            TextView btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv_vibrate_switch;
            ImageView ivVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivVibrateSwitch == null) {
                break missingId;
            }

            // Assigned between lookups with no null check, because it is the root itself rather
            // than a searched child. The cast throws ClassCastException if the inflated root is
            // not a FrameLayout.
            FrameLayout newClockRoot = (FrameLayout) rootView;

            id = R.id.np_hour;
            // The two pickers are resolved one after the other; if np_hour is missing, np_minute
            // is never searched and the message names np_hour.
            NumberPicker npHour = ViewBindings.findChildViewById(rootView, id);
            if (npHour == null) {
                break missingId;
            }

            id = R.id.np_minute;
            NumberPicker npMinute = ViewBindings.findChildViewById(rootView, id);
            if (npMinute == null) {
                break missingId;
            }

            id = R.id.picker_panel;
            LinearLayout pickerPanel = ViewBindings.findChildViewById(rootView, id);
            if (pickerPanel == null) {
                break missingId;
            }

            id = R.id.row_bell;
            LinearLayout rowBell = ViewBindings.findChildViewById(rootView, id);
            if (rowBell == null) {
                break missingId;
            }

            id = R.id.row_date;
            LinearLayout rowDate = ViewBindings.findChildViewById(rootView, id);
            if (rowDate == null) {
                break missingId;
            }

            id = R.id.row_repeat;
            LinearLayout rowRepeat = ViewBindings.findChildViewById(rootView, id);
            if (rowRepeat == null) {
                break missingId;
            }

            id = R.id.row_snooze;
            LinearLayout rowSnooze = ViewBindings.findChildViewById(rootView, id);
            if (rowSnooze == null) {
                break missingId;
            }

            id = R.id.row_vibrate;
            LinearLayout rowVibrate = ViewBindings.findChildViewById(rootView, id);
            if (rowVibrate == null) {
                break missingId;
            }

            id = R.id.settings_panel;
            FrameLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
            if (settingsPanel == null) {
                break missingId;
            }

            id = R.id.time_picker_area;
            FrameLayout timePickerArea = ViewBindings.findChildViewById(rootView, id);
            if (timePickerArea == null) {
                break missingId;
            }

            id = R.id.time_picker_container;
            LinearLayout timePickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (timePickerContainer == null) {
                break missingId;
            }

            id = R.id.time_picker_highlight;
            // As a plain View lookup, this check catches only an absent ID, never a wrong widget
            // class.
            View timePickerHighlight = ViewBindings.findChildViewById(rootView, id);
            if (timePickerHighlight == null) {
                break missingId;
            }

            id = R.id.top_bar;
            FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tv_bell_value;
            TextView tvBellValue = ViewBindings.findChildViewById(rootView, id);
            if (tvBellValue == null) {
                break missingId;
            }

            id = R.id.tv_date_value;
            TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDateValue == null) {
                break missingId;
            }

            id = R.id.tv_repeat_value;
            TextView tvRepeatValue = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatValue == null) {
                break missingId;
            }

            id = R.id.tv_snooze_value;
            TextView tvSnoozeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSnoozeValue == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The argument order must line up with the constructor's parameter list; rootView and
            // newClockRoot both receive the same FrameLayout.
            return new ActivityNewClockBinding((FrameLayout) rootView, bellPanel, btnCancel, btnDone, content,
                    ivVibrateSwitch, newClockRoot, npHour, npMinute, pickerPanel, rowBell, rowDate, rowRepeat, rowSnooze,
                    rowVibrate, settingsPanel, timePickerArea, timePickerContainer, timePickerHighlight, topBar,
                    tvBellValue, tvDateValue, tvRepeatValue, tvSnoozeValue, tvTitle);
        }
        // Reached only by a break, so id is the first missing view's ID. getResourceName turns it
        // into a package:type/entry string, so the message is readable rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
