/*
 * Builds, in code, a dialog of five number pickers (year, month, day, hour, minute) and a confirm
 * button. The constructor parses the bounds, starts the selection at the end date and builds the
 * dialog, but only setSelectedDate fills the pickers and shows it. The bounds set only the year
 * picker's range, while the day picker's maximum follows the chosen year and month. On confirm the
 * picked values become one Calendar, the dialog closes and the listener gets the formatted string.
 */
package org.solrirel.litebrowser.password.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog to pick a date (and time) between a start and an end date ("yyyy-MM-dd HH:mm"). The
 * picked value reaches the listener as "yyyy-MM-dd HH:mm" when the user confirms.
 */
public class DateTimePicker {

    public interface DateSelectListener {
        void onDateSelected(String dateStr);
    }

    /**
     * Used both to parse inputs longer than ten characters and to format every confirmed result.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final DateSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public DateTimePicker(Context context, DateSelectListener listener, String startDate, String endDate,
                          Activity activity) {
        this.activity = activity;
        this.listener = listener;
        // An unreadable start falls back to the epoch, so the year picker then begins at 1970; an
        // unreadable end falls back to the current time.
        start.setTime(parse(startDate, new Date(0)));
        end.setTime(parse(endDate, new Date()));
        selected.setTime(end.getTime());
        initDialog(context);
    }

    private static Date parse(String text, Date fallback) {
        try {
            // The pattern is chosen by length: "2020-05-01 08:30" (16 characters) uses FORMAT,
            // "2020-05-01" (10) uses the date-only pattern. Null text throws inside parse and is
            // caught, so it also returns the fallback.
            SimpleDateFormat f = new SimpleDateFormat(text != null && text.length() > 10 ? FORMAT : "yyyy-MM-dd",
                    Locale.US);
            return f.parse(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    private NumberPicker addPicker(LinearLayout row, int min, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are scrolled rather than typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives each visible picker an equal share of the row.
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void initDialog(Context context) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // Day starts at 1..31 and is narrowed by updateDayRange once a year and month are known.
        yearPicker = addPicker(row, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        monthPicker = addPicker(row, 1, 12);
        dayPicker = addPicker(row, 1, 31);
        hourPicker = addPicker(row, 0, 23);
        minutePicker = addPicker(row, 0, 59);
        // Only year and month change a month's length, so only those two pickers get this
        // listener.
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(dayRange);
        monthPicker.setOnValueChangedListener(dayRange);
        root.addView(row);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month picker is 1-based and Calendar months are 0-based, hence the minus one;
        // clear() and day 1 keep leftover fields out. For 2024 and month 2 the maximum is 29, for
        // 2023 it is 28. Lowering the maximum pulls a larger current day down to it.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void fillPickers() {
        yearPicker.setValue(selected.get(Calendar.YEAR));
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        // The day range must match the selected month before the day is set; otherwise a maximum
        // left at 28 from an earlier month would clamp a selected 31.
        updateDayRange();
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(selected.get(Calendar.MINUTE));
    }

    /** Shows the picker with the given date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm") selected. */
    public void setSelectedDate(String date) {
        // An unreadable or null date keeps the previous selection.
        selected.setTime(parse(date, selected.getTime()));
        fillPickers();
        // The dialog is not shown over an activity that is finishing.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private void confirm() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() zeroes seconds and milliseconds, so the stored selection is exact to the minute.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
        selected.setTime(c.getTime());
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onDateSelected(new SimpleDateFormat(FORMAT, Locale.US).format(c.getTime()));
        }
    }

    public void setTimeVisible(boolean visible) {
        // Hidden pickers keep their values, and confirm still reads them.
        hourPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setYearVisible(boolean visible) {
        yearPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
