/*
 * Holds the base URLs and the mutable static values shared by the API layer. getHost turns Api's
 * hostType into the base URL that Retrofit is built with.
 */
package com.university.link.base.api;

/**
 * @Description: 用来统一管理Api的常量
 */
public class ApiConstants {
    //测试服地址
    public static String TEST_HOST = "http://api.university.example";
    //正式服地址
    public static String APP_HOST = "http://api.university.example";
    //正式服地址录课
    public static String APP_COURSE_HOST = "http://api.university.example";


    //腾讯地址
    public static final String ID_CARD_HOST = "https://api.youtu.qq.com/";
    //百度
    public static final String BAIDU_HOST = "http://www.baidu.com/";

    public static String mobile = "" ;

    public static String imei = "" ;

    public static String account = "";

    /**
     * Hosts 3 and 4 share APP_HOST and differ only in the Content-Type header that Api adds. Any
     * unmapped value, such as 0, returns an empty string, which Api cannot use as a base URL.
     */
    public static String getHost(int hostType) {
        String host;
        switch (hostType) {
            case 1:
                host = TEST_HOST;
                break;
            case 2:
                host = ID_CARD_HOST;
                break;
            case 3:
                host = APP_HOST;
                break;
            case 4:
                host = APP_HOST;
                break;
            case 5:
                host = APP_COURSE_HOST;
                break;
            default:
                host = "";
                break;
        }
        return host;
    }
}
