/*
 * Formats a date with Android's DateFormat, then fills in milliseconds. Each run of 'f' in that
 * output is replaced by the millisecond value, zero-padded to the run's length. padNumber does the
 * padding. The result is a SpannedString when the format was Spanned, otherwise a plain String.
 */
package cn.uc.gamesdk.log;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CustomDateFormat {
    public static final char MILLIS_CHAR = 'f';

    /**
     * 格式化日期
     * 
     * @param inFormat
     *            格式化字符串
     * @param dateTime
     *            日期对象
     * @return 格式化后日期字符串
     */
    public static final CharSequence formatDate(CharSequence inFormat,
            Date dateTime) {
        Calendar c = new GregorianCalendar();
        c.setTime(dateTime);

        SpannableStringBuilder s = new SpannableStringBuilder(DateFormat
                .format(inFormat, c));
        int count;
        int len = s.length();
        for (int cur = 0; cur < len; cur += count) {
            count = 1;
            char ch = s.charAt(cur);
            // Extends count over the run of identical characters starting at cur, so 'fff' is
            // handled as one field of width 3.
            while ((cur + count) < len && s.charAt(cur + count) == ch) {
                count += 1;
            }

            String replacement = null;
            switch (ch) {
            case MILLIS_CHAR:
                replacement = padNumber(c.get(Calendar.MILLISECOND), count);
                break;
            default:
                break;
            }
            if (replacement != null) {
                s.replace(cur, cur + count, replacement);
                len = s.length();
                // Scanning resumes after the inserted digits, which can be longer than the run: at
                // 123 ms a single 'f' becomes "123".
                count = replacement.length();
            }
        }
        return (inFormat instanceof Spanned) ? new SpannedString(s) : s
                .toString();
    }

    private static final String padNumber(int nonPaddedNumber, int minDigits) {
        String retVal = String.valueOf(nonPaddedNumber);
        if (retVal.length() < minDigits) {
            char[] buf = new char[minDigits];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = '0';
            }
            // Right-aligns the digits in the zero-filled buffer, e.g. 45 at width 3 gives "045";
            // values already as long as the width come back unchanged.
            retVal.getChars(0, retVal.length(), buf, minDigits
                    - retVal.length());
            retVal = new String(buf);
        }
        return retVal;
    }
}
