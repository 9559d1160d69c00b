/*
 * Holds the debug switch and the two server base addresses it chooses between.
 */
package cn.dravavel.app.constant;

public class Constants {
    public static boolean IS_DEBUG = true;

    public static final String SERV_BASE_URL = "https://app.vendor.example/";

    public static final String SERV_BASE_URL_TEST = "https://apptest.vendor.example/";

}
