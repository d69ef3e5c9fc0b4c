/*
 * Pairs an ad source with its placement key for one request attempt.
 */
package ad.loader;

import ad.response.AdResponse;

public class WorkerRequest {
    public AdResponse source;
    public String sourceId;
}
