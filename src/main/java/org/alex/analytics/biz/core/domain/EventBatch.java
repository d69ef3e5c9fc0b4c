package org.alex.analytics.biz.core.domain;

import java.util.List;

/**
 * Pending events split in two groups: the "StarkSDK" module's and all others'. Type 1 marks a
 * batch built for "StarkSDK", 0 a common one.
 */
public class EventBatch {

    private int type;
    /**
     * Both lists stay null until set; the getters return the list itself, not a copy.
     */
    private List<AppEvent> sdkEvents;
    private List<AppEvent> commonEvents;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AppEvent> getSdkEvents() {
        return sdkEvents;
    }

    public void setSdkEvents(List<AppEvent> sdkEvents) {
        this.sdkEvents = sdkEvents;
    }

    public List<AppEvent> getCommonEvents() {
        return commonEvents;
    }

    public void setCommonEvents(List<AppEvent> commonEvents) {
        this.commonEvents = commonEvents;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
