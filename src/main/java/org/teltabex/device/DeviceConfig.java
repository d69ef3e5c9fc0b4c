/*
 * Supplies device-level settings on top of DefaultUserTagConfig: the app id from CloudConfig,
 * permission to upload phone ids, the device id list, and an activation server path decoded from a
 * fixed byte array. getThirdIds fills the caller's map with a shumeng_id entry and, when uploads
 * are allowed, a dev_id entry.
 */
package org.teltabex.device;

import cloud.CloudConfig;
import app.shumeng.ShumengIdProvider;
import app.util.ConfigFileNameProvider;

import java.util.List;
import java.util.Map;

import org.teltabex.core.DefaultUserTagConfig;
import org.interlaken.device.DeviceIds;
import org.json.JSONArray;

public class DeviceConfig extends DefaultUserTagConfig implements DeviceConfigSource {

    @Override
    public boolean isPad() {
        return false;
    }

    @Override
    public String getFakeIp() {
        return "";
    }

    @Override
    public String getAppId() {
        return CloudConfig.getAppId();
    }

    @Override
    public boolean allowUploadPhoneId() {
        return true;
    }

    @Override
    public List<String> getPhoneIdList() {
        return DeviceIds.getDeviceIds(CloudConfig.getContext());
    }

    @Override
    public void getThirdIds(Map<String, String> ids) {
        ids.put("shumeng_id", ShumengIdProvider.getId(CloudConfig.getContext()));
        if (allowUploadPhoneId()) {
            List<String> phoneIds = getPhoneIdList();
            // A non-empty list becomes a JSON array string; for example, ids a and b give
            // ["a","b"]. A null or empty list gives an empty string, so dev_id is present whenever
            // uploads are allowed.
            if (phoneIds != null && !phoneIds.isEmpty()) {
                JSONArray array = new JSONArray();
                for (String phoneId : phoneIds) {
                    array.put(phoneId);
                }
                ids.put("dev_id", array.toString());
            } else {
                ids.put("dev_id", "");
            }
        }
    }

    @Override
    public String getActivateServerHost() {
        return null;
    }

    @Override
    public String getActivateServerPath() {
        return ConfigFileNameProvider.decode(new byte[]{-14, 103, 35, -14, 39, -14, 39, 22});
    }

    @Override
    public String getActivatePublicKey() {
        return null;
    }

}
