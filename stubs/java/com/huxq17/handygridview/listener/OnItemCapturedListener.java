// Stand-in for HandyGridView 1.2 (not served by any registry reachable here): only the members this app calls.
package com.huxq17.handygridview.listener;

import android.view.View;

public interface OnItemCapturedListener {
    void onItemCaptured(View v, int position);

    void onItemReleased(View v, int position);
}
