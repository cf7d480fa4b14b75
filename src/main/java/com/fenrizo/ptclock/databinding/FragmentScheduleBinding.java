/*
 * Gives typed access to the views of the fragment_schedule layout, whose root is a
 * ConstraintLayout. The inflate overloads build the view tree and hand it to bind. bind resolves
 * sixteen ids under the root and also exposes the root itself as scheduleRoot, giving seventeen
 * public fields. The instance is created only when every lookup succeeds. Any missing id aborts
 * with a NullPointerException that names it, so each field of an existing binding is non-null. The
 * fields are final and are assigned once in the private constructor.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class FragmentScheduleBinding implements ViewBinding {
  /**
   * Backs getRoot; it refers to the same object as scheduleRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAddPlan;

  @NonNull
  public final TextView btnNextMonth;

  @NonNull
  public final TextView btnPrevMonth;

  @NonNull
  public final LinearLayout calendarGrid;

  @NonNull
  public final FrameLayout calendarPanel;

  @NonNull
  public final LinearLayout calendarWeekdays;

  @NonNull
  public final ImageView ivDeleteTasks;

  @NonNull
  public final ImageView ivScheduleBackground;

  @NonNull
  public final LinearLayout monthNav;

  @NonNull
  public final LinearLayout planListContainer;

  @NonNull
  public final ScrollView planScroll;

  /**
   * bind does not search for this view; it assigns the cast root, so this field and getRoot()
   * return the same instance.
   */
  @NonNull
  public final ConstraintLayout scheduleRoot;

  @NonNull
  public final FrameLayout scheduleTopBar;

  @NonNull
  public final TextView tvCalendarMonth;

  @NonNull
  public final TextView tvManageTasks;

  @NonNull
  public final TextView tvScheduleTitle;

  @NonNull
  public final TextView tvTodayPlan;

  /**
   * Private: only bind calls it, passing views it has already null-checked, with the root passed
   * twice, as rootView and as scheduleRoot.
   */
  private FragmentScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnAddPlan,
      @NonNull TextView btnNextMonth, @NonNull TextView btnPrevMonth,
      @NonNull LinearLayout calendarGrid, @NonNull FrameLayout calendarPanel,
      @NonNull LinearLayout calendarWeekdays, @NonNull ImageView ivDeleteTasks,
      @NonNull ImageView ivScheduleBackground, @NonNull LinearLayout monthNav,
      @NonNull LinearLayout planListContainer, @NonNull ScrollView planScroll,
      @NonNull ConstraintLayout scheduleRoot, @NonNull FrameLayout scheduleTopBar,
      @NonNull TextView tvCalendarMonth, @NonNull TextView tvManageTasks,
      @NonNull TextView tvScheduleTitle, @NonNull TextView tvTodayPlan) {
    this.rootView = rootView;
    this.btnAddPlan = btnAddPlan;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.calendarGrid = calendarGrid;
    this.calendarPanel = calendarPanel;
    this.calendarWeekdays = calendarWeekdays;
    this.ivDeleteTasks = ivDeleteTasks;
    this.ivScheduleBackground = ivScheduleBackground;
    this.monthNav = monthNav;
    this.planListContainer = planListContainer;
    this.planScroll = planScroll;
    this.scheduleRoot = scheduleRoot;
    this.scheduleTopBar = scheduleTopBar;
    this.tvCalendarMonth = tvCalendarMonth;
    this.tvManageTasks = tvManageTasks;
    this.tvScheduleTitle = tvScheduleTitle;
    this.tvTodayPlan = tvTodayPlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form passes a null parent and no attaching, so the returned root stands
   * alone until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so inflate returns the layout root, not parent; parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and before binding; a true flag with a null parent
      // throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break out of the labeled block it is the id
    // that was not found.
    int id;
    missingId: {
      // Each lookup follows the same pattern: record the id, search under rootView, and break on
      // null. The order fixes which id is reported when several are missing, and a view of the
      // wrong class under an id fails with ClassCastException at the assignment.
      id = R.id.btn_add_plan;
      ImageView btnAddPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlan == null) {
        break missingId;
      }

      id = R.id.btn_next_month;
      TextView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_prev_month;
      TextView btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.calendar_grid;
      LinearLayout calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      id = R.id.calendar_panel;
      FrameLayout calendarPanel = ViewBindings.findChildViewById(rootView, id);
      if (calendarPanel == null) {
        break missingId;
      }

      id = R.id.calendar_weekdays;
      LinearLayout calendarWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (calendarWeekdays == null) {
        break missingId;
      }

      id = R.id.iv_delete_tasks;
      ImageView ivDeleteTasks = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteTasks == null) {
        break missingId;
      }

      id = R.id.iv_schedule_background;
      ImageView ivScheduleBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivScheduleBackground == null) {
        break missingId;
      }

      id = R.id.month_nav;
      LinearLayout monthNav = ViewBindings.findChildViewById(rootView, id);
      if (monthNav == null) {
        break missingId;
      }

      id = R.id.plan_list_container;
      LinearLayout planListContainer = ViewBindings.findChildViewById(rootView, id);
      if (planListContainer == null) {
        break missingId;
      }

      id = R.id.plan_scroll;
      ScrollView planScroll = ViewBindings.findChildViewById(rootView, id);
      if (planScroll == null) {
        break missingId;
      }

      // The root is used directly as scheduleRoot instead of being searched for; if it is not a
      // ConstraintLayout this cast fails before the remaining five lookups run.
      ConstraintLayout scheduleRoot = (ConstraintLayout) rootView;

      id = R.id.schedule_top_bar;
      FrameLayout scheduleTopBar = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTopBar == null) {
        break missingId;
      }

      id = R.id.tv_calendar_month;
      TextView tvCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarMonth == null) {
        break missingId;
      }

      id = R.id.tv_manage_tasks;
      TextView tvManageTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvManageTasks == null) {
        break missingId;
      }

      id = R.id.tv_schedule_title;
      TextView tvScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTitle == null) {
        break missingId;
      }

      id = R.id.tv_today_plan;
      TextView tvTodayPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPlan == null) {
        break missingId;
      }

      // The cast here repeats the one already done for scheduleRoot, so rootView and scheduleRoot
      // end up the same object.
      return new FragmentScheduleBinding((ConstraintLayout) rootView, btnAddPlan, btnNextMonth,
          btnPrevMonth, calendarGrid, calendarPanel, calendarWeekdays, ivDeleteTasks,
          ivScheduleBackground, monthNav, planListContainer, planScroll, scheduleRoot,
          scheduleTopBar, tvCalendarMonth, tvManageTasks, tvScheduleTitle, tvTodayPlan);
    }
    // Only a failed lookup reaches this point; the id's resource name makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
