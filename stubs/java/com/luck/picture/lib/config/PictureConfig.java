// Stand-in for PictureSelector 2.2 (not served by any registry reachable here): only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    /** Result extra that may carry an ArrayList<LocalMedia> (read by PictureSelector.obtainMultipleResult). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
