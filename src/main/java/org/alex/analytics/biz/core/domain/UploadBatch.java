package org.alex.analytics.biz.core.domain;

/**
 * A stored upload batch: a row of t_s (events) or t_d_s (logs). eventIds is the comma-joined list
 * of the row ids it holds.
 */
public class UploadBatch {

    /**
     * The batch's own row id, separate from the event or log ids listed in eventIds.
     */
    private long id;
    private String token;
    /**
     * Example: "3,4,7" for a batch of three rows.
     */
    private String eventIds;
    private int retryCount;
    private long createTime;
    private int uploadType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEventIds() {
        return eventIds;
    }

    public void setEventIds(String eventIds) {
        this.eventIds = eventIds;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
