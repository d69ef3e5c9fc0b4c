package analytics.dispatch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.Clock;

import java.time.Duration;

/**
 * For tests outside this package: lets the engine's wait before storing pass, and drops the
 * engine after a test, as EngineTest does.
 */
public final class TestAnalytics {

    /**
     * Reads ModuleLogger.manager, so an engine must already have started.
     */
    public static void settle() {
        shadowOf(ModuleLogger.manager.getHandler().getLooper()).idleFor(Duration.ofMillis(Clock.getUploadInterval()));
    }

    public static void reset() throws InterruptedException {
        if (ModuleLogger.manager != null) {
            Looper looper = ModuleLogger.manager.getHandler().getLooper();
            // Quit before the join, so the thread can end.
            looper.quit();
            // An upload's answer may still be running there; it sets the last upload time, which
            // would hold back the next test's uploads.
            looper.getThread().join();
            // Cleared after the join, so no answer still running can overwrite it.
            ModuleLogger.manager.setLastUploadTime(0);
            ModuleLogger.manager = null;
        }
    }
}
