/*
 * Records once, when the provider is created at process start, whether the app is debuggable, and
 * from then on tracks the activity currently in front, both in package-private static fields read
 * elsewhere in the package. onCreate does the setup and registers lifecycle callbacks on the
 * Application. The resume and pause pair keeps sForegroundActivity pointing at the resumed
 * activity, or null between activities. The data methods of ContentProvider serve nothing, since
 * the provider has no data of its own.
 */
package com.sylatec.library;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Declared in the library's manifest, so Android creates it when the app starts: it records whether
 * the app is debuggable and keeps the resumed activity for SylaTecSDK's share calls.
 */
public class SylaTecInitProvider extends ContentProvider {

    static boolean appDebuggable;
    /**
     * Holds a strong reference to the resumed activity until that same activity pauses, so it must
     * not be read as still valid after a pause.
     */
    static Activity sForegroundActivity;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Tests only the FLAG_DEBUGGABLE bit of the manifest flags, so any other bits set in flags
        // do not change the result.
        appDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                sForegroundActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Compares identity, so it clears the field only when the pausing activity is the
                // one stored; a pause arriving after another activity has resumed leaves the newer
                // one in place.
                if (sForegroundActivity == activity) {
                    sForegroundActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // True tells Android the provider loaded; the callbacks stay registered for the life of
        // the process.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries return no cursor and the other data methods report nothing done, because the
        // provider exists only for its onCreate.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
