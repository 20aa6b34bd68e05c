/*
 * Turns a past epoch-millisecond timestamp into a short English phrase relative to the current
 * clock, such as "5 minutes ago" or "yesterday".
 */
package oasis.bisa.utils;

public class DateUtils {
    public static String getDisplayableTime(long delta) {
        String prettyTime = null;
        Long mDate = System.currentTimeMillis();

        // A timestamp equal to or later than now skips every branch, so the method returns null.
        if (mDate > delta) {

            long seconds = (mDate - delta) / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            long months = days / 31;
            long years = days / 365;

            if (seconds < 0) {
                prettyTime = "not yet";
            } else if (seconds < 60) {
                prettyTime = seconds == 1 ? "one second ago" : seconds + " seconds ago";
            } else if (seconds < 120) {
                prettyTime = "a minute ago";
            } else if (seconds < 2700) {
                prettyTime = minutes + " minutes ago";
            } else if (seconds < 5400) {
                prettyTime = "an hour ago";
            } else if (seconds < 86400) {
                prettyTime = hours + " hours ago";
            } else if (seconds < 172800) {
                prettyTime = "yesterday";
            } else if (seconds < 2592000) {
                prettyTime = days + " days ago";
            } else if (seconds < 31104000) {
                // Months are 31-day blocks, so 40 days gives 1, "one month ago"; 360 days falls to
                // the next branch with years 0, shown as "one year ago".
                prettyTime = months <= 1 ? "one month ago" : months + " months ago";
            } else {
                prettyTime = years <= 1 ? "one year ago" : years + " years ago";
            }
        }
        return prettyTime;
    }
}
