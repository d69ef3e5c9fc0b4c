/*
 * Static holders for the application and a context; the dispatchers' resetMediation reads sContext
 * when reinitialising a backend.
 */
package org.galvalor.stark.game.common;

import android.app.Application;
import android.content.Context;

public class StarkContext {

    public static Context sContext;
    public static Application sApplication;

}
