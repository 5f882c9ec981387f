/*
 * What presenters call back on their screen: show or stop loading, and show an error message.
 */
package com.university.common.base;

public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
