/*
 * Bundles one function entry's type, title, id and icon, all set through the single constructor,
 * so no instance can be made without supplying all four.
 */
package com.university.link.app.bean;

import java.util.List;

public class MainFunctionBean {

    public int fType;
    public String fTitle;
    public int fId;
    public String fIcon;

    public MainFunctionBean(int fType, String fTitle, int fId, String fIcon){
        this.fType = fType;
        this.fTitle = fTitle;
        this.fId = fId;
        this.fIcon = fIcon;
    }

    public class Functions{
        List<MainFunctionBean> functions;
    }
}
