package app.core;

import cloud.CloudConfig;

/**
 * The server URLs the engine uploads to: settings of the SDK's "alex.prop".
 */
public class ServerSettings {

    public String getServerUrl() {
        // Read on each call, so a cloud change applies at the next upload. Empty when neither the
        // cloud nor the shipped alex.prop has it.
        return CloudConfig.getValue("alex.prop", "server_url", "");
    }

    public String getAdvertisementServerUrl() {
        return CloudConfig.getValue("alex.prop", "ad_server_url", "");
    }
}
