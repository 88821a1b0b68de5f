/*
 * Builds zero-padded display strings, HH:mm for times and yyyy-MM-dd for dates, from numeric
 * fields.
 */
package com.dorvilia.petscarehealth.utils;

public final class FormatUtils {
    public static final FormatUtils INSTANCE;


    public final String formatTime(int hourOfDay, int minute) {
        StringBuilder sb = new StringBuilder();
        // Only values below 10 get a leading zero, e.g. formatTime(9, 5) gives "09:05".
        sb.append(hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay);
        sb.append(':');
        sb.append(minute < 10 ? "0" + minute : "" + minute);
        return sb.toString();
    }

    // month is zero-based
    public final String formatDate(int year, int month, int dayOfMonth) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append('-');
        // The zero-based month is shifted first, so month 8 becomes "09" and month 11 becomes
        // "12".
        sb.append(month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1));
        sb.append('-');
        sb.append(dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth);
        return sb.toString();
    }

    static {
        INSTANCE = new FormatUtils();
    }

    private FormatUtils() {
    }
}
