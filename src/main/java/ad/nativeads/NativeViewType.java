/*
 * Lists the roles a view can play in a NativeViewHolder binding.
 */
package ad.nativeads;

public enum NativeViewType {
    TITLE,
    TEXT,
    MAIN_IMAGE,
    ICON_IMAGE,
    CALL_TO_ACTION,
    MEDIA_VIEW
}
