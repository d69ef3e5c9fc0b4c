/*
 * Adds to UserTagConfig the app id, the phone id upload rules, third-party id collection and the
 * activation server settings that DeviceConfig implements.
 */
package org.teltabex.device;

import java.util.List;
import java.util.Map;

import org.teltabex.core.UserTagConfig;

public interface DeviceConfigSource extends UserTagConfig {
    String getAppId();
    boolean allowUploadPhoneId();
    List<String> getPhoneIdList();
    void getThirdIds(Map<String, String> ids);
    String getActivateServerHost();
    String getActivateServerPath();
    String getActivatePublicKey();
}
