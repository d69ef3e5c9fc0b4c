/*
 * Enumerates ad media kinds, video or image, each with a label.
 */
package app.ad.type;

public enum AdMediaType {

    AD_TYPE_VIDEO("TYPE_VIDEO"),
    AD_TYPE_IMAGE("TYPE_IMAGE");
    public String label;

    AdMediaType(String label) {
        this.label = label;
    }
}
