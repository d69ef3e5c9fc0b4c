/*
 * Stand-in for the remote cloud-config service (a server the SDK cannot reach here). It keeps
 * the values of each .prop file or module in memory, as put(...) sets them, and tells the file
 * and attribute listeners when a value changes. fetchKeys collects the registered status
 * collectors into one Bundle and hands it to the status listener, as the service's report.
 */
package org.cloud.service;

import android.os.Bundle;

import cloud.CloudConfig;
import cloud.CloudConfig.CloudAttributeListener;
import cloud.CloudConfig.CloudFileListener;
import prop.PropsRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalCloudProvider implements PropsRegistry.CloudProvider {
    private final Map<String, Map<String, String>> values = new ConcurrentHashMap<>();
    private final Map<String, List<CloudFileListener>> fileListeners = new ConcurrentHashMap<>();
    private final Map<String, List<CloudAttributeListener>> attrListeners = new ConcurrentHashMap<>();

    /**
     * Sets a value of a file or module; its listeners are told when the value changed.
     */
    public void put(String name, String key, String value) {
        Map<String, String> map = values.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
        if (value.equals(map.put(key, value))) {
            return;
        }
        for (CloudFileListener listener : listeners(fileListeners, name)) {
            listener.onCloudFileUpdated(name);
        }
        for (CloudAttributeListener listener : listeners(attrListeners, name)) {
            listener.onCloudAttributeUpdated(name, Collections.singletonMap(key, value));
        }
    }

    @Override
    public void fetchKeys(String[] keys) {
        Bundle status = new Bundle();
        for (PropsRegistry.CollectStatusListener collector : new ArrayList<>(PropsRegistry.getCollectors())) {
            collector.onCollectStatus(status, CloudConfig.getContext());
        }
        PropsRegistry.StatusListener listener = PropsRegistry.getStatusListener();
        if (listener != null) {
            listener.onStatusDetail("status", 0, status);
        }
    }

    @Override
    public String getCloudValue(String fileName, String key) {
        Map<String, String> map = values.get(fileName);
        return map != null ? map.get(key) : null;
    }

    @Override
    public String getCloudValueOr(String fileName, String key, String defaultValue) {
        String value = getCloudValue(fileName, key);
        return value != null ? value : defaultValue;
    }

    @Override
    public void addFileListener(CloudFileListener listener, String... fileNames) {
        for (String name : fileNames) {
            listeners(fileListeners, name).add(listener);
        }
    }

    @Override
    public void addAttributeListener(CloudAttributeListener listener, String... attributeNames) {
        for (String name : attributeNames) {
            listeners(attrListeners, name).add(listener);
        }
    }

    private static <T> List<T> listeners(Map<String, List<T>> map, String name) {
        return map.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
    }
}
