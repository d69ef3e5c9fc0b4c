package app.util;

import sdk.prefs.SpUtil;

/**
 * The engine's saved state: the last upload, the per-module flags, the usage figures, and marks
 * of special events once stored.
 */
public class PrefUtil {

    public static long getLastSendTime() {
        // 0 when nothing has ever been sent.
        return SpUtil.getLong("l_s_t", 0);
    }

    public static void setLastSendTime(long time) {
        SpUtil.putLong("l_s_t", time);
    }

    /** The last time the page was used. */
    public static void savePageUsage(String page, long time) {
        // One key per page, "p_u_" plus its name; each call overwrites the last value.
        SpUtil.putLong("p_u_" + page, time);
    }

    /** Adds the time the page was shown to its total. */
    public static void savePageTime(String page, long startTime, long endTime) {
        // Adds endTime − startTime, e.g. 1000 to 4000 adds 3000. An end before the start lowers
        // the total.
        SpUtil.putLong("p_t_" + page, SpUtil.getLong("p_t_" + page, 0) + endTime - startTime);
    }

    public static void saveOnDuration(long duration) {
        // Summed across calls and never reset in this class.
        SpUtil.putLong("o_d", SpUtil.getLong("o_d", 0) + duration);
    }

    public static boolean readEncryptFlag(String module) {
        // Stored as 1 or 0. Any nonzero value reads true, and a missing one reads false.
        return SpUtil.getInt("e_f_" + module, 0) != 0;
    }

    public static void writeEncryptFlag(String module, boolean flag) {
        SpUtil.putInt("e_f_" + module, flag ? 1 : 0);
    }

    public static boolean readSecondaryFlag(String module) {
        return SpUtil.getInt("s_f_" + module, 0) != 0;
    }

    public static void writeSecondaryFlag(String module, boolean flag) {
        SpUtil.putInt("s_f_" + module, flag ? 1 : 0);
    }

    public static void markOverdueEventSaved() {
        // Set to 1 and never cleared in this class; the other marks below work the same way.
        SpUtil.putInt("o_e_s", 1);
    }

    public static void markSessionEventSaved() {
        SpUtil.putInt("s_e_s", 1);
    }

    public static void markSaveOtherEventSaved() {
        SpUtil.putInt("o_t_s", 1);
    }
}
