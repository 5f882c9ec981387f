// Stand-in for Android-PickerView 4.1 (not served by any registry reachable here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Wheels for year (1900-2100), month, day, hours, minutes, seconds; setType hides some. Starts at now. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar now = Calendar.getInstance();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheels[0] || picker == wheels[1]) {
                    fixDays();
                }
                if (TimePickerView.this.options.timeSelectChangeListener != null) {
                    TimePickerView.this.options.timeSelectChangeListener.onTimeSelectChanged(getDate());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = addWheel();
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(MAX[i]);
            wheel.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // With no setType call, all six wheels show here, whereas the real library's default
            // type shows only year, month and day.
            wheel.setVisibility(options.type == null || options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener(onChange);
            wheels[i] = wheel;
        }
        fixDays();
    }

    private void fixDays() {
        Calendar month = new GregorianCalendar(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return calendar.getTime();
    }

    @Override
    protected void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getDate(), clickView);
        }
    }
}
