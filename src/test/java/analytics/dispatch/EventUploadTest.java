package analytics.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Base64;

import app.codec.ByteCodec;
import app.util.Clock;

import org.alex.analytics.AnalyticsLoggerFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest extends EngineTest {

    @Test
    public void loggedEventIsStoredThenUploadedAndRemoved() throws Exception {
        // The collector's answer is posted to the engine's thread, which runs on its own; held
        // after the store, it can't remove the event before it is counted.
        ShadowLooper engine = shadowOf(ModuleLogger.manager().getHandler().getLooper());
        engine.pause();
        logLevelEvent();
        assertEquals(1, count("t_e"));

        waitFor(() -> collector.received().size() == 1);
        JSONObject event = new JSONObject(collector.received().get(0)).getJSONArray("events").getJSONObject(0);
        assertEquals(84048501, event.getInt("e_n"));
        assertEquals("game_ad", event.getString("m_n"));
        byte[] value = ByteCodec.decode(Base64.decode(event.getString("e_v"), Base64.NO_WRAP));
        assertEquals("{\"level_s\":\"3\"}", new String(value, "UTF-8"));
        engine.unPause();
        waitFor(() -> count("t_e") == 0 && count("t_s") == 0);
    }

    @Test
    public void eventRefusedByTheCollectorStaysForARetry() {
        collector.setRefusing(true);
        logLevelEvent();

        waitFor(() -> DatabaseUtils.longForQuery(db, "select ifnull(max(r_c), 0) from t_s", null) == 1);
        assertEquals(1, count("t_e"));
        assertTrue(collector.received().isEmpty());
    }

    /**
     * Logs an event, then lets the engine's wait before storing pass. The store, which sends the
     * upload, runs as a task of its own: an idle would also run an answer that came back before
     * it ended.
     */
    private void logLevelEvent() {
        Bundle params = new Bundle();
        params.putString("level_s", "3");
        AnalyticsLoggerFactory.getLogger("game_ad").logEvent(84048501, params);
        idle(Clock.getUploadInterval() - 1);
        shadowOf(ModuleLogger.manager.getHandler().getLooper()).runOneTask();
    }
}
