package org.alex.analytics;

/**
 * The analytics engine's switches and limits.
 */
public final class AnalyticsConfig {

    /**
     * Value 1 switches are read through isEnabled; a 0 would turn them off.
     */
    public static final Entry ENABLE_ALEX = new Entry(1);
    public static final Entry ENABLE_NEW_INSTALL_STRATEGY = new Entry(1);
    /** Events and logs older than this (7 days) are no longer uploaded and get deleted. */
    public static final Entry MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT = new Entry(7L * 24 * 60 * 60 * 1000);
    /** The most events or logs one upload batch holds. */
    public static final Entry MAX_EVENT_COUNT_FOR_UPLOAD = new Entry(100);

    private AnalyticsConfig() {
    }

    /**
     * Any nonzero value counts as enabled; getValue gives the raw number, a count or milliseconds.
     */
    public static final class Entry {
        private final long value;

        Entry(long value) {
            this.value = value;
        }

        public boolean isEnabled() {
            return value != 0;
        }

        public long getValue() {
            return value;
        }
    }
}
