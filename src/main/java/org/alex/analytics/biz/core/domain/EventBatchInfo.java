/*
 * Immutable descriptor that pairs an event and a module name with an UploadStrategy, and hands
 * every scheduling and collection decision to that strategy. When parcelled, the strategy is
 * written only as its class name and rebuilt by reflection on the other side. Any state the
 * strategy instance holds is therefore lost in transit.
 */
package org.alex.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.UploadStrategy;
import app.storage2.EventStore;

import java.util.List;

/**
 * What EventManager hands to the flush handlers under "b_k_e_d": the triggering event (null for a
 * module flush), the module that names the batch, and the upload strategy chosen for the event.
 */
public class EventBatchInfo implements Parcelable {

    private final AppEvent event;
    private final String moduleName;
    /**
     * Each delegating method calls into this strategy, so a null strategy fails at the first call
     * instead of at construction.
     */
    private final UploadStrategy strategy;

    private EventBatchInfo(AppEvent event, String moduleName, UploadStrategy strategy) {
        this.event = event;
        this.moduleName = moduleName;
        this.strategy = strategy;
    }

    public static EventBatchInfo of(AppEvent event, String moduleName, UploadStrategy strategy) {
        return new EventBatchInfo(event, moduleName, strategy);
    }

    public AppEvent getEvent() {
        return event;
    }

    /**
     * The batch key is simply the module name, so events of one module share a key.
     */
    public String getBatchKey() {
        return moduleName;
    }

    /**
     * The delay is computed by the strategy from the queue size alone; this holder adds nothing to
     * it.
     */
    public long getDelay(int queueSize) {
        return strategy.getDelay(queueSize);
    }

    public boolean isUrgent() {
        return strategy.isUrgent();
    }

    public boolean isRealtime() {
        return strategy.isRealtime();
    }

    public List<AppEvent> collectEvents(EventStore store, String key) {
        return strategy.collectEvents(store, key);
    }

    /**
     * 1: upload the collected events, 2: send the batches already stored, else nothing.
     */
    public int checkUploadAction(List<AppEvent> events, long sinceLastUpload, int failCount, EventStore store) {
        return strategy.checkUploadAction(events, sinceLastUpload, failCount, store);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so the module-flush case with no event is carried through
        // and comes back as null.
        dest.writeParcelable(event, flags);
        dest.writeString(moduleName);
        // Only the class name is written. Reading it back needs that class to have an accessible
        // no-argument constructor, and it yields a fresh instance.
        dest.writeString(strategy.getClass().getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventBatchInfo> CREATOR = new Creator<EventBatchInfo>() {
        @Override
        public EventBatchInfo createFromParcel(Parcel in) {
            // Reads in the order written: event, module name, strategy class name.
            AppEvent event = in.readParcelable(AppEvent.class.getClassLoader());
            String moduleName = in.readString();
            try {
                // A class that cannot be found, cast or instantiated becomes an
                // IllegalStateException, so unparcelling fails loudly instead of returning a
                // holder with no strategy.
                UploadStrategy strategy = (UploadStrategy) Class.forName(in.readString()).newInstance();
                return new EventBatchInfo(event, moduleName, strategy);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public EventBatchInfo[] newArray(int size) {
            return new EventBatchInfo[size];
        }
    };
}
