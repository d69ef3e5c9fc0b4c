package ad.nativeads;

import app.ad.core.AdRequest;

/**
 * Per-request parameters used by BaseAdLoader and StaticNativeAd.
 */
public class LoadAdParameter extends AdRequest {
}
