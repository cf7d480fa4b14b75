/*
 * Binds the views of the fragment_home layout: a ConstraintLayout root and eighteen child views, a
 * mix of image, text and layout views plus a Home24HourClockView and a plain View. Either inflate
 * overload inflates the layout and passes the root to bind. bind resolves the eighteen child ids
 * in a fixed order and casts the root for homeRoot. A binding is returned only when every lookup
 * succeeds; otherwise bind throws NullPointerException naming the first id it could not find, so
 * every public field of a returned binding is non-null.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenrizo.ptclock.view.Home24HourClockView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alarmListContainer;

  @NonNull
  public final ScrollView alarmListScroll;

  @NonNull
  public final ImageView btnAddAlarm;

  /**
   * The view found under home_clock_view is assigned to this custom type, so a view of another
   * class under that id fails with ClassCastException during bind.
   */
  @NonNull
  public final Home24HourClockView homeClockView;

  @NonNull
  public final ConstraintLayout homeRoot;

  @NonNull
  public final ImageView ivHomeBackground;

  @NonNull
  public final ImageView ivWeatherCardBg;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final ImageView ivWeatherLocation;

  @NonNull
  public final ConstraintLayout layoutAlarmSection;

  @NonNull
  public final ConstraintLayout layoutWeatherCard;

  @NonNull
  public final TextView tvWeatherCity;

  @NonNull
  public final TextView tvWeatherDate;

  @NonNull
  public final TextView tvWeatherState;

  @NonNull
  public final TextView tvWeatherTemp;

  @NonNull
  public final TextView tvWeatherTime;

  @NonNull
  public final TextView tvWeatherTitle;

  @NonNull
  public final TextView tvWeatherWeekday;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View weatherHeaderDivider;

  /**
   * Takes the root plus eighteen children in field order. The call at the end of bind must keep
   * this order, since many parameters share a type and a swapped pair would still compile.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout alarmListContainer, @NonNull ScrollView alarmListScroll,
      @NonNull ImageView btnAddAlarm, @NonNull Home24HourClockView homeClockView,
      @NonNull ConstraintLayout homeRoot, @NonNull ImageView ivHomeBackground,
      @NonNull ImageView ivWeatherCardBg, @NonNull ImageView ivWeatherIcon,
      @NonNull ImageView ivWeatherLocation, @NonNull ConstraintLayout layoutAlarmSection,
      @NonNull ConstraintLayout layoutWeatherCard, @NonNull TextView tvWeatherCity,
      @NonNull TextView tvWeatherDate, @NonNull TextView tvWeatherState,
      @NonNull TextView tvWeatherTemp, @NonNull TextView tvWeatherTime,
      @NonNull TextView tvWeatherTitle, @NonNull TextView tvWeatherWeekday,
      @NonNull View weatherHeaderDivider) {
    this.rootView = rootView;
    this.alarmListContainer = alarmListContainer;
    this.alarmListScroll = alarmListScroll;
    this.btnAddAlarm = btnAddAlarm;
    this.homeClockView = homeClockView;
    this.homeRoot = homeRoot;
    this.ivHomeBackground = ivHomeBackground;
    this.ivWeatherCardBg = ivWeatherCardBg;
    this.ivWeatherIcon = ivWeatherIcon;
    this.ivWeatherLocation = ivWeatherLocation;
    this.layoutAlarmSection = layoutAlarmSection;
    this.layoutWeatherCard = layoutWeatherCard;
    this.tvWeatherCity = tvWeatherCity;
    this.tvWeatherDate = tvWeatherDate;
    this.tvWeatherState = tvWeatherState;
    this.tvWeatherTemp = tvWeatherTemp;
    this.tvWeatherTime = tvWeatherTime;
    this.tvWeatherTitle = tvWeatherTitle;
    this.tvWeatherWeekday = tvWeatherWeekday;
    this.weatherHeaderDivider = weatherHeaderDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, which leaves the root detached and its layout_ attributes
   * unresolved until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout parameters but attaches manually only when attachToParent
   * is true; parent must then be non-null.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order, and the id assigned last before a break is the one reported. If
    // only tv_weather_temp is missing, the thirteen lookups before it succeed and the message
    // names tv_weather_temp.
    missingId: {
      id = R.id.alarm_list_container;
      LinearLayout alarmListContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmListContainer == null) {
        break missingId;
      }

      id = R.id.alarm_list_scroll;
      ScrollView alarmListScroll = ViewBindings.findChildViewById(rootView, id);
      if (alarmListScroll == null) {
        break missingId;
      }

      id = R.id.btn_add_alarm;
      ImageView btnAddAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAlarm == null) {
        break missingId;
      }

      id = R.id.home_clock_view;
      Home24HourClockView homeClockView = ViewBindings.findChildViewById(rootView, id);
      if (homeClockView == null) {
        break missingId;
      }

      // The root is not searched for because findChildViewById skips the view it is given. This
      // cast runs before iv_home_background is checked, so a root of another type throws
      // ClassCastException even when later ids are also missing.
      ConstraintLayout homeRoot = (ConstraintLayout) rootView;

      id = R.id.iv_home_background;
      ImageView ivHomeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeBackground == null) {
        break missingId;
      }

      id = R.id.iv_weather_card_bg;
      ImageView ivWeatherCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherCardBg == null) {
        break missingId;
      }

      id = R.id.iv_weather_icon;
      ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      id = R.id.iv_weather_location;
      ImageView ivWeatherLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherLocation == null) {
        break missingId;
      }

      id = R.id.layout_alarm_section;
      ConstraintLayout layoutAlarmSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarmSection == null) {
        break missingId;
      }

      id = R.id.layout_weather_card;
      ConstraintLayout layoutWeatherCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherCard == null) {
        break missingId;
      }

      id = R.id.tv_weather_city;
      TextView tvWeatherCity = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherCity == null) {
        break missingId;
      }

      id = R.id.tv_weather_date;
      TextView tvWeatherDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherDate == null) {
        break missingId;
      }

      id = R.id.tv_weather_state;
      TextView tvWeatherState = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherState == null) {
        break missingId;
      }

      id = R.id.tv_weather_temp;
      TextView tvWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tv_weather_time;
      TextView tvWeatherTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherTime == null) {
        break missingId;
      }

      id = R.id.tv_weather_title;
      TextView tvWeatherTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherTitle == null) {
        break missingId;
      }

      id = R.id.tv_weather_weekday;
      TextView tvWeatherWeekday = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherWeekday == null) {
        break missingId;
      }

      id = R.id.weather_header_divider;
      // Read as a plain View, so any view type with this id satisfies the lookup.
      View weatherHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (weatherHeaderDivider == null) {
        break missingId;
      }

      // rootView and homeRoot are the same object passed twice; nothing is stored until every
      // lookup has succeeded.
      return new FragmentHomeBinding((ConstraintLayout) rootView, alarmListContainer, alarmListScroll,
          btnAddAlarm, homeClockView, homeRoot, ivHomeBackground, ivWeatherCardBg, ivWeatherIcon,
          ivWeatherLocation, layoutAlarmSection, layoutWeatherCard, tvWeatherCity, tvWeatherDate,
          tvWeatherState, tvWeatherTemp, tvWeatherTime, tvWeatherTitle, tvWeatherWeekday,
          weatherHeaderDivider);
    }
    // Resolves the numeric id to its resource name, in the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
