/*
 * Exercises the SDK facade under Robolectric against a local event collector and the test cloud
 * provider. Logged events are read straight from the SDK's SQLite table t_e by the two helpers, in
 * _ID order. The tests cover the install and startup events, currency checking on payments, the
 * share chooser, and the Europe and personalised-ads checks. setUp points alex.prop's server_url
 * at the collector before the SDK is installed, and tearDown resets the analytics layer and stops
 * the collector.
 */
package com.sylatec.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import analytics.dispatch.TestAnalytics;
import app.codec.ByteCodec;
import app.storage2.DbHelper;
import cloud.TestCloud;
import collector.EventCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SylaTecSDKTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EventCollector collector;

    @Before
    public void setUp() throws Exception {
        // A refusing collector keeps the stored events in place for the checks.
        collector = EventCollector.start();
        collector.setRefusing(true);
        // The provider value is in place before install runs on the next line.
        TestCloud.install().put("alex.prop", "server_url", collector.url());
        SylaTecSDK.install(app, 1, "1.0", false, app.getPackageName(), 0, 0);
    }

    @After
    public void tearDown() throws InterruptedException {
        TestAnalytics.reset();
        collector.stop();
    }

    @Test
    public void mainPageLogsInstallOnceAndStartupEachTime() {
        SylaTecSDK.logMainPageShow();
        // Lets the queued analytics work finish before the database is read.
        TestAnalytics.settle();
        // The first show stores two ids. The second show adds only the second id again, so one
        // event is logged once and the other on every show.
        assertEquals("[84048501, 84048757]", storedEventIds().toString());

        SylaTecSDK.logMainPageShow();
        TestAnalytics.settle();
        assertEquals("[84048501, 84048757, 84048757]", storedEventIds().toString());
    }

    @Test
    public void paymentWithABadCurrencyIsStoredAsUnknown() throws Exception {
        // "dollars" is not taken as a currency code and is stored as "unknown", while "EUR" is
        // kept. Rows come back in _ID order, so index 0 and 1 follow the call order.
        SylaTecSDK.logPaySuccess("o1", "google", "dollars", 0.99, 100, "gem", 1);
        SylaTecSDK.logPaySuccess("o2", "google", "EUR", 0.99, 100, "gem", 1);
        TestAnalytics.settle();

        List<JSONObject> events = storedEventValues();
        assertEquals("unknown", events.get(0).getString("currency_type_s"));
        assertEquals("EUR", events.get(1).getString("currency_type_s"));
        assertEquals("o2", events.get(1).getString("transaction_id_s"));
    }

    @Test
    public void shareTextStartsAChooserFromTheForegroundActivityOnly() {
        // Android creates the manifest's providers when the app starts; Robolectric on first use.
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.sylatec.library.sylatec.init");
        client.close();
        // setup runs create, start and resume, so this activity is in the foreground when the
        // first share is made.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        SylaTecSDK.shareText("Share with", "Title", "Hello");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));

        // Once paused, the activity is no longer in the foreground, so the second share starts
        // nothing.
        controller.pause();
        SylaTecSDK.shareText("Share with", "Title", "Hello");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void europeFollowsTheSimCountryAndPersonalisedAdsTheUsersChoice() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM country "de" counts as Europe and "us" does not.
        shadowOf(telephony).setSimCountryIso("de");
        assertTrue(SylaTecSDK.isEurope());
        shadowOf(telephony).setSimCountryIso("us");
        assertFalse(SylaTecSDK.isEurope());

        // Personalised ads start enabled until the user's choice turns them off.
        assertTrue(SylaTecSDK.isPersonalizedAdEnable());
        SylaTecSDK.setPersonalizedAdAgree(false);
        assertFalse(SylaTecSDK.isPersonalizedAdEnable());
    }

    /**
     * Reads the e_n column of every stored event, oldest first.
     */
    private List<Integer> storedEventIds() {
        List<Integer> ids = new ArrayList<>();
        try (SQLiteDatabase db = new DbHelper(app).getReadableDatabase();
             Cursor c = db.rawQuery("select e_n from t_e order by _ID", null)) {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        }
        return ids;
    }

    private List<JSONObject> storedEventValues() throws Exception {
        List<JSONObject> values = new ArrayList<>();
        try (SQLiteDatabase db = new DbHelper(app).getReadableDatabase();
             Cursor c = db.rawQuery("select e_v from t_e order by _ID", null)) {
            while (c.moveToNext()) {
                // Each e_v blob is ByteCodec-encoded; decoding it and reading the bytes as UTF-8
                // gives the event's JSON.
                values.add(new JSONObject(new String(ByteCodec.decode(c.getBlob(0)), "UTF-8")));
            }
        }
        return values;
    }
}
