package cloud;

import android.app.Application;
import android.os.Bundle;

import core.app.SdkCore;
import org.cloud.service.LocalCloudProvider;
import org.robolectric.RuntimeEnvironment;
import prop.PropsRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Installs the SDK core on the test's Application and, once per run (PropsRegistry takes one
 * provider and one status listener), the local cloud provider and a status listener that
 * records what it hears as "tag/type" and the Bundle.
 */
public final class TestCloud {
    /**
     * Copy-on-write lists can be iterated while the listener appends, with no
     * ConcurrentModificationException.
     */
    public static final List<String> statuses = new CopyOnWriteArrayList<>();
    public static final List<Bundle> bundles = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so two callers cannot both see no provider and each set one.
     */
    public static synchronized LocalCloudProvider install() {
        Application app = RuntimeEnvironment.getApplication();
        // The core is installed on every call; the provider and listener only on the first.
        SdkCore.install(app, 1, "1.0", false, app.getPackageName(), 0, 0);
        if (PropsRegistry.getCloudProvider() == null) {
            PropsRegistry.setCloudProvider(new LocalCloudProvider());
            PropsRegistry.setStatusListener(new PropsRegistry.StatusListener() {
                @Override
                public void onStatus(String status) {
                    statuses.add(status);
                }

                @Override
                public void onStatusDetail(String status, int code, Bundle extras) {
                    statuses.add(status + "/" + code);
                    bundles.add(extras);
                }
            });
        }
        // The cast expects the provider to be the LocalCloudProvider set above.
        return (LocalCloudProvider) PropsRegistry.getCloudProvider();
    }
}
