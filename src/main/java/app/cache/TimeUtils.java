/*
 * Returns end minus start, or -1 when either timestamp is zero.
 */
package app.cache;

public class TimeUtils {
    public static long elapsedTime(long startTimestamp, long endTimestamp) {
        if (startTimestamp == 0 || endTimestamp == 0) {
            return -1;
        }
        return endTimestamp - startTimestamp;
    }
}
