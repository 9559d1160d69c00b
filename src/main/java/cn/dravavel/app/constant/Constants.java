package cn.dravavel.app.constant;

public class Constants {
    public static boolean IS_DEBUG = true;

    public static final String SERV_BASE_URL = "http://app.vendor.example/";

    public static final String SERV_BASE_URL_TEST = "http://apptest.vendor.example/";

}
