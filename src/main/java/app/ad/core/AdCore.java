/*
 * Holds the state every loaded ad shares: source tags, session, weight, the request parameter,
 * load time and lifetime in milliseconds, and sets of tracker URLs; subclasses decide validity and
 * expiry.
 */
package app.ad.core;

import java.util.HashSet;
import java.util.Set;

public abstract class AdCore<Parameter extends AdRequest> {
    public String sampleClassName;
    public String sourceTag;
    public String sourceTypeTag;
    public Parameter mBaseAdParameter;
    public Long mTimestamp;
    public Long mExpireTime;
    public String sessionId;
    public int weight;
    /**
     * A HashSet drops duplicate URLs, so adding the same tracker twice keeps a single entry.
     */
    public Set<String> mImpressionTrackers = new HashSet<>();
    public Set<String> mClickTrackers = new HashSet<>();

    public int getWeight() {
        return weight;
    }

    public abstract boolean isValidAd();

    public abstract boolean isExpired();

    public void addImpressionTracker(final String urlString) {
        mImpressionTrackers.add(urlString);
    }

    public void addClickTracker(final String urlString) {
        mClickTrackers.add(urlString);
    }
}
