/*
 * Makes the given activity's status bar translucent so its content can draw beneath it.
 */
package cn.dravavel.app.utils;

import android.app.Activity;
import android.view.WindowManager;

public class SystemBarUtil {
    public static void setMyStyle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
