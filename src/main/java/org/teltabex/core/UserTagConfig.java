/*
 * Extends ClientConfig with the host and path of the user tag server.
 */
package org.teltabex.core;

import app.client.ClientConfig;

public interface UserTagConfig extends ClientConfig {
    String getUserTagServerHost();
    String getUserTagServerPath();
}
