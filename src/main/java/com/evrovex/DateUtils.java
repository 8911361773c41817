/*
 * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
 */
package com.evrovex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 毫秒转本地日期，如 2026-12-18
    public static String ms2YYMMDD(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }
}
