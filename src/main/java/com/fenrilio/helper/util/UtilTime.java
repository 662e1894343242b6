package com.fenrilio.helper.util;

public abstract class UtilTime {

    /** Split into days, hours (0-23), minutes and seconds. */
    public static final int DATE_HOUR_MINUTE_SECOND = 0;

    /** Calls onConversion at once with each part at least two digits ("00"); negative counts as 0. */
    public void loadMillisecond(int mode, long millis) {
        long s = Math.max(0, millis / 1000);
        onConversion(two(s / 86400), two(s / 3600 % 24), two(s / 60 % 60), two(s % 60));
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public abstract void onConversion(String day, String hour, String minute, String second);
}
