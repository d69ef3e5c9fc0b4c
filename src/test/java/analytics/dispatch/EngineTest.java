package analytics.dispatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.storage2.DbHelper;
import collector.EventCollector;
import cloud.TestCloud;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Points the engine at a local collector, and stops the engine the test started. */
abstract class EngineTest {

    EventCollector collector;
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // ModuleLogger.manager is static and outlives a test; its looper is quit so the next
        // engine starts on this test's collector and database.
        if (ModuleLogger.manager != null) {
            // an engine that an earlier test's logging started, on that test's files
            ModuleLogger.manager.getHandler().getLooper().quit();
            ModuleLogger.manager = null;
        }
        collector = EventCollector.start();
        // Must come before any logging, so the engine uploads to the local collector.
        TestCloud.install().put("alex.prop", "server_url", collector.url());
        // A separate handle used only to count rows; closed in tearDown.
        db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestAnalytics.reset();
        collector.stop();
        db.close();
    }

    /** Lets the engine's thread run the work due within the next ms milliseconds. */
    static void idle(long ms) {
        // Moves the engine looper's clock; fails while no engine has started.
        shadowOf(ModuleLogger.manager.getHandler().getLooper()).idleFor(Duration.ofMillis(ms));
    }

    long count(String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls for up to 10 s, every 20 ms, for work on threads the shadow looper doesn't drive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
