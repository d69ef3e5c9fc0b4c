package analytics.dispatch;

import static org.robolectric.Shadows.shadowOf;

import app.util.Clock;

import java.time.Duration;

/**
 * For tests outside this package: lets the engine's wait before storing pass, and drops the
 * engine after a test, as EventUploadTest does.
 */
public final class TestAnalytics {

    public static void settle() {
        shadowOf(ModuleLogger.manager.getHandler().getLooper()).idleFor(Duration.ofMillis(Clock.getUploadInterval()));
    }

    public static void reset() {
        if (ModuleLogger.manager != null) {
            ModuleLogger.manager.setLastUploadTime(0);
            ModuleLogger.manager.getHandler().getLooper().quit();
            ModuleLogger.manager = null;
        }
    }
}
