// Stand-in for CircleDialog 2.x (not served by any registry reachable here): only the members this app calls.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public abstract class ConfigDialog {
    public abstract void onConfig(DialogParams params);
}
