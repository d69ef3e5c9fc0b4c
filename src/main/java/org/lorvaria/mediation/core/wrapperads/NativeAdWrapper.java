package org.lorvaria.mediation.core.wrapperads;

/**
 * A native ad that loaded after its request was answered, kept for the native pool.
 */
public class NativeAdWrapper extends WrappedAd {
}
