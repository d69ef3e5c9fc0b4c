/*
 * Offers the same get and put session methods over SslSessionCache as the Conscrypt adapter, but
 * without implementing any interface.
 */
package org;

import app.synelin.SslSessionCache;

import javax.net.ssl.SSLSession;

public class PreKitKatSessionCache {

    public byte[] getSessionData(String host, int port) {
        return SslSessionCache.getSession(host, port);
    }

    public void putSessionData(SSLSession session, byte[] sessionData) {
        SslSessionCache.putSession(session, sessionData);
    }
}
