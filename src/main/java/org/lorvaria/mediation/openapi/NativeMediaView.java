package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a native ad puts its image or video into.
 */
public class NativeMediaView extends FrameLayout {
    public NativeMediaView(Context context) {
        super(context);
    }

    /**
     * Needed for the view to be declared in layout XML, which inflates through this constructor.
     */
    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
