// Stand-in for Android-PickerView 4.1 (not served by any registry reachable here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * One to three linked wheels. Items show getPickerViewText() when they implement IPickerViewData,
 * else toString(). Changing a level resets the levels below it to their first item.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(picker == wheel1, picker != wheel3);
                if (OptionsPickerView.this.options.optionsSelectChangeListener != null) {
                    OptionsPickerView.this.options.optionsSelectChangeListener.onOptionsSelectChanged(
                            wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
                }
            }
        };
        wheel1.setOnValueChangedListener(onChange);
        wheel2.setOnValueChangedListener(onChange);
        wheel3.setOnValueChangedListener(onChange);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(wheel1, items1);
        wheel1.setValue(options.option1);
        refresh(true, true);
    }

    private void refresh(boolean level2, boolean level3) {
        if (level2) {
            fill(wheel2, at(items2, wheel1.getValue()));
            wheel2.setValue(0);
        }
        if (level3) {
            fill(wheel3, at(at(items3, wheel1.getValue()), wheel2.getValue()));
            wheel3.setValue(0);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        List<String> labels = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                labels.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        setLabels(wheel, labels);
    }

    @Override
    protected void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(),
                    wheel3.getValue(), clickView);
        }
    }
}
