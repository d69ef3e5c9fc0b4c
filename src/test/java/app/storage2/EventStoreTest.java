/*
 * Checks that, with the storage level set to 5 in the test cloud config, EventStore inserts an
 * event, groups it into a batch and then removes the batch with its events. Afterwards nothing is
 * left to load.
 */
package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cloud.TestCloud;

import java.util.Collections;

import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.UploadBatch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @After
    public void tearDown() {
        // Puts storage_level back to 100, so the 5 set by the test doesn't stay in the test cloud
        // config.
        TestCloud.install().put("alex.prop", "storage_level", "100");
    }

    @Test
    public void inMemoryStoreFormsAndRemovesBatches() {
        // Set before create(), so the store that create() returns is built under this level.
        TestCloud.install().put("alex.prop", "storage_level", "5");
        EventStore store = EventStore.create();

        AppEvent event = new AppEvent();
        event.setEventValue("{}");
        event.setTime(System.currentTimeMillis());
        event.setModuleName("game_ad");
        assertTrue(store.insertEvents(Collections.singletonList(event)));
        // The events loaded for upload are stored as a batch; a positive result means at least one
        // batch was written.
        assertTrue(store.insertEventBatch(store.loadAllEventBatch(true)) > 0);

        UploadBatch batch = store.getLatestBatch();
        assertEquals(1, store.loadEventsByIds(batch.getEventIds()).size());
        // Removing the batch together with its events must leave neither a batch nor an uploadable
        // event.
        store.removeBatchAndEvents(batch.getId(), store.loadEventsByIds(batch.getEventIds()));
        assertEquals(null, store.getLatestBatch());
        assertTrue(store.loadUploadableEvents(false).isEmpty());
    }
}
