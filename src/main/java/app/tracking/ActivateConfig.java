/*
 * Resolves the activation server URL and public key and caches both for 15 seconds. A fetch first
 * takes values from a cached record asset, then from the device config. For the URL it finally
 * falls back to a built-in primary or backup host that CloudConfig chooses, and the key is
 * Base64-decoded. Each getter fetches again when the cache is stale or the clock has moved
 * backwards.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Base64;

import app.activation.ActivationRecord;
import cloud.CloudConfig;
import app.util.ConfigFileNameProvider;
import app.resource.AssetLoader;

import org.teltabex.device.DeviceConfigSource;

import java.nio.ByteBuffer;

public class ActivateConfig {
    private static final String CACHE_NAME = ConfigFileNameProvider.decode(new byte[] {});

    private static final String PRIMARY_HOST = ConfigFileNameProvider.decode(new byte[] {});

    private static final String BACKUP_HOST = ConfigFileNameProvider.decode(new byte[] {});


    private long lastFetchTime = 0L;
    private String activateUrl = null;
    private byte[] publicKey = null;

    private void fetch() {
        ActivationRecord cached = null;
        ByteBuffer buffer = AssetLoader.loadBuffer(CloudConfig.getContext(), CACHE_NAME);
        if (buffer != null) cached = ActivationRecord.parse(buffer);

        String host = null, key = null;
        if (cached != null) {
            host = cached.getServerUrl();
            key = cached.getPublicKey();
        }

        final DeviceConfigSource config = Tracker.getInstance().getConfig();
        // The fallback applies only when the URL is empty, and both the configured host and the
        // built-in host get the configured path appended.
        if (TextUtils.isEmpty(host)) {
            final String endpoint = config.getActivateServerHost();
            if (!TextUtils.isEmpty(endpoint)) {
                host = endpoint + config.getActivateServerPath();
            } else {
                host = CloudConfig.usePrimaryHost() ? PRIMARY_HOST : BACKUP_HOST;
                host += config.getActivateServerPath();
            }
        }

        if (TextUtils.isEmpty(key)) {
            key = config.getActivatePublicKey();
            if (TextUtils.isEmpty(key)) {
                // An empty key decodes to an empty array, so getPublicKey returns a non-null empty
                // key rather than fetching again on every call.
                key = "";
            }
        }

        activateUrl = host;
        publicKey = Base64.decode(key, Base64.NO_WRAP);
        lastFetchTime = System.currentTimeMillis();
    }

    public String getActivateUrl() {
        final long offset = System.currentTimeMillis() - lastFetchTime;
        // An age outside 0 to 15000 ms, such as 20000 ms or a negative value after a clock change,
        // forces a fetch, and so does an empty cached URL.
        String url = offset < 0 || offset > 15000 ? "" : activateUrl;
        if (TextUtils.isEmpty(url)) {
            fetch();
            url = activateUrl;
        }

        return url;
    }

    public byte[] getPublicKey() {
        final long offset = System.currentTimeMillis() - lastFetchTime;
        byte[] result = offset < 0 || offset > 15000 ? null : publicKey;
        if (result == null) {
            fetch();
            result = publicKey;
        }

        return result;
    }
}
