/*
 * Singleton that wires the tracking pieces together. init stores the device config once and starts
 * context and receiver setup in the background. start registers EventReceiver, then three seconds
 * later sets up the channel receiver, the SDK settings and the preference watchers. Actions travel
 * as local broadcasts to EventReceiver, which sends event tasks back through dispatchEvent onto
 * one single-thread executor, so those tasks run one at a time in order.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.action.ActionRecorder;
import cloud.CloudConfig;
import app.common.ContextInitializer;
import app.task.EventTask;
import app.task.InitTask;

import bolts.Continuation;
import bolts.Task;

import org.teltabex.core.SdkFacade;
import org.teltabex.device.DeviceConfigSource;
import org.teltabex.xrg.receiver.ReceiverSetup;
import org.startup.hook.StartupHook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    /**
     * Also handed to SdkFacade in start. InitTask and every event task queued here run in order on
     * one thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private EventReceiver receiver;
    private boolean initialized = false;
    private DeviceConfigSource config;
    private List<PrefsConditionWatcher> watchers;
    /**
     * This order decides the order in which watchers are created and checked.
     */
    private final Class<?>[] watcherClasses = new Class[] {
            ShumengIdWatcher.class,
            PhoneIdWatcher.class,
    };

    private Tracker() {}
    public static Tracker getInstance() {
        return INSTANCE;
    }

    public DeviceConfigSource getConfig() {
        // Reads from the singleton, so it is null until init has stored a config.
        return INSTANCE.config;
    }

    public void init(DeviceConfigSource config) {
        synchronized (this) {
            // Only the first call stores a config. Later calls and their configs are ignored.
            if (initialized) return;
            this.config = config;
            initialized = true;
        }

        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Context context = CloudConfig.getContext();
                new ContextInitializer(context).initialize();
                ReceiverSetup.setup(context);
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);

        // InitTask shares the executor with event tasks, so it finishes before any event task
        // queued after it.
        if (CloudConfig.isInitTaskEnabled()) executor.execute(new InitTask());

        StartupHook.run();
    }

    private void startReceiver() {
        // skip when a saved stamp exists and differs from the current one
        if (CloudConfig.isEnabled()) {
            final long savedStamp = CloudConfig.getSavedStamp();
            if (savedStamp != 0 &&
                    CloudConfig.getCurrentStamp() != savedStamp) {
                // receiver stays null here, so recordAction keeps deferring its broadcasts by
                // three seconds.
                return;
            }
        }

        final Context context = CloudConfig.getContext();
        receiver = new EventReceiver();

        // The local registration must come before init_start_bn is recorded, or that first action
        // would reach no receiver.
        IntentFilter filter = new IntentFilter("");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        recordActionData("init_start_bn", "");

        filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("");
        context.registerReceiver(receiver, filter);
    }

    public void start() {
        startReceiver();

        // After three seconds, on the background executor, this registers the channel receiver,
        // hands the executor and config to SdkFacade and runs the first watcher checks.
        Task.delay(3000L).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                ChannelReceiver.register();

                SdkFacade.setExecutor(executor);
                SdkFacade.setConfig(config);
                refreshWatchers();

                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    void refreshWatchers() {
        // Double-checked creation of the watcher list. PhoneIdWatcher is left out when the config
        // disallows phone id upload, and any class that fails to instantiate is skipped.
        if (watchers == null) {
            synchronized (this) {
                if (watchers == null) {
                    watchers = new ArrayList<>();
                    for (int i = 0; i < watcherClasses.length; i++) {
                        final Class<?> watcherClass = watcherClasses[i];
                        if (watcherClass.getName().equals(PhoneIdWatcher.class.getName()) && !getConfig().allowUploadPhoneId()) {
                            continue;
                        }
                        try {
                            watchers.add((PrefsConditionWatcher) watcherClass.newInstance());
                        } catch (Exception e) {}
                    }
                }
            }
        }

        synchronized (this) {
            // runCheck hands its work to its own thread when the condition is unmet, so the lock
            // is held only briefly.
            for (PrefsConditionWatcher watcher : watchers) {
                watcher.runCheck();
            }
        }
    }

    void dispatchEvent(String action, boolean delaySending) {
        // delaySending is true when the message's arg1 was 20.
        executor.execute(new EventTask(action, delaySending));
    }

    public static void recordAction(final String action) {
        // Before the receiver exists, the broadcast waits three seconds and is then sent whether
        // or not the receiver exists by then.
        if (getInstance().receiver == null) {
            Task.delay(3000L).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    broadcastAction(action);
                    return null;
                }
            });
        } else {
            broadcastAction(action);
        }
    }

    /**
     * Unlike recordActionData, this sends a global broadcast limited to the app's package and also
     * records the action through ActionRecorder.
     */
    private static void broadcastAction(String action) {
        final Context context = CloudConfig.getContext();
        ActionRecorder.record(context, action);

        final Intent intent = new Intent("");
        intent.putExtra("extra_action_name", action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered locally in this process,
     * such as EventReceiver, get it.
     */
    public static void recordActionData(String action, String data) {
        Intent intent = new Intent("");
        intent.setPackage(CloudConfig.getContext().getPackageName());
        intent.putExtra("extra_action_name", action);
        intent.putExtra("extra_action_data", data);

        LocalBroadcastManager.getInstance(CloudConfig.getContext()).sendBroadcast(intent);
    }
}
