/*
 * Groups all AdResponses from one request with its request id, name, timestamp and token.
 */
package ad.response;

import java.util.ArrayList;
import java.util.List;

public class AdResponseGroup {

    private String requestId;
    private long timestamp;
    private String name;
    /**
     * Stays null until the first non-null response is added, so an empty group returns null from
     * getAdResponses rather than an empty list; a non-empty group returns the live list itself.
     */
    private List<AdResponse> adResponses;
    private String token;

    public void addAdResponse(AdResponse adResponse) {
        // Null responses are dropped without error.
        if (adResponse != null) {
            if (this.adResponses == null) {
                this.adResponses = new ArrayList<>();
            }
            this.adResponses.add(adResponse);
        }
    }

    public List<AdResponse> getAdResponses() {
        return adResponses;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
