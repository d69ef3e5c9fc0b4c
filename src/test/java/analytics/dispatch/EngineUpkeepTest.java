/*
 * Drives the analytics engine through its logger and through Robolectric activities, checking its
 * effects at the collector, in the store and in the log. State logs must reach the collector and
 * leave the store. An event older than the overdue limit must be deleted, counted once in the log
 * and then reported upstream. Repeated resumes must produce no more than two of the logged
 * reports. Time is advanced with idle() on the engine's looper, and waitFor() covers the answers
 * that arrive on other threads.
 */
package analytics.dispatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import app.codec.ByteCodec;
import app.storage2.EventStore;
import app.util.Clock;
import com.sylatec.library.SylaTecSDK;

import java.util.Collections;

import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.AnalyticsLoggerFactory;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The engine's logs, housekeeping and heartbeat, driven by the logger and the activities. */
@RunWith(RobolectricTestRunner.class)
public class EngineUpkeepTest extends EngineTest {

    @Test
    public void stateLogArrivesAtTheCollectorAndLeavesTheStore() throws Exception {
        AnalyticsLoggerFactory.getLogger("game_ad").logEventState("ad_show", true, false);
        // Lets the engine's work due within half a second run, which sends the state log.
        idle(500);

        waitFor(() -> collector.received().size() == 1);
        JSONObject body = new JSONObject(collector.received().get(0));
        assertEquals("game_ad", body.getString("module"));
        String data = body.getJSONArray("logs").getJSONObject(0).getString("e_d");
        // e_d holds Base64 without line breaks of the codec-encoded JSON array: the state name,
        // then the two flags in call order.
        assertEquals("[\"ad_show\",true,false]",
                new String(ByteCodec.decode(Base64.decode(data, Base64.NO_WRAP)), "UTF-8"));
        // Polled because the collector's answer, which clears these tables, arrives on the
        // engine's thread on its own schedule.
        waitFor(() -> count("t_s_e") == 0 && count("t_d_s") == 0);
    }

    @Test
    public void overdueEventIsDeletedAndReportedByHousekeeping() {
        AppEvent stale = new AppEvent();
        stale.setEventValue("{}");
        stale.setModuleName("game_ad");
        // Dated a minute beyond the overdue limit, so a few milliseconds of test time cannot leave
        // it inside the limit.
        stale.setTime(System.currentTimeMillis() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue() - 60000);
        EventStore.create().insertEvents(Collections.singletonList(stale));

        // the game logs its first event after its main activity opened
        Application app = RuntimeEnvironment.getApplication();
        // Installing the SDK and opening an activity before logMainPageShow follows the order the
        // game uses.
        SylaTecSDK.install(app, 1, "1.0", false, app.getPackageName(), 0, 0);
        Robolectric.buildActivity(Activity.class).setup();
        SylaTecSDK.logMainPageShow();
        // Ten seconds of engine time lets housekeeping run and delete the stale event.
        idle(10000);
        assertEquals(0, count("t_e"));
        // The same log message the heartbeat test counts, logged exactly once here.
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> "xal_fb_67301493".equals(log.msg)).count());

        // One more upload interval lets the queued report go out, and the collector must then see
        // it.
        idle(Clock.getUploadInterval());
        waitFor(() -> collector.received().stream().anyMatch(body -> body.contains("\"e_n\":67251829")));
    }

    @Test
    public void heartbeatReportsAtMostTwiceInItsWindow() {
        // A flush before any activity opens, so the engine is running when the resumes come.
        AnalyticsLoggerFactory.getLogger("game_ad").flush();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        idle(3000);
        activity.pause().resume();
        idle(3000);
        activity.pause().resume();
        idle(3000);

        // Three resumes (setup, then two pause and resume pairs), each followed by three seconds,
        // still log only two reports.
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> "xal_fb_67301493".equals(log.msg)).count());
    }
}
