/*
 * Configuration subclass that replaces the three upload endpoints, for user information, dynamic
 * device data and stable device data, with fixed addresses.
 */
package com.sylatec.library;

import org.odin.OdinConfig;

public class OCB extends OdinConfig {
    @Override
    public String getUserInfoUrl() {
        return "https://analytics.example/v4/u/w";
    }

    @Override
    public String getDeviceDynamicUrl() {
        return "https://analytics.example/v4/dd/w";
    }

    @Override
    public String getDeviceStableUrl() {
        return "https://analytics.example/v4/ds/w";
    }
}
