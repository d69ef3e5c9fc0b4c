// Stand-in for the config base of the maker's Odin module (device and user info upload), which
// can't be had: the three upload URLs that a concrete config supplies.
package org.odin;

public abstract class OdinConfig {
    public abstract String getUserInfoUrl();

    public abstract String getDeviceDynamicUrl();

    public abstract String getDeviceStableUrl();
}
