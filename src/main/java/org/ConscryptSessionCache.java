/*
 * Adapts Conscrypt's SSLClientSessionCache interface to the shared static SslSessionCache store,
 * so TLS sessions can be stored and looked up by host and port.
 */
package org;

import app.synelin.SslSessionCache;

import com.android.org.conscrypt.SSLClientSessionCache;

import javax.net.ssl.SSLSession;

public class ConscryptSessionCache implements SSLClientSessionCache {

    public byte[] getSessionData(String host, int port) {
        return SslSessionCache.getSession(host, port);
    }

    public void putSessionData(SSLSession session, byte[] sessionData) {
        SslSessionCache.putSession(session, sessionData);
    }
}
