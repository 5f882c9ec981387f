// Stand-in for SmartRefreshLayout 1.1 (not served by any registry reachable here): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshFooter {
    @NonNull
    View getView();
}
