// Stand-in for CircleDialog 2.x (not served by any registry reachable here): only the members this app calls.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
