/*
 * Supplies default UserTagConfig values: not a tablet, no fake IP and no server host. The server
 * path is decoded on each call from a fixed byte array by ConfigFileNameProvider.
 */
package org.teltabex.core;

import app.util.ConfigFileNameProvider;

public class DefaultUserTagConfig implements UserTagConfig {
    private static final byte[] pathBytes = new byte[] {-14, 103, 99, -14, 71, -14, 87};
    @Override
    public boolean isPad() {
        return false;
    }

    @Override
    public String getFakeIp() {
        return "";
    }

    @Override
    public String getUserTagServerHost() {
        return null;
    }

    @Override
    public String getUserTagServerPath() {
        return ConfigFileNameProvider.decode(pathBytes);
    }
}
