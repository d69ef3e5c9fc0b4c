/*
 * schedule keeps one pending fetch, and runPending hands it to the executor only once an executor
 * and a config have both been set. The three calls may therefore come in any order. A newer
 * schedule made before then replaces the older pending fetch. The fetch posts the pad flag, the
 * config's ip and the source. It then writes each field of the JSON reply into loki_kws_pref and
 * sends a broadcast limited to this app's package.
 */
package app.usertag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.net.NetworkUtils;

import cloud.CloudConfig;

import com.evernote.android.job.util.support.PersistableBundleCompat;

import org.json.JSONObject;
import org.teltabex.core.SdkFacade;
import org.teltabex.core.UserTagConfig;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;

/**
 * Fetches the user's tags from the user-tag server, keeps them in the loki_kws_pref store and
 * tells the app with the SdkFacade.appId broadcast.
 */
public class UserTagManager {
    private static final UserTagManager INSTANCE = new UserTagManager();

    private UserTagConfig config;
    private ExecutorService executor;
    /**
     * At most one fetch waits. It is read and written only under this object's lock, since
     * runPending is called only from the synchronized methods.
     */
    private Runnable pending;

    private UserTagManager() {}

    public static UserTagManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(UserTagConfig config) {
        this.config = config;
        runPending();
    }

    public synchronized void setExecutor(ExecutorService executor) {
        this.executor = executor;
        runPending();
    }

    /** Runs the fetch now, or once Tracker.start has handed over the executor and config. */
    public synchronized void schedule(final String tag, final PersistableBundleCompat extras) {
        pending = new Runnable() {
            @Override
            public void run() {
                // getString falls back to tag only when from_source_s is absent. The fetch itself
                // runs on the executor, outside the lock.
                fetch(extras.getString("from_source_s", tag));
            }
        };
        runPending();
    }

    private void runPending() {
        // If any of the three is missing, pending stays in place for the next setter to run.
        if (pending == null || executor == null || config == null) return;
        executor.execute(pending);
        // Cleared after the hand-off so that a later setConfig or setExecutor does not queue the
        // same fetch again.
        pending = null;
    }

    private void fetch(String source) {
        try {
            JSONObject request = new JSONObject();
            request.put("pad", config.isPad());
            request.put("ip", config.getFakeIp());
            request.put("source", source);
            final String url = config.getUserTagServerHost() + config.getUserTagServerPath();
            // The reply must parse as a JSON object. A network error or any other reply lands in
            // the catch, and stored tags are left as they were.
            JSONObject tags = new JSONObject(new String(NetworkUtils.post(url, request.toString().getBytes("UTF-8")), "UTF-8"));

            final Context context = CloudConfig.getContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("loki_kws_pref", 0).edit();
            for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                // Non-string values are stored as their text. Keys absent from the reply keep
                // whatever value they had.
                editor.putString(key, tags.getString(key));
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a receiver of the broadcast already sees the new tags.
            editor.apply();
            // setPackage confines the broadcast to this app.
            context.sendBroadcast(new Intent(SdkFacade.appId).setPackage(context.getPackageName()));
        } catch (Exception e) {
            // no tags this time
        }
    }
}
