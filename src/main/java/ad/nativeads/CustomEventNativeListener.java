/*
 * Receives the result of a BaseAdLoader request: onAdFailed with an error code, or onAdLoaded with
 * the built ad. BaseAdLoader always passes fromCache as false.
 */
package ad.nativeads;

import app.ad.core.AdErrorCode;
import app.ad.core.AdListener;
import ad.response.AdResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CustomEventNativeListener extends AdListener<StaticNativeAd> {
    @Override
    void onAdFailed(@NotNull AdErrorCode errorCode, @Nullable AdResponse response);

    void onAdLoaded(@NotNull StaticNativeAd nativeAd, boolean fromCache);

}
