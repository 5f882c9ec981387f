// Stand-in for the Umeng push SDK (see UMConfigure): only the calls this app makes.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
