/*
 * Formats the current moment with a caller-supplied SimpleDateFormat pattern in the default locale
 * and time zone, building a new formatter on each call.
 */
package cn.quanonix.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static final String TIME_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT_HMS ="HH:mm:ss";

    public static String getCurrentSystemTime(String timeFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        Date date =new Date();
        return dateFormat.format(date);
    }
}
