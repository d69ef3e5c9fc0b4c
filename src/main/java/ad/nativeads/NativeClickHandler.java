/*
 * Strips click handling from a view tree so that stale listeners do not survive when an ad is
 * rebound or cleared. The constructor checks the context through Preconditions2 and keeps the
 * application context.
 */
package ad.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import app.util.Preconditions2;

public class NativeClickHandler {
    @NonNull
    private final Context appContext;

    public NativeClickHandler(@NonNull Context context) {
        Preconditions2.checkNotNull(context);
        this.appContext = context.getApplicationContext();
    }


    /**
     * Recurses depth-first through every descendant, so nested views also lose their listener and
     * become non-clickable. A null view is ignored.
     */
    public void clearClickListeners(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int index = 0;
                for (int count = group.getChildCount(); index < count; ++index) {
                    this.clearClickListeners(group.getChildAt(index));
                }
            }
        }
    }
}
