package analytics.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Base64;

import app.codec.ByteCodec;
import app.util.Clock;
import core.app.SdkCore;

import org.alex.analytics.AnalyticsLoggerFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest extends EngineTest {

    @Test
    public void loggedEventIsStoredThenUploadedAndRemoved() throws Exception {
        // The collector's answer is posted to the engine's thread, which runs on its own; held
        // after the store, it can't remove the event before it is counted.
        Application app = RuntimeEnvironment.getApplication();
        // Installed as version 7, "1.7"; the upload body must carry both.
        SdkCore.install(app, 7, "1.7", true, app.getPackageName(), 0, 0);
        ShadowLooper engine = shadowOf(ModuleLogger.manager().getHandler().getLooper());
        // Held so the collector's answer can't be handled before the row count below.
        engine.pause();
        logLevelEvent();
        // Stored, and not yet removed.
        assertEquals(1, count("t_e"));

        waitFor(() -> collector.received().size() == 1);
        JSONObject body = new JSONObject(collector.received().get(0));
        assertEquals(7, body.getInt("version_code"));
        assertEquals("1.7", body.getString("version_name"));
        assertTrue(ModuleLogger.manager.getConfig().getUploadConfig().isBrandWithA());
        JSONObject event = body.getJSONArray("events").getJSONObject(0);
        assertEquals(84048501, event.getInt("e_n"));
        assertEquals("game_ad", event.getString("m_n"));
        assertEquals("{\"level_s\":\"3\"}", valueOf(event));
        // Lets the held answer run; only then are the event and its batch removed.
        engine.unPause();
        waitFor(() -> count("t_e") == 0 && count("t_s") == 0);
    }

    @Test
    public void eventRefusedByTheCollectorStaysForARetry() {
        // The collector refuses every upload; the event must stay, with one retry counted.
        collector.setRefusing(true);
        logLevelEvent();

        // r_c is the batch's retry count; ifnull gives 0 while t_s is empty.
        waitFor(() -> DatabaseUtils.longForQuery(db, "select ifnull(max(r_c), 0) from t_s", null) == 1);
        assertEquals(1, count("t_e"));
        assertTrue(collector.received().isEmpty());
    }

    @Test
    public void eventSentAtOnceGoesOutInTheStoredForm() throws Exception {
        // immediate() skips the wait before storing, so idle(0) is enough.
        AnalyticsLoggerFactory.getLogger("game_ad").immediate().logEvent(84048501, levelParams());
        idle(0);

        waitFor(() -> collector.received().size() == 1);
        JSONObject event = new JSONObject(collector.received().get(0)).getJSONArray("events").getJSONObject(0);
        assertEquals("{\"level_s\":\"3\"}", valueOf(event));
    }

    /** An uploaded event's value as the store keeps it: Base64 of its encoded bytes. */
    private static String valueOf(JSONObject event) throws Exception {
        return new String(ByteCodec.decode(Base64.decode(event.getString("e_v"), Base64.NO_WRAP)), "UTF-8");
    }

    private static Bundle levelParams() {
        Bundle params = new Bundle();
        params.putString("level_s", "3");
        return params;
    }

    /**
     * Logs an event, then lets the engine's wait before storing pass. The store, which sends the
     * upload, runs as a task of its own: an idle would also run an answer that came back before
     * it ended.
     */
    private void logLevelEvent() {
        AnalyticsLoggerFactory.getLogger("game_ad").logEvent(84048501, levelParams());
        // One millisecond short of the interval, leaving the store task for runOneTask.
        idle(Clock.getUploadInterval() - 1);
        shadowOf(ModuleLogger.manager.getHandler().getLooper()).runOneTask();
    }
}
