/*
 * Holds one mediation source's answer: its class name and class data, priority, unit and
 * placement. setSourceClass also derives simpleName, the last dot-separated part of the class
 * name. parseAdResponse sets placementKey from the "extra" JSON and picks the ad format from its
 * ad_type code, falling back to keywords in the class name. The loaders read the placement key,
 * priority, class data and both class names to build their requests.
 */
package ad.response;

import android.text.TextUtils;

import app.ad.type.AdFormat;

import org.json.JSONObject;

import util.StringUtils;

public class AdResponse {

    private String slotId;

    private String adTypeName;
    private String classData;
    private String unitId;
    private String sourceTag;
    private int priority;
    private String sourceClass;
    private String simpleName;
    private long timestamp;
    private AdFormat adType;
    private String placementKey;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getClassData() {
        return classData;
    }

    public void setClassData(String classData) {
        this.classData = classData;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSourceClass() {
        return sourceClass;
    }

    public void setSourceClass(String sourceClass) {
        this.sourceClass = sourceClass;
        // Keeps simpleName in step with sourceClass; for example, "a.b.NativeX" yields "NativeX".
        this.simpleName = extractSimpleName(sourceClass);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public String getSimpleName() {
        return simpleName;
    }

    /**
     * Every failure is swallowed, including bad JSON and an unknown type. In that case adType and
     * adTypeName keep their earlier values.
     */
    public void parseAdResponse(String sourceClass, String extra) {
        try {
            AdFormat adType = null;
            // An extra that is null, empty or the text "null" skips the JSON entirely, leaving
            // placementKey unchanged.
            if (!StringUtils.isEmptyOrNullString(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                //receive ad_pid
                String ad_pid = jsonObject.optString("ad_pid");
                // An absent or empty ad_pid falls back to "athena_offer".
                placementKey = TextUtils.isEmpty(ad_pid) ? "athena_offer" : ad_pid;

                //receive ad_type
                int adTypeCode = jsonObject.optInt("ad_type", -1);
                switch (adTypeCode) {
                    case 0:
                        adType = AdFormat.TYPE_NATIVE;
                        break;
                    case 1:
                        adType = AdFormat.TYPE_INTERSTITIAL;
                        break;
                    case 2:
                        adType = AdFormat.TYPE_BANNER_300X250;
                        break;
                    case 3:
                        adType = AdFormat.TYPE_REWARD;
                        break;
                    case 4:
                        adType = AdFormat.TYPE_BANNER_320X50;
                        break;
                    default:
                        break;
                }
            }

            // Order matters: "LiteBanner" is tested before "Banner" because it contains it, so
            // "XLiteBanner" maps to 320x50 instead of 300x250; "Native" wins over everything else
            // in the same name.
            if (adType == null && !TextUtils.isEmpty(sourceClass)) {
                if (sourceClass.contains("Native")) {
                    adType = AdFormat.TYPE_NATIVE;
                } else if (sourceClass.contains("Interstitial")) {
                    adType = AdFormat.TYPE_INTERSTITIAL;
                } else if (sourceClass.contains("LiteBanner")) {
                    adType = AdFormat.TYPE_BANNER_320X50;
                } else if (sourceClass.contains("Banner")) {
                    adType = AdFormat.TYPE_BANNER_300X250;
                } else if (sourceClass.contains("Reward")) {
                    adType = AdFormat.TYPE_REWARD;
                }
            }

            // When no format is found, this.adType is set to null, then adType.label throws
            // NullPointerException; the catch swallows it, so adTypeName keeps its earlier value.
            this.adType = adType;
            this.adTypeName = adType.label;

        } catch (Exception ex) {
            // do nothing
        }
    }

    public AdFormat getAdType() {
        return adType;
    }

    /**
     * A null class name throws inside the try and yields ""; a name without dots is returned
     * whole, and "." alone splits to an empty array and also yields "".
     */
    private String extractSimpleName(String sourceClass) {
        String simpleName = "";
        try {
            String[] parts = sourceClass.split("\\.");
            simpleName = parts[parts.length - 1];
        } catch (Exception ex) {
            // do nothing
        }
        return simpleName;
    }
}
