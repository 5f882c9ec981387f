// Stand-in for the Umeng push SDK (see UMConfigure): the activity a tapped notification opens. The
// push service hands the message as the intent extra "body"; this stand-in passes the intent on.
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
