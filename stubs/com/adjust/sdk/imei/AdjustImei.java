// Stand-in for the Adjust IMEI plugin (com.adjust.sdk.imei.AdjustImei), which no registry serves.
// The plugin's IMEI reading inside the Adjust SDK is not rebuilt: readImei does nothing.
package com.adjust.sdk.imei;

public class AdjustImei {
    public static void readImei() {
    }
}
