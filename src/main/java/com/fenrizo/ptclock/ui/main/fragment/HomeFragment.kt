/*
 * Drives the home screen: a clock and date readout redrawn once a second, a weather card fed by
 * the AMap location and weather services, and a list of alarm cards backed by AlarmStorage and
 * AlarmScheduler. Adding an alarm runs a chain of checks: exact-alarm scheduling, then
 * notifications, then overlay drawing. Each missing grant shows a dialog or opens a settings
 * screen, and the chain resumes from a result callback or, through pending flags, from onResume.
 * The alarm returned by NewClockActivity is scheduled, merged into alarmItems by time, saved and
 * redrawn. Weather resolves a city from a one-shot location fix or falls back to a fixed city, and
 * keeps the live result in currentWeatherState, which every clock tick repaints.
 */
package com.fenrizo.ptclock.ui.main.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ads.AdKeys
import com.fenrizo.ptclock.alarm.AlarmScheduler
import com.fenrizo.ptclock.alarm.AlarmStorage
import com.fenrizo.ptclock.alarm.ScheduledAlarm
import com.fenrizo.ptclock.databinding.FragmentHomeBinding
import com.fenrizo.ptclock.ui.main.activity.NewClockActivity
import com.fenrizo.ptclock.ui.main.base.BaseFragment
import com.fenrizo.ptclock.ui.main.model.HomeSection
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and binding throws if read outside
     * that window. Callbacks that may arrive later test _binding before touching views.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Both formatters are built once and reused on every clock tick. HH gives a 24-hour clock, so
     * nine in the evening shows as 21:00.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")
    /**
     * In-memory copy of the stored alarms, in display order. The cards built by renderAlarms
     * capture indexes into this list, so the list must not be reordered between a render and a
     * toggle click.
     */
    private val alarmItems = mutableListOf<ScheduledAlarm>()
    /**
     * The one permission or location dialog being tracked. Each dialog builder either dismisses it
     * or returns early while it is showing, and it is cleared on dismiss only if it still points
     * at that dialog.
     */
    private var permissionDialog: AlertDialog? = null
    /**
     * Both flags are raised before the user is sent to a system settings screen, so that onResume
     * can continue the add-alarm chain when the user returns.
     */
    private var pendingOpenAfterPermission = false
    private var pendingOpenAfterExactAlarmPermission = false
    /**
     * The current one-shot location client. stopLocationClient destroys it before a new one is
     * made and when the view goes away.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * The last weather shown. It starts as a placeholder with dashes and the sunny icon, and
     * because it lives on the fragment rather than the view, a recreated view repaints it on its
     * first tick.
     */
    private var currentWeatherState = WeatherState(
        text = "更新中",
        temperature = "--°C",
        iconRes = R.mipmap.home_weather_sunny_new
    )

    /**
     * Immutable snapshot of what the weather card shows; updates replace it whole.
     */
    private data class WeatherState(
        val text: String,
        val temperature: String,
        val iconRes: Int
    )

    /**
     * Runtime notification request on API 33 and above. A grant moves on to the overlay check; a
     * refusal only shows a warning and ends the chain.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            checkFloatingPermissionThenLaunch()
        } else {
            Toast.makeText(requireContext(), "未授予通知权限，闹钟响铃弹窗可能无法正常显示", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Either fine or coarse location counts as granted, the same rule hasLocationPermission uses.
     * A refusal still loads the fallback city's weather without that call's own toast, then shows
     * a separate notice.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val granted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
            permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        if (granted) {
            refreshCurrentLocationWeather(showToast = true)
        } else {
            refreshCityWeather(FALLBACK_WEATHER_CITY, FALLBACK_WEATHER_CITY, showToast = false)
            Toast.makeText(requireContext(), "未授权定位，将继续展示北京天气", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Receives the alarm chosen in NewClockActivity. A blank time means nothing usable came back,
     * so the result is dropped. Missing or blank extras fall back to defaults: repeat through
     * toHomeRepeatText, snooze and bell title to fixed labels, and vibrate to true.
     */
    private val newClockLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK || result.data == null) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        val time = data.getStringExtra(NewClockActivity.EXTRA_ALARM_TIME).orEmpty()
        val repeat = data.getStringExtra(NewClockActivity.EXTRA_ALARM_REPEAT).orEmpty()
        if (time.isBlank()) return@registerForActivityResult

        // The id is the current epoch milliseconds. triggerAtMillis is left at 0 here, and the
        // item that scheduleNext returns is the one that gets stored.
        val item = ScheduledAlarm(
            id = System.currentTimeMillis(),
            time = time,
            repeat = repeat.toHomeRepeatText(),
            date = data.getStringExtra(NewClockActivity.EXTRA_ALARM_DATE).orEmpty(),
            snooze = data.getStringExtra(NewClockActivity.EXTRA_ALARM_SNOOZE)?.ifBlank { "无" } ?: "无",
            bellTitle = data.getStringExtra(NewClockActivity.EXTRA_ALARM_BELL)?.ifBlank { "默认闹钟铃声" } ?: "默认闹钟铃声",
            bellUri = data.getStringExtra(NewClockActivity.EXTRA_ALARM_BELL_URI),
            vibrate = data.getBooleanExtra(NewClockActivity.EXTRA_ALARM_VIBRATE, true),
            enabled = true,
            triggerAtMillis = 0L
        )
        // A null return means no future trigger could be set, which the toast reports as a time
        // already past. In that case the alarm is neither stored nor shown.
        val scheduledItem = AlarmScheduler.scheduleNext(requireContext(), item)
        if (scheduledItem == null) {
            Toast.makeText(requireContext(), "该闹钟时间已过，请重新选择", Toast.LENGTH_SHORT).show()
            return@registerForActivityResult
        }
        // Times act as unique keys. A new alarm at an existing time cancels the old alarm's
        // schedule by its id and takes its slot, so adding 07:30 twice leaves one card, at the
        // first card's position.
        val existingIndex = alarmItems.indexOfFirst { it.time == scheduledItem.time }
        if (existingIndex >= 0) {
            AlarmScheduler.cancel(requireContext(), alarmItems[existingIndex].id)
            alarmItems[existingIndex] = scheduledItem
        } else {
            alarmItems.add(scheduledItem)
        }
        // Saving comes before rendering so the stored list and the cards match. saveAlarms also
        // deduplicates alarmItems again.
        saveAlarms()
        renderAlarms()
        Toast.makeText(requireContext(), "闹钟已设置", Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks AlarmScheduler to reschedule all stored alarms before the list is loaded and shown.
        AlarmScheduler.rescheduleAll(requireContext())
        refreshAlarmsFromStorage()
        binding.btnAddAlarm.setOnClickListener {
            handleAddAlarmClick()
        }
        // The background image and the layout share one handler, so a tap anywhere on the card
        // starts the weather flow.
        binding.ivWeatherCardBg.setOnClickListener { handleWeatherCardClick() }
        binding.layoutWeatherCard.setOnClickListener { handleWeatherCardClick() }
        // Starts the clock loop, then loads weather without toasts: for the current location if
        // permission is held, otherwise for the fallback city.
        observeClock()
        refreshWeatherForPermission(false)
    }

    /**
     * Returns from settings screens are handled here, with the exact-alarm case first. If that
     * flag was set, the chain resumes at the notification check or stops with a notice, and the
     * method returns without reloading alarms. Otherwise a pending overlay grant opens
     * NewClockActivity, and the alarm list is reloaded from storage.
     */
    override fun onResume() {
        super.onResume()
        if (pendingOpenAfterExactAlarmPermission) {
            pendingOpenAfterExactAlarmPermission = false
            if (AlarmScheduler.canScheduleExactAlarms(requireContext())) {
                checkNotificationPermissionThenLaunch()
            } else {
                Toast.makeText(requireContext(), "需要开启精确闹钟权限后才能保证准时响铃", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // If the user came back without granting overlay drawing, the flag stays set. A later
        // resume that finds the permission granted still opens the screen.
        if (pendingOpenAfterPermission && Settings.canDrawOverlays(requireContext())) {
            pendingOpenAfterPermission = false
            launchNewClock()
        }
        refreshAlarmsFromStorage()
    }

    /**
     * Ticks once per CLOCK_TICK_MS only while the view is at least STARTED. repeatOnLifecycle
     * cancels the loop on stop and restarts it on start, and the view lifecycle scope ends it
     * together with the view.
     */
    private fun observeClock() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (isActive) {
                    val now = LocalDateTime.now()
                    renderClock(now)
                    delay(CLOCK_TICK_MS)
                }
            }
        }
    }

    /**
     * Redraws the time, date, weekday and cached weather, and passes the hour (0 to 23) to
     * homeClockView.
     */
    private fun renderClock(now: LocalDateTime) {
        binding.tvWeatherTime.text = now.format(timeFormatter)
        binding.tvWeatherDate.text = now.format(dateFormatter)
        binding.tvWeatherWeekday.text = weekdayText(now)
        renderWeather(currentWeatherState)
        binding.homeClockView.setHour(now.hour)
    }

    /**
     * With permission, any open dialog is closed and a located refresh runs with toasts. Without
     * it, a dialog asks for permission.
     */
    private fun handleWeatherCardClick() {
        if (hasLocationPermission()) {
            permissionDialog?.dismiss()
            refreshCurrentLocationWeather(showToast = true)
        } else {
            showWeatherLocationDialog()
        }
    }

    private fun renderWeather(weather: WeatherState) {
        binding.tvWeatherState.text = weather.text
        binding.tvWeatherTemp.text = weather.temperature
        binding.ivWeatherIcon.setImageResource(weather.iconRes)
    }

    /**
     * dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes WEEKDAYS at
     * 0 to 6; Sunday gives index 6.
     */
    private fun weekdayText(now: LocalDateTime): String {
        return WEEKDAYS[now.dayOfWeek.value - 1]
    }

    /**
     * Skips the dialog and refreshes directly when permission is already held.
     */
    private fun showWeatherLocationDialog() {
        if (hasLocationPermission()) {
            refreshCurrentLocationWeather(showToast = true)
            return
        }
        permissionDialog?.dismiss()
        val dialogView = layoutInflater.inflate(R.layout.dialog_weather_location, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        // Cancel sets the city label to the fallback city only while permission is still missing.
        dialogView.findViewById<View>(R.id.btn_location_cancel).setOnClickListener {
            dialog.dismiss()
            if (!hasLocationPermission()) {
                binding.tvWeatherCity.text = FALLBACK_WEATHER_CITY
            }
        }
        dialogView.findViewById<View>(R.id.btn_location_confirm).setOnClickListener {
            dialog.dismiss()
            requestLocationPermission()
        }
        permissionDialog = dialog
        // The identity check matters because dismissing an older dialog after a newer one was
        // stored would otherwise clear the newer reference.
        dialog.setOnDismissListener {
            if (permissionDialog === dialog) {
                permissionDialog = null
            }
        }
        // The width is the screen width minus 40dp, capped at 345dp. For example, a screen 360dp
        // wide gives 320dp, and a screen 400dp wide gives 345dp.
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.72f)
        dialog.window?.setLayout(
            minOf(resources.displayMetrics.widthPixels - dp(40), dp(345)),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Requests fine and coarse location together. The system may grant only coarse, which
     * locationPermissionLauncher accepts.
     */
    private fun requestLocationPermission() {
        if (hasLocationPermission()) {
            refreshCurrentLocationWeather(showToast = true)
            return
        }
        locationPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    private fun refreshWeatherForPermission(showToast: Boolean) {
        if (hasLocationPermission()) {
            refreshCurrentLocationWeather(showToast)
        } else {
            refreshCityWeather(FALLBACK_WEATHER_CITY, FALLBACK_WEATHER_CITY, showToast = false)
        }
    }

    /**
     * Without permission it falls back to the fallback city with no toast. It returns quietly if
     * the fragment is no longer attached to a context.
     */
    private fun refreshCurrentLocationWeather(showToast: Boolean) {
        if (!hasLocationPermission()) {
            refreshCityWeather(FALLBACK_WEATHER_CITY, FALLBACK_WEATHER_CITY, showToast = false)
            return
        }
        // The application context outlives this fragment, so the SDK objects created with it do
        // not hold on to the activity.
        val appContext = context?.applicationContext ?: return
        binding.tvWeatherCity.text = "定位中"
        // Any earlier client is torn down first, so at most one location request is in flight.
        stopLocationClient()
        try {
            // Privacy consent flags are set on every call, before the client is constructed.
            AMapLocationClient.updatePrivacyShow(appContext, true, true)
            AMapLocationClient.updatePrivacyAgree(appContext, true)
            val client = AMapLocationClient(appContext).apply {
                setLocationOption(
                    AMapLocationClientOption().apply {
                        // Requests a one-shot, latest fix that includes address fields, allows
                        // cached results and uses an 8000 ms network timeout.
                        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                        isOnceLocation = true
                        isOnceLocationLatest = true
                        isNeedAddress = true
                        isLocationCacheEnable = true
                        httpTimeOut = 8000
                    }
                )
                // Runs when a fix arrives. It stops the client first, and drops the result if the
                // view is gone.
                setLocationListener { location ->
                    stopLocationClient()
                    if (_binding == null) return@setLocationListener
                    // A null or failed fix shows the fallback city and loads its weather. The
                    // toast appears only for refreshes started with showToast set.
                    if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
                        binding.tvWeatherCity.text = FALLBACK_WEATHER_CITY
                        refreshCityWeather(FALLBACK_WEATHER_CITY, FALLBACK_WEATHER_CITY, showToast = false)
                        if (showToast) {
                            Toast.makeText(requireContext(), "定位失败，已切换北京天气", Toast.LENGTH_SHORT).show()
                        }
                        return@setLocationListener
                    }
                    // The label takes the city, then the district, then the province, and is then
                    // suffix-trimmed. The weather query prefers the area code, then the district,
                    // the city and finally the fallback city. For example, with a blank city and a
                    // blank adCode, the district names both the label and the query.
                    val city = location.city.ifBlank { location.district.ifBlank { location.province } }.normalizeCityName()
                    val amapAdCode = location.adCode.ifBlank { location.district.ifBlank { location.city.ifBlank { FALLBACK_WEATHER_CITY } } }
                    // A fixed placeholder label is used when no name could be resolved, both on
                    // the card and as the display name for the weather call.
                    binding.tvWeatherCity.text = city.ifBlank { "当前" }
                    refreshCityWeather(amapAdCode, city.ifBlank { "当前" }, showToast)
                }
            }
            // Stored before startLocation so that the listener and stopLocationClient can reach
            // it.
            locationClient = client
            client.startLocation()
        } catch (_: Exception) {
            stopLocationClient()
            binding.tvWeatherCity.text = FALLBACK_WEATHER_CITY
            refreshCityWeather(FALLBACK_WEATHER_CITY, FALLBACK_WEATHER_CITY, showToast = false)
            if (showToast) {
                Toast.makeText(requireContext(), "定位服务不可用，已切换北京天气", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Requests live weather, not a forecast, for cityQuery, which may be an area code or a name.
     * displayCity is the label used when the result's city is blank. Failures keep the previous
     * weather on screen and show a toast only when showToast is set.
     */
    private fun refreshCityWeather(cityQuery: String, displayCity: String, showToast: Boolean) {
        val appContext = context?.applicationContext ?: return
        try {
            val weatherSearch = WeatherSearch(appContext)
            weatherSearch.query = WeatherSearchQuery(cityQuery, WeatherSearchQuery.WEATHER_TYPE_LIVE)
            weatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
                override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, errorCode: Int) {
                    // The result arrives after the search is started, so the view may be gone by
                    // then.
                    if (_binding == null) return
                    val live = result?.liveResult
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS && live != null) {
                        // The city returned by the service replaces the located name, after suffix
                        // trimming. If trimming leaves it blank, displayCity is shown instead.
                        val resolvedCity = live.city.ifBlank { displayCity }.normalizeCityName()
                        binding.tvWeatherCity.text = resolvedCity.ifBlank { displayCity }
                        // The state is stored as well as drawn, so the next clock tick repaints
                        // the same weather.
                        currentWeatherState = WeatherState(
                            text = live.weather.ifBlank { "未知" },
                            temperature = live.temperature.toTemperatureText(),
                            iconRes = weatherIcon(live.weather)
                        )
                        renderWeather(currentWeatherState)
                    } else if (showToast) {
                        Toast.makeText(requireContext(), "天气获取失败，请稍后再试", Toast.LENGTH_SHORT).show()
                    }
                }

                // Only live weather is queried here, so forecast callbacks are ignored.
                override fun onWeatherForecastSearched(result: LocalWeatherForecastResult?, errorCode: Int) = Unit
            })
            weatherSearch.searchWeatherAsyn()
        } catch (_: Exception) {
            // Exceptions thrown while building or starting the search show a toast only when asked
            // for and while the view exists.
            if (showToast && _binding != null) {
                Toast.makeText(requireContext(), "天气服务不可用，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Matching is by substring, in order: the first marker maps to the sunny icon and the second
     * to partly cloudy. A text containing both picks sunny, and anything else, including null,
     * gets the cloudy icon.
     */
    private fun weatherIcon(weather: String?): Int {
        val value = weather.orEmpty()
        return when {
            "晴" in value -> R.mipmap.home_weather_sunny_new
            "云" in value -> R.mipmap.home_weather_partly_cloudy_new
            else -> R.mipmap.home_weather_cloudy_new
        }
    }

    /**
     * Blank text becomes the dash placeholder. Values that already carry a degree mark are kept,
     * with the single-character Celsius sign expanded to °C. Bare numbers get °C appended, so "25"
     * becomes "25°C".
     */
    private fun String.toTemperatureText(): String {
        val value = trim()
        if (value.isBlank()) return "--°C"
        if ("°" in value || "℃" in value) {
            return value.replace("℃", "°C")
        }
        return "$value°C"
    }

    /**
     * Each suffix is checked once, in order, and removed only when it is at the very end. A name
     * made of nothing but a suffix becomes blank, which callers replace with displayCity or the
     * placeholder label.
     */
    private fun String.normalizeCityName(): String {
        return trim()
            .removeSuffix("市")
            .removeSuffix("区")
            .removeSuffix("县")
    }

    /**
     * onDestroy after stopLocation releases the client, and nulling the field makes a second call
     * do nothing.
     */
    private fun stopLocationClient() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    /**
     * Either grant is enough, the same rule the request launcher accepts.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Step one of the add-alarm chain is exact alarms, followed by notifications, then overlay
     * drawing, and only then NewClockActivity. Each missing grant shows a dialog whose open action
     * resumes the chain at the matching step.
     */
    private fun handleAddAlarmClick() {
        if (!AlarmScheduler.canScheduleExactAlarms(requireContext())) {
            showExactAlarmPermissionDialog()
            return
        }
        checkNotificationPermissionThenLaunch()
    }

    private fun checkNotificationPermissionThenLaunch() {
        if (!canPostNotifications()) {
            showNotificationPermissionDialog()
            return
        }
        checkFloatingPermissionThenLaunch()
    }

    private fun checkFloatingPermissionThenLaunch() {
        if (Settings.canDrawOverlays(requireContext())) {
            launchNewClock()
        } else {
            showFloatingPermissionDialog()
        }
    }

    /**
     * Before API 33 there is no runtime notification permission, so it counts as granted.
     */
    private fun canPostNotifications(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun showExactAlarmPermissionDialog() {
        showAlarmPermissionDialog(
            title = "开启精确定时权限",
            message = "系统当前未授予精确定时权限,定时\n任务可能无法准时执行。请先开启“精\n确闹钟/精确定时”权限。",
            onOpen = { openExactAlarmPermission() }
        )
    }

    /**
     * On API 33 and above the open button requests the runtime permission. Older versions skip
     * straight to the overlay check.
     */
    private fun showNotificationPermissionDialog() {
        showAlarmPermissionDialog(
            title = "开启通知权限",
            message = "开启通知权限,后台长时间保活哦,(返回主界面后会提\n示打开通知权限~)",
            onOpen = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    checkFloatingPermissionThenLaunch()
                }
            }
        )
    }

    /**
     * Shared dialog for the exact-alarm and notification prompts. It reuses the overlay dialog's
     * layout with the title, message and button text replaced, and dismisses any tracked dialog
     * first.
     */
    private fun showAlarmPermissionDialog(title: String, message: String, onOpen: () -> Unit) {
        permissionDialog?.dismiss()
        val dialogView = layoutInflater.inflate(R.layout.dialog_floating_permission, null)
        dialogView.findViewById<TextView>(R.id.tv_permission_title).apply {
            text = title
            typeface = Typeface.DEFAULT_BOLD
        }
        dialogView.findViewById<TextView>(R.id.tv_permission_message).text = message
        dialogView.findViewById<TextView>(R.id.btn_permission_open).text = "开启"

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        dialogView.findViewById<View>(R.id.btn_permission_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.btn_permission_open).setOnClickListener {
            dialog.dismiss()
            onOpen()
        }
        permissionDialog = dialog
        dialog.setOnDismissListener {
            if (permissionDialog === dialog) {
                permissionDialog = null
            }
        }
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.65f)
        dialog.window?.setLayout(dp(310), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The flag is raised before leaving so that onResume can resume the chain. When there is no
     * settings intent, the flag is cleared and the chain restarts at once; when the launch throws,
     * the flag is cleared and a warning is shown.
     */
    private fun openExactAlarmPermission() {
        pendingOpenAfterExactAlarmPermission = true
        val intent = AlarmScheduler.exactAlarmSettingsIntent(requireContext())
        try {
            if (intent != null) {
                startActivity(intent)
            } else {
                pendingOpenAfterExactAlarmPermission = false
                handleAddAlarmClick()
            }
        } catch (_: Exception) {
            pendingOpenAfterExactAlarmPermission = false
            Toast.makeText(requireContext(), "未找到精确闹钟权限设置", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike the other dialogs, this one does not replace a dialog that is showing; it returns
     * early instead.
     */
    private fun showFloatingPermissionDialog() {
        if (permissionDialog?.isShowing == true) return
        val dialogView = layoutInflater.inflate(R.layout.dialog_floating_permission, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        dialogView.findViewById<View>(R.id.btn_permission_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(R.id.btn_permission_open).setOnClickListener {
            dialog.dismiss()
            // Set before settings open, so that onResume launches NewClockActivity once overlay
            // drawing is allowed.
            pendingOpenAfterPermission = true
            openFloatingWindowPermission()
        }

        permissionDialog = dialog
        dialog.setOnDismissListener {
            if (permissionDialog === dialog) {
                permissionDialog = null
            }
        }
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.65f)
        dialog.window?.setLayout(dp(310), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Tries the per-app overlay screen first, then the general overlay list if that screen is
     * missing or refused.
     */
    private fun openFloatingWindowPermission() {
        val packageUri = Uri.parse("package:${requireContext().packageName}")
        val appIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
        try {
            startActivity(appIntent)
        } catch (_: ActivityNotFoundException) {
            tryOpenGeneralOverlaySettings()
        } catch (_: SecurityException) {
            tryOpenGeneralOverlaySettings()
        }
    }

    private fun tryOpenGeneralOverlaySettings() {
        try {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
        } catch (_: Exception) {
            Toast.makeText(requireContext(), "未找到悬浮窗权限设置", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * NewClockActivity opens inside the runAfterHostTransitionAd callback for
     * AdKeys.HALF_NEW_CLOCK. The view may be gone by the time it runs, so _binding is checked
     * first.
     */
    private fun launchNewClock() {
        runAfterHostTransitionAd(AdKeys.HALF_NEW_CLOCK) {
            if (_binding == null) return@runAfterHostTransitionAd
            newClockLauncher.launch(Intent(requireContext(), NewClockActivity::class.java))
        }
    }

    /**
     * Storage may hold several alarms at the same time. The duplicates dropped by
     * uniqueAlarmsByTime have their schedules cancelled by id, and storage is rewritten only when
     * something was dropped.
     */
    private fun refreshAlarmsFromStorage() {
        val loadedItems = AlarmStorage.load(requireContext())
        val uniqueItems = uniqueAlarmsByTime(loadedItems)
        if (uniqueItems.size != loadedItems.size) {
            val keptIds = uniqueItems.map { it.id }.toSet()
            loadedItems.filterNot { keptIds.contains(it.id) }.forEach { AlarmScheduler.cancel(requireContext(), it.id) }
            AlarmStorage.save(requireContext(), uniqueItems)
        }
        alarmItems.clear()
        alarmItems.addAll(uniqueItems)
        renderAlarms()
    }

    // One alarm per time: the last one wins, placed where that time first appeared.
    private fun uniqueAlarmsByTime(alarms: List<ScheduledAlarm>): MutableList<ScheduledAlarm> {
        // LinkedHashMap keeps each key's first insertion position when its value is replaced. For
        // example, [A 07:00, B 08:00, C 07:00] becomes [C, B].
        val byTime = LinkedHashMap<String, ScheduledAlarm>()
        for (alarm in alarms) {
            byTime[alarm.time] = alarm
        }
        return byTime.values.toMutableList()
    }

    /**
     * Cards are rebuilt from scratch on every render, so each card's captured index matches
     * alarmItems as it was at that render.
     */
    private fun renderAlarms() {
        val hasAlarms = alarmItems.isNotEmpty()
        updateClockLayout(hasAlarms)
        binding.layoutAlarmSection.visibility = if (hasAlarms) View.VISIBLE else View.GONE
        binding.alarmListContainer.removeAllViews()
        alarmItems.forEachIndexed { index, item ->
            binding.alarmListContainer.addView(createAlarmCard(index, item))
        }
    }

    /**
     * The clock shrinks to 200dp with a 14dp top margin when alarms are listed; otherwise it is
     * 300dp with a 39dp margin. The early return avoids a relayout when nothing changed.
     */
    private fun updateClockLayout(hasAlarms: Boolean) {
        val clockSize = dp(if (hasAlarms) 200 else 300)
        val clockTopMargin = dp(if (hasAlarms) 14 else 39)
        val layoutParams = binding.homeClockView.layoutParams as ConstraintLayout.LayoutParams
        if (layoutParams.width == clockSize && layoutParams.height == clockSize && layoutParams.topMargin == clockTopMargin) return

        layoutParams.width = clockSize
        layoutParams.height = clockSize
        layoutParams.topMargin = clockTopMargin
        binding.homeClockView.layoutParams = layoutParams
    }

    /**
     * Builds a 100dp card with a 4dp gap above every card but the first. It layers a background
     * image, the time, the repeat text and a switch at the right edge, and tapping the card or the
     * switch toggles the same alarm.
     */
    private fun createAlarmCard(index: Int, item: ScheduledAlarm): View {
        val context = requireContext()
        val card = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(100)
            ).apply {
                if (index > 0) topMargin = dp(4)
            }
        }

        card.addView(
            ImageView(context).apply {
                setImageResource(R.mipmap.home_alarm_card_new)
                scaleType = ImageView.ScaleType.FIT_XY
            },
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        card.addView(
            TextView(context).apply {
                text = item.time
                includeFontPadding = false
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 31f)
                typeface = Typeface.DEFAULT_BOLD
            },
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = dp(30)
                topMargin = dp(10)
            }
        )

        card.addView(
            TextView(context).apply {
                // The stored repeat text is mapped again, so blank labels and the other one-time
                // label show the short one-time label.
                text = item.repeat.toHomeRepeatText()
                includeFontPadding = false
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            },
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = dp(30)
                topMargin = dp(51)
            }
        )

        val switchView = ImageView(context).apply {
            contentDescription = if (item.enabled) "关闭闹钟" else "开启闹钟"
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(
                if (item.enabled) R.mipmap.home_alarm_switch_on_new
                else R.mipmap.home_alarm_switch_off_new
            )
        }
        switchView.setOnClickListener { toggleAlarm(index, item) }
        card.setOnClickListener { toggleAlarm(index, item) }
        card.addView(
            switchView,
            FrameLayout.LayoutParams(dp(40), dp(22), Gravity.CENTER_VERTICAL or Gravity.END).apply {
                rightMargin = dp(24)
            }
        )
        return card
    }

    /**
     * Disabling cancels the schedule by id. Enabling needs exact-alarm permission and a future
     * trigger from scheduleNext, and if either is missing the alarm stays off with a toast. The
     * result replaces the item at index and is then saved and redrawn.
     */
    private fun toggleAlarm(index: Int, oldItem: ScheduledAlarm) {
        val context = requireContext()
        val newItem = if (oldItem.enabled) {
            AlarmScheduler.cancel(context, oldItem.id)
            // triggerAtMillis is reset whenever the alarm ends up disabled.
            oldItem.copy(enabled = false, triggerAtMillis = 0L)
        } else {
            if (!AlarmScheduler.canScheduleExactAlarms(context)) {
                Toast.makeText(context, "需要开启精确闹钟权限后才能开启闹钟", Toast.LENGTH_SHORT).show()
                oldItem.copy(enabled = false, triggerAtMillis = 0L)
            } else {
                val scheduledItem = AlarmScheduler.scheduleNext(context, oldItem.copy(enabled = true))
                if (scheduledItem == null) {
                    Toast.makeText(context, "该闹钟时间已过，请重新设置", Toast.LENGTH_SHORT).show()
                    oldItem.copy(enabled = false, triggerAtMillis = 0L)
                } else {
                    scheduledItem
                }
            }
        }
        alarmItems[index] = newItem
        saveAlarms()
        renderAlarms()
    }

    /**
     * Deduplicates the in-memory list as well, so it matches what was saved.
     */
    private fun saveAlarms() {
        val uniqueItems = uniqueAlarmsByTime(alarmItems)
        alarmItems.clear()
        alarmItems.addAll(uniqueItems)
        AlarmStorage.save(requireContext(), uniqueItems)
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, dp(40) is 110 + 0.5, giving 110, and dp(345)
     * is 948.75 + 0.5, giving 949.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * The long one-time label and blank text both become the short one-time label; any other
     * repeat text is kept as it is.
     */
    private fun String.toHomeRepeatText(): String {
        return if (this == "仅此一次") "仅一次" else ifBlank { "仅一次" }
    }

    /**
     * The dialogs and the location client are shut down before _binding is cleared, and any
     * callback that still arrives finds a null binding.
     */
    override fun onDestroyView() {
        permissionDialog?.dismiss()
        permissionDialog = null
        stopLocationClient()
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SECTION = "arg_section"
        private const val CLOCK_TICK_MS = 1000L
        private const val FALLBACK_WEATHER_CITY = "北京"
        private val WEEKDAYS = arrayOf(
            "星期一",
            "星期二",
            "星期三",
            "星期四",
            "星期五",
            "星期六",
            "星期日"
        )

        /**
         * Stores the section's enum name in the arguments under ARG_SECTION.
         */
        fun newInstance(section: HomeSection): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SECTION, section.name)
                }
            }
        }
    }
}
