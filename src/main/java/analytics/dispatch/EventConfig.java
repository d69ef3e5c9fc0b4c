package analytics.dispatch;

import android.os.Build;
import android.os.Bundle;

import app.core.ServerSettings;
import app.util.DeviceInfo;
import cloud.CloudConfig;
import core.app.SdkCore;
import util.UuidGenerator;

import java.util.List;

import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.AnalyticsParams;
import org.alex.analytics.biz.core.domain.AppEvent;

/**
 * The engine's runtime configuration, loaded once when the engine starts: the switch, the client
 * identity sent with uploads, the server settings and this process's session id.
 */
public class EventConfig {

    /**
     * One id per EventConfig, so one per engine start.
     */
    private final String sessionId = UuidGenerator.generateUuid();
    private final AnalyticsParams uploadConfig;
    private final ServerSettings settings = new ServerSettings();

    private EventConfig(AnalyticsParams uploadConfig) {
        this.uploadConfig = uploadConfig;
    }

    static EventConfig load() {
        // The identity is read once here; a later channel change reaches uploads only after the
        // next load.
        return new EventConfig(new AnalyticsParams(SdkCore.getClientId(), DeviceInfo.getIdentifier(SdkCore.getContext()),
                CloudConfig.getChannel(), SdkCore.getVersionCode(), SdkCore.getVersionName(), SdkCore.isBrand()));
    }

    public boolean isEnabled() {
        // Read on each call, unlike the identity, so switching takes effect at once.
        return AnalyticsConfig.ENABLE_ALEX.isEnabled();
    }

    public AnalyticsParams getUploadConfig() {
        return uploadConfig;
    }

    public ServerSettings getSettings() {
        return settings;
    }

    /** Stamps the session, the app version and the channel on each event. */
    public void recordEvents(List<AppEvent> events) {
        for (AppEvent event : events) {
            // Only events without a session are stamped. An event that already has one keeps its
            // session, version and channel.
            if (event.getSessionID() == null) {
                event.setSessionID(sessionId);
                event.setVersionCode(uploadConfig.getVersionCode());
                event.setVersionName(uploadConfig.getVersionName());
                event.setChannel(uploadConfig.getChannel());
            }
        }
    }

    /** The device and app facts of the device report. */
    public Bundle getExtras() {
        // Read from uploadConfig, so the report carries the same identity as the uploads.
        Bundle extras = new Bundle();
        extras.putString("pkg", SdkCore.getContext().getPackageName());
        extras.putString("client_id", uploadConfig.getClientID());
        extras.putString("channel", uploadConfig.getChannel());
        extras.putInt("version_code", uploadConfig.getVersionCode());
        extras.putString("version_name", uploadConfig.getVersionName());
        extras.putInt("sdk", Build.VERSION.SDK_INT);
        extras.putString("model", Build.MODEL);
        return extras;
    }
}
