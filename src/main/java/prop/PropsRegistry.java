/*
 * Process-wide static registry holding one cloud provider, one status listener and a set of
 * collect-status listeners for other code to look up. The provider and the listener are
 * write-once: the first setter call claims an AtomicBoolean flag, and later calls are ignored.
 */
package prop;

import android.content.Context;
import android.os.Bundle;

import cloud.CloudConfig.CloudAttributeListener;
import cloud.CloudConfig.CloudFileListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class PropsRegistry {
	private static final Set<CollectStatusListener> collectors = new HashSet<>();
	private static CloudProvider cloudProvider;
	private static AtomicBoolean cloudSet = new AtomicBoolean(false);
	private static PropsRegistry.StatusListener statusListener;
	private static AtomicBoolean statusSet = new AtomicBoolean(false);

	public static PropsRegistry.StatusListener getStatusListener() {
		return statusListener;
	}

	public static void setStatusListener(PropsRegistry.StatusListener listener) {
		// The flag is claimed even when listener is null, so setStatusListener(null) followed by
		// setStatusListener(l) leaves no listener set.
		if (statusSet.compareAndSet(false, true) && listener != null) {
			statusListener = listener;
		}

	}

	public static CloudProvider getCloudProvider() {
		return cloudProvider;
	}

	public static void setCloudProvider(CloudProvider provider) {
		// Same write-once rule: a null first call leaves the provider unset for good.
		if (cloudSet.compareAndSet(false, true) && provider != null) {
			cloudProvider = provider;
		}

	}

	public static synchronized Set<CollectStatusListener> getCollectors() {
		// Read-only view backed by the live set, so collectors added later show up through it.
		return Collections.unmodifiableSet(collectors);
	}

	public static synchronized void addCollector(CollectStatusListener collector) {
		if (collector != null) {
			// HashSet membership ignores a collector that was already added.
			collectors.add(collector);
		}

	}

	public interface CloudProvider {
		void fetchKeys(String[] keys);

		String getCloudValue(String fileName, String key);

		String getCloudValueOr(String fileName, String key, String defaultValue);

		void addFileListener(CloudFileListener listener, String... fileNames);

		void addAttributeListener(CloudAttributeListener listener, String... attributeNames);
	}

	public interface StatusListener {
		void onStatus(String status);

		void onStatusDetail(String status, int code, Bundle extras);
	}

	public interface CollectStatusListener {
		void onCollectStatus(Bundle bundle, Context context);
	}
}
