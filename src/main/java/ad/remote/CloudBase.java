package ad.remote;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ad.util.AssetUtils;
import cloud.CloudConfig.CloudAttributeListener;
import cloud.CloudConfig.CloudFileListener;
import core.app.SdkCore;
import core.io.IoUtils;
import org.alex.analytics.AnalyticsLoggerFactory;
import prop.PropsRegistry;
import prop.PropsRegistry.CloudProvider;
import prop.PropsRegistry.StatusListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static core of the cloud config. Context and ids come from SdkCore. A value comes from the
 * CloudProvider set in PropsRegistry; a .prop file's key falls back to the file that the SDK
 * ships in its assets, then to the caller's default.
 */
public class CloudBase {
    /**
     * One Properties per asset file, loaded on first read and kept for the process; only
     * assetProps touches it, under the class lock.
     */
    private static final Map<String, Properties> sAssetProps = new HashMap<>();
    /**
     * Copy-on-write lets get() iterate while register() adds. Modules are looked up in
     * registration order, and duplicates are kept.
     */
    private static final List<String> sModules = new CopyOnWriteArrayList<>();

    public static Context getContext() {
        return SdkCore.getContext();
    }

    public static Application getApplication() {
        // The cast throws ClassCastException if SdkCore's context is not the Application.
        return (Application) SdkCore.getContext();
    }

    public static String getAppId() {
        return SdkCore.getAppId();
    }

    public static String getClientId() {
        return SdkCore.getClientId();
    }

    public static String getChannel() {
        return DeviceInfo.getChannel();
    }

    public static byte[] getRawId() {
        // The client id as UTF-8 bytes; a null client id throws here.
        return getClientId().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The value of a key of a .prop file.
     */
    public static String getValue(String file, String key, String def) {
        // The shipped value, or def when the file lacks the key, is what the provider falls back
        // to.
        String local = assetProps(file).getProperty(key, def);
        CloudProvider provider = PropsRegistry.getCloudProvider();
        return provider != null ? provider.getCloudValueOr(file, key, local) : local;
    }

    /**
     * A missing or unreadable file is cached as empty Properties, so each file name hits the
     * assets at most once per process.
     */
    private static synchronized Properties assetProps(String file) {
        Properties props = sAssetProps.get(file);
        if (props == null) {
            props = new Properties();
            InputStream in = null;
            try {
                in = AssetUtils.open(getContext(), file);
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // no shipped file: the caller's default applies
            } finally {
                IoUtils.closeQuietly(in);
            }
            sAssetProps.put(file, props);
        }
        return props;
    }

    /**
     * An attribute of the registered modules, the first module that has it winning.
     */
    public static String get(String key, String def) {
        CloudProvider provider = PropsRegistry.getCloudProvider();
        if (provider != null) {
            // The first registered module with a non-null value wins; with no provider, def is
            // returned.
            for (String module : sModules) {
                String value = provider.getCloudValue(module, key);
                if (value != null) {
                    return value;
                }
            }
        }
        return def;
    }

    public static int get(String key, int def) {
        try {
            // A missing key yields def's own text. trim() lets " 1 " parse, and non-numeric text
            // such as "1a" falls back to def.
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getAttribute(String name, String def) {
        return get(name, def);
    }

    public static String getConfig(String key, String def) {
        return get(key, def);
    }

    /**
     * A cloud file as the SDK ships it.
     */
    public static InputStream openFile(Context context, String name) throws IOException {
        return AssetUtils.open(context, name);
    }

    public static void addFileListener(CloudFileListener listener, String... fileNames) {
        CloudProvider provider = PropsRegistry.getCloudProvider();
        if (provider != null) {
            provider.addFileListener(listener, fileNames);
        }
    }

    /**
     * Names the modules whose attributes this app reads, and asks the provider for them.
     */
    public static void register(String[] modules) {
        // Modules are kept even when no provider is set yet, so a later provider is queried by
        // get(). fetchKeys is only asked now, though.
        sModules.addAll(Arrays.asList(modules));
        CloudProvider provider = PropsRegistry.getCloudProvider();
        if (provider != null) {
            provider.fetchKeys(modules);
        }
    }

    public static void registerAttrListener(CloudAttributeListener listener, String[] modules) {
        CloudProvider provider = PropsRegistry.getCloudProvider();
        if (provider != null) {
            provider.addAttributeListener(listener, modules);
        }
    }

    public static void registerStatusObserver(PropsRegistry.CollectStatusListener observer) {
        PropsRegistry.addCollector(observer);
    }

    /** An event of the tag's module: to the analytics engine, and to the status listener if set. */
    public static void logEvent(String tag, int type, Bundle bundle) {
        AnalyticsLoggerFactory.getLogger(tag).logEvent(type, bundle);
        StatusListener listener = PropsRegistry.getStatusListener();
        if (listener != null) {
            listener.onStatusDetail(tag, type, bundle);
        }
    }

    public static void logDebug(String message) {
        StatusListener listener = PropsRegistry.getStatusListener();
        if (listener != null) {
            listener.onStatus(message);
        }
    }

    public static boolean usePrimaryHost() {
        // An absent or unparsable value means 1 (on); any other number turns it off.
        return get("use_primary_host", 1) == 1;
    }

    public static boolean isInitTaskEnabled() {
        return get("init_task_enable", 1) == 1;
    }

    /**
     * The install stamp kept when the device was registered, 0 if none.
     */
    public static long getSavedStamp() {
        // Written by app.device.DeviceInfo.setRegistered into the same preferences file.
        return DeviceInfo.prefs().getLong(DeviceInfo.KEY_STAMP, 0L);
    }

    /**
     * The install stamp now: when the app was last installed or updated.
     */
    public static long getCurrentStamp() {
        Context context = getContext();
        try {
            // Flags 0 is enough for lastUpdateTime, in epoch milliseconds.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 matches the "none" value of getSavedStamp.
            return 0L;
        }
    }
}
