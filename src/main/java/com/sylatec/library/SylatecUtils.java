/*
 * Returns the SIM card's MCC-based country code, resolved with the context that SdkCore holds.
 */
package com.sylatec.library;

import core.app.SdkCore;
import core.util.MccCountryResolver;

public class SylatecUtils {
    /**
     * 获取SIM卡的国家所属MCC
     */
    public  static String getMccCountryCode(){
        return MccCountryResolver.getMccCountryCode(SdkCore.getContext());
    }
}
