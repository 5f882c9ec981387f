// Stand-in for HandyGridView 1.2 (not served by any registry reachable here): only the members this app calls.
package com.huxq17.handygridview.scrollrunner;

public interface OnItemMovedListener {
    void onItemMoved(int from, int to);

    boolean isFixed(int position);
}
