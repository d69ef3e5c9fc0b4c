package org.lorvaria.mediation.openapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of HulkSdk.init: the adapter classes to register and the SDK-wide timeout in seconds.
 */
public class HulkOptions {
    private final List<String> adapterClassNames;
    private final int timeout;

    private HulkOptions(Builder builder) {
        // The list is kept as passed, not copied, so later changes to it show here.
        adapterClassNames = builder.adapterClassNames;
        timeout = builder.timeout;
    }

    public List<String> getAdapterClassNames() {
        return adapterClassNames;
    }

    /**
     * Nothing in the options turns ads off; the game gates each format with its own switches.
     */
    public boolean isAdEnabled() {
        return true;
    }

    public static class Builder {
        /**
         * Empty by default, so init registers no adapter unless a list is set.
         */
        private List<String> adapterClassNames = new ArrayList<>();
        private int timeout;

        public Builder setAdapterClassNames(List<String> classNames) {
            adapterClassNames = classNames;
            return this;
        }

        /**
         * Seconds; stays 0 unless set.
         */
        public Builder setTimeout(int seconds) {
            timeout = seconds;
            return this;
        }

        public HulkOptions build() {
            return new HulkOptions(this);
        }
    }
}
