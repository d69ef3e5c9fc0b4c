/*
 * Resolves the adapter named in the request and starts its load, reporting
 * NATIVE_ADAPTER_NOT_FOUND whenever it cannot.
 */
package app.adloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.ad.core.AdErrorCode;
import app.ad.core.AdListener;
import app.ad.core.AdRequest;
import app.ad.core.BaseAd;

/**
 * 广告加载器
 */
@SuppressLint("LongLogTag")
public class AdapterLoader {

    /**
     * 根据广告请求参数，对应的广告平台的广告加载器会发请求广告，广告返回结果会异步返回给广告监听器
     *
     * @param context           上下文
     * @param adParameter       广告参数，包含广告平台的广告加载器名，广告 id 等参数
     * @param adListener        广告类型对用的广告监听器，比如格式为 AdFormat.TYPE_INTERSTITIAL 对应的广告监听器为 InterstitialListener
     * @return 能否请求广告至少取决于是否找到对应的广告平台的广告加载器，没有对应的广告加载器则不会回调相应的广告结果给广告监听器
     */
    public static boolean loadAd(@NonNull Context context, @NonNull AdRequest adParameter, @NonNull AdListener adListener) {
        boolean result = false;
        // A null request or an empty class name gives an empty name, which cannot load as a class,
        // so the catch reports the failure.
        String adapterClass = adParameter != null && !TextUtils.isEmpty(adParameter.offerClassName)
                ? adParameter.offerClassName : "";
        try {
            BaseAd baseAd = AdapterFactory.createAdapter(adapterClass.trim());
            // An adapter whose isSupport returns false is treated the same as one that was not
            // found.
            if (baseAd != null && baseAd.isSupport()) {
                // The tags are copied onto the request before loadAd, so the adapter can see them.
                adParameter.sourceTag = baseAd.getSourceTag();
                adParameter.sourceTypeTag = baseAd.getSourceParseTag();
                baseAd.loadAd(context.getApplicationContext(), adParameter, adListener);
                result = true;
            } else {
                adListener.onAdFailed(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND, null);
            }
        } catch (Exception e) {
            // Exceptions thrown by loadAd itself are also caught here and reported with the same
            // code, and the method then returns false.
            adListener.onAdFailed(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND, null);
        }
        return result;
    }

}
