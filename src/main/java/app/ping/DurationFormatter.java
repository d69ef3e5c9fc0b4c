/*
 * Checks six durations against one hour and returns a ResultValue. Its code is 1 with the
 * collected text if any duration exceeds the limit, and 0 otherwise.
 */
package app.ping;

import android.text.TextUtils;

/**
 * 描述: 超过一小时的时长会记入结果信息
 */
public class DurationFormatter {
    public static ResultValue formatDurations(long duration1, long duration2, long duration3, long duration4, long duration5, long duration6) {
        ResultValue result = new ResultValue();
        StringBuffer sb = new StringBuffer();
        // The limit is 3,600,000 ms, which is one hour, and the test is strictly greater, so
        // exactly one hour is not counted.
        if (duration1 > 3600000) {
            sb.append("");
        }
        if (duration2 > 3600000) {
            sb.append("");
        }
        if (duration3 > 3600000) {
            sb.append("");
        }
        if (duration4 > 3600000) {
            sb.append("");
        }
        if (duration5 > 3600000) {
            sb.append("");
        }
        if (duration6 > 3600000) {
            sb.append("");
        }
        if (TextUtils.isEmpty(sb)) {
            result.setCode(0);
        } else {
            result.setCode(1);
        }
        result.setMessage(sb.toString());
        return result;
    }
}
