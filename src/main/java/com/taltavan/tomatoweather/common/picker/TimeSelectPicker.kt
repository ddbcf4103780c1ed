/*
 * Shows a dialog with an hour wheel and a minute wheel and reports the chosen pair to a listener.
 * The option lists are built at construction. setTime seeds the fields. initView binds the wheels,
 * loads the lists and moves each wheel to the seeded values. Moving a wheel overwrites its field;
 * confirm passes both fields to the listener and dismisses, while cancel only dismisses.
 */
package com.taltavan.tomatoweather.common.picker

import android.os.Bundle
import android.view.View
import com.dordenia.common.app.BaseDialogFragment
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import java.util.Locale

/**
 * Dialog for picking an hour and minute. The hour list depends on isEvening and is fixed when the
 * dialog is constructed. The default gives the no-argument constructor that the framework uses to
 * re-create the dialog.
 */
class TimeSelectPicker(private val isEvening: Boolean = false) : BaseDialogFragment() {
    /**
     * Holds the seeded time and then each wheel's latest value; confirm reads these fields, not
     * the wheels.
     */
    private var hour = 0
    private var minute = 0
    private var hourPicker: KiiSectionPicker<TimeOption>? = null
    private var minutePicker: KiiSectionPicker<TimeOption>? = null
    private val hourItems: ArrayList<TimeOption> = ArrayList()
    private val minuteItems: ArrayList<TimeOption> = ArrayList()

    private var listener: OnTimeSelectedListener? = null

    init {
        this.initHourItems()
        this.initMinuteItems()
    }

    fun setOnTimeSelectedListener(listener: OnTimeSelectedListener?) {
        this.listener = listener
    }

    private fun formatTime(time: Int): String {
        // The pattern comes from StringDecoder at runtime; the result becomes each option's label,
        // formatted in the default locale.
        return String.format(Locale.getDefault(), StringDecoder.decode("FAYHVg=="), time)
    }

  /**
   * Finds the list index whose value matches each field; a value with no matching option leaves
   * that wheel where it is.
   */
  private fun syncPickerValues() {
    // 同步小时
    hourItems.forEachIndexed { index, item ->
      if (hour == item.value) {
        hourPicker?.setValue(index)
      }
    }
    // 同步分钟
    minuteItems.forEachIndexed { index, item ->
      if (minute == item.value) {
        minutePicker?.setValue(index)
      }
    }
  }
  private fun initMinuteItems() {
        minuteItems.clear()
        // Sixty options with values 0 through 59, so a minute's index equals its value.
        for (index in 0..<60) {
            this.minuteItems.add(TimeOption(formatTime(index), index))
        }
    }

    private fun initHourItems() {
        this.hourItems.clear()
        // Ranges are end-exclusive: evening gives hours 18 to 23 (6 options), otherwise 1 to 17
        // (17 options).
        val start = if (this.isEvening) 18 else 1
        val end = if (this.isEvening) 24 else 18
        for (index in start..<end) {
            this.hourItems.add(TimeOption(formatTime(index), index))
        }
    }

    /**
     * Only the fields change; the wheels move to these values only when initView later runs
     * syncPickerValues, so call this before the view is created.
     */
    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    override fun getLayoutId(): Int {
        return R.layout.time_select_picker
    }

    override fun initView(view: View, bundle: Bundle?) {
        hourPicker = view.findViewById(R.id.time_select_content_wheel_hour)
        minutePicker = view.findViewById(R.id.time_select_content_wheel_minute)
        hourPicker?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeOption> {
            override fun onValueChanged(picker: KiiSectionPicker<TimeOption>, oldValue: TimeOption, newValue: TimeOption) {
                hour = newValue.value
            }
        })
        minutePicker?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeOption> {
            override fun onValueChanged(picker: KiiSectionPicker<TimeOption>, oldValue: TimeOption, newValue: TimeOption) {
                minute = newValue.value
            }
        })
        view.findViewById<View>(R.id.select_remind_time_cancel_view)
            ?.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    dismissAllowingStateLoss()
                }
            })
        view.findViewById<View>(R.id.select_remind_time_confirm_view)
            ?.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    // If no wheel moved, these are the setTime values, even when that hour is not
                    // in the hour list.
                    listener?.onTimeSelected(this@TimeSelectPicker.hour, this@TimeSelectPicker.minute)
                    dismissAllowingStateLoss()
                }
            })

        // The range is index-based, so the maximum is size minus one, for example 16 for the 17
        // daytime hours.
        hourPicker?.setMaxValue(hourItems.size - 1)
        hourPicker?.setMinValue(0)
        hourPicker?.setDisplayedValues(this.hourItems)
        hourPicker?.setWrapSelectorWheel(false)
        minutePicker?.setMaxValue(minuteItems.size - 1)
        minutePicker?.setMinValue(0)
        minutePicker?.setDisplayedValues(this.minuteItems)
        // Runs last, after both wheels have their ranges and items, so the indexes it sets refer
        // to the loaded lists.
        syncPickerValues()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called only on confirm, before the dialog is dismissed.
     */
    interface OnTimeSelectedListener {
        fun onTimeSelected(hour: Int, minute: Int)
    }
}
