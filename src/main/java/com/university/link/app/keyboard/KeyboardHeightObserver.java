package com.university.link.app.keyboard;

/**
 * Callback to notify when a keyboard height has changed.
 */
public interface KeyboardHeightObserver {
    /**
     * Receives the new keyboard height together with an orientation value each time the height
     * changes.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
