// Stand-in for CircleDialog 2.x (not served by any registry reachable here): only the members this app calls.
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** Window animation style; 0 keeps the default. */
    public int animStyle;
}
