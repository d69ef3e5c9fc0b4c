/*
 * Immutable holder for the client identity values, fixed in the constructor and read back through
 * getters.
 */
package org.alex.analytics;

/**
 * The client's identity sent with every upload.
 */
public class AnalyticsParams {

    private final String clientID;
    private final String oldClientID;
    private final String channel;
    private final int versionCode;
    private final String versionName;
    private final boolean brandWithA;

    /**
     * Values are stored exactly as given, with no checks, so a null string passed in comes back as
     * null from its getter.
     */
    public AnalyticsParams(String clientID, String oldClientID, String channel, int versionCode,
                           String versionName, boolean brandWithA) {
        this.clientID = clientID;
        this.oldClientID = oldClientID;
        this.channel = channel;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.brandWithA = brandWithA;
    }

    public String getClientID() {
        return clientID;
    }

    public String getOldClientID() {
        return oldClientID;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isBrandWithA() {
        return brandWithA;
    }
}
