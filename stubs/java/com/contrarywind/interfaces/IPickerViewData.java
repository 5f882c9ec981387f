// Stand-in for Android-PickerView 4.1 (not served by any registry reachable here): only the members this app calls.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
