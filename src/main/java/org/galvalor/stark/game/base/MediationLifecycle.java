/*
 * Hooks that MediationManager invokes for the main activity's create, start, resume, pause and
 * destroy events, passing them on through each dispatcher.
 */
package org.galvalor.stark.game.base;

import android.app.Activity;

public interface MediationLifecycle {

    void onMainActivityCreate(Activity mainActivity);

    void onMainActivityStart(Activity mainActivity);

    void onMainActivityResume(Activity mainActivity);

    void onMainActivityPause(Activity mainActivity);

    void onMainActivityDestroy(Activity mainActivity);

}
