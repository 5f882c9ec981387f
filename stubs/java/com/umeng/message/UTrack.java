// Stand-in for the Umeng push SDK (see UMConfigure): only the calls this app makes.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
