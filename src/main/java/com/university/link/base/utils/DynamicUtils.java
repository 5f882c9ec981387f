/*
 * Finds a feed item's index by its dynamic id.
 */
package com.university.link.base.utils;

import com.university.link.app.bean.RecommBean;

import java.util.List;

public class DynamicUtils {

    /**
     * @return the index of the item whose dynamic id is dynamicId, or -1 when there is none
     */
    public static int getDynamicPositionWithId(List<RecommBean> list, String dynamicId) {
        if (list == null || dynamicId == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            // The first match wins on duplicate ids. Calling equals on dynamicId tolerates items
            // with a null id.
            if (dynamicId.equals(list.get(i).getDynamic_id())) {
                return i;
            }
        }
        return -1;
    }
}
