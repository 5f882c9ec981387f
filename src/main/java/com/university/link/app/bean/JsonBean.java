/*
 * Holds one province parsed from province.json with its cities and each city's areas. Through
 * IPickerViewData the picker shows the province name as the row text.
 */
package com.university.link.app.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of the asset province.json: [{"name":..,"city":[{"name":..,"area":[..]}]}].
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        // Returns the stored list as is, so it is null when the field was never filled.
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
