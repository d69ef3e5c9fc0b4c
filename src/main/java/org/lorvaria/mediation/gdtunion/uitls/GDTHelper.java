package org.lorvaria.mediation.gdtunion.uitls;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import app.ad.core.AdErrorCode;
import app.cache.MetaDataReader;

/**
 * What the GDT adapters share: the app's GDT app id, which the game declares in its manifest
 * as the meta-data "gdt.app.id", and the reading of the SDK's errors.
 */
public class GDTHelper {
    public static final String APP_ID_META_DATA = "gdt.app.id";

    /**
     * Read from the manifest on every call; nothing is cached here.
     */
    public static String getAppKey(Context context) {
        return MetaDataReader.getMetaData(context, APP_ID_META_DATA);
    }

    /**
     * The SDK reports an error only when it has no ad to give.
     */
    public static AdErrorCode getErrorCode(AdError error) {
        // Every SDK error maps to no-fill; the raw code survives only in gdtAdErrorCode.
        return AdErrorCode.NETWORK_NO_FILL;
    }

    /**
     * The SDK's own code, as logged beside the mapped one.
     */
    public static String gdtAdErrorCode(AdError error) {
        // Throws NullPointerException when error is null.
        return String.valueOf(error.getErrorCode());
    }
}
