/*
 * Process-wide registry of SharedPreferences files, together with the key names used in them.
 * getInstance returns the shared ConfigSPF. getConfigSPF opens a named file in MODE_PRIVATE with
 * the application context on its first request and stores it in spfMap. Later calls with the same
 * name return that same object without reopening the file.
 */
package com.university.link.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.university.link.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ConfigSPF {

    private Map<String,SharedPreferences> spfMap=new HashMap<String, SharedPreferences>();

    private static ConfigSPF configSPF;

    private SharedPreferences preferences ;

    private Context ctx ;

    // 消息
    public static final String UNREAD_MESSAGE = "unread_message";

    public static final String USER_INFO="userInfo";
    public static final String USER_NAME="USER_NAME";
    public static final String USER_PSW="USER_PSW";


    public static final String dynamic_id= "dynamic_id";


    public static ConfigSPF getInstance() {
        if (configSPF == null) {
            synchronized (ConfigSPF.class) {
                configSPF = new ConfigSPF();
            }
        }
        return configSPF;
    }

    public SharedPreferences getConfigSPF(String spfName) {

        if (spfMap.containsKey(spfName)) {
            return spfMap.get(spfName);
        } else {

            ctx = MyApplication.getAppContext();

            SharedPreferences sp=ctx.getSharedPreferences(spfName,
                    Context.MODE_PRIVATE);
            spfMap.put(spfName, sp);
            return sp;
        }

    }

}
