/*
 * Enumerates ad click actions; each label equals its constant name.
 */
package app.ad.type;

public enum ActionType {

    TYPE_DOWNLOAD("TYPE_DOWNLOAD"),
    TYPE_DIAL("TYPE_DIAL"),
    TYPE_BROWSER("TYPE_BROWSER"),
    TYPE_OTHER("TYPE_OTHER");
    public String label;

    ActionType(String label) {
        this.label = label;
    }
}
