/*
 * Keeps analytics events and log records in SQLite and groups them into upload batches. The store
 * is either a file database opened through DbHelper or a private in-memory database, chosen once
 * when the instance is built. New rows are written with h_u 0, and the load methods return only
 * rows whose h_u is still 0. Building a batch inserts a batch row (t_s for events, t_d_s for logs)
 * that holds the comma-joined row ids, and sets h_u to 1 on those rows in the same transaction.
 * After an upload, the caller either deletes the batch together with its rows, or calls
 * discardBatch to set the rows back to 0 so they can be batched again. Most methods catch
 * exceptions and report failure through false, -1, 0, null or empty results instead of throwing.
 */
package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import app.codec.ByteCodec;
import core.app.SdkCore;
import sdk.report.EventReporter;
import app.util.Clock;
import app.util.DeviceInfo;
import app.util.PrefUtil;
import app.util.SwitchConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.AnalyticsLoggerFactory;
import org.alex.analytics.ModuleName;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.EventBatch;
import org.alex.analytics.biz.core.domain.LogBatch;
import org.alex.analytics.biz.core.domain.LogData;
import org.alex.analytics.biz.core.domain.UploadBatch;

/**
 * 描述： 事件持久化存储的核心类，并非线程安全
 */
public class EventStore {

    /**
     * Set only in file mode; stays null when inMemory is true, so every use of it is guarded by
     * the inMemory check.
     */
    private DbHelper dbHelper;
    /**
     * Decided once in the constructor and never changed, so one instance always uses the same
     * backing store.
     */
    private boolean inMemory = false;
    /**
     * Used only in memory mode. Its rows live only as long as this object's database does, and two
     * instances made by create() each hold separate data.
     */
    private SQLiteDatabase memoryDatabase;

    private EventStore () {
        // The storage level is read once here. For example, a level of 10 gives the in-memory
        // database, and a level of 11 gives the file database.
        if (SwitchConfig.getStorageLevel() <= 10) {
            inMemory = true;
        }
        if (!inMemory) {
            dbHelper = new DbHelper(SdkCore.getContext());
        } else {
            // SQLiteDatabase.create(null) opens an in-memory database with no schema. All four
            // tables must be created right away, because every query below assumes t_e, t_s, t_s_e
            // and t_d_s exist.
            memoryDatabase = SQLiteDatabase.create(null);
            memoryDatabase.execSQL(EventTableSql.CREATE_TABLE_SQL);
            memoryDatabase.execSQL(EventTableSql.CREATE_BATCH_TABLE_SQL);
            memoryDatabase.execSQL(LogTableSql.CREATE_TABLE_SQL);
            memoryDatabase.execSQL(LogTableSql.CREATE_BATCH_TABLE_SQL);
        }
    }

    /**
     * Returns a new instance on every call. Because of this, in memory mode each call starts with
     * an empty database.
     */
    public static EventStore create () {
        return new EventStore();
    }

    /**
     * Maps an AppEvent to t_e column values. _ID is left out so SQLite assigns it, and that id
     * later goes into batch id lists. e_v and l_i are stored as ByteCodec output of the UTF-8
     * bytes. l_i is left out when the location is null or empty.
     */
    private static ContentValues toEventValues (AppEvent appEvent) {
        ContentValues cv = new ContentValues();
        cv.put("e_n", appEvent.getEventName());
        try {
            // UTF-8 support is required on every Java platform, so the empty catch is not expected
            // to run.
            cv.put("e_v", ByteCodec.encode(appEvent.getEventValue().getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
        }
        String location = appEvent.getLocation();
        if (!TextUtils.isEmpty(location)) {
            try {
                cv.put("l_i", ByteCodec.encode(location.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
            }
        }
        cv.put("e_t", appEvent.getTime());
        cv.put("m_n", appEvent.getModuleName());
        cv.put("u_t", appEvent.getUploadType());
        cv.put("n_t", appEvent.getNetworkType());
        // h_u is copied from the event as given. Only rows stored with 0 are picked up by the load
        // queries.
        cv.put("h_u", appEvent.hasUsed());
        cv.put("f_i", appEvent.getFromId());

        cv.put("ses_i", appEvent.getSessionID());
        cv.put("v_c", appEvent.getVersionCode());
        cv.put("v_n", appEvent.getVersionName());
        cv.put("c_i", appEvent.getChannel());

        cv.put("str_i", appEvent.getStrategyId());

        return cv;
    }

    /**
     * Maps a LogData to a t_s_e row. h_u is always 0 so the row counts as unbatched. a_t is the
     * time of insertion, which deleteOverdueLogs later compares with its age cutoff.
     */
    private static ContentValues toLogValues (LogData logData) {
        ContentValues cv = new ContentValues();

        try {
            cv.put("e_d", ByteCodec.encode(logData.getData().getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
        }
        cv.put("m_n", logData.getModuleName());
        cv.put("h_u", 0);
        cv.put("a_t", System.currentTimeMillis());

        return cv;
    }

    /**
     * Builds a t_s batch row. g_i holds the comma-joined event ids, r_c starts at 0 and is raised
     * by incrementRetry, and u_t records the type passed in. insertEventBatch passes 0 for common
     * events and 1 for SDK-module events.
     */
    private static ContentValues toBatchValues (List<AppEvent> events, int type) {
        ContentValues cv = new ContentValues();
        cv.put("g_i", joinEventIds(events));
        cv.put("t_i", DeviceInfo.getToken(SdkCore.getContext()));
        cv.put("r_c", 0);
        cv.put("a_t", System.currentTimeMillis());
        cv.put("u_t", type);
        return cv;
    }

    @NonNull
    private static String joinEventIds (List<AppEvent> events) {
        StringBuilder ids = new StringBuilder();
        int len = events.size();
        for (int i = 0; i < len; i++) {
            ids.append(events.get(i).getId());
            ids.append(",");
        }
        // The trailing comma is removed only when something was added. With an empty list,
        // deleteCharAt(-1) would throw, so the method returns "" instead.
        if (len > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }

    @CheckResult
    @Nullable
    private SQLiteDatabase getWriteDatabase () {
        SQLiteDatabase db = null;
        if (!inMemory) {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Bundle args = new Bundle();
                args.putString("_e", e.getMessage());
                EventReporter.reportError(8);
            }
        } else {
            db = memoryDatabase;
        }
        return db;
    }

    /**
     * Has no catch, unlike getWriteDatabase. An open failure therefore throws into the caller's
     * own try block, and the caller then returns its empty or default result.
     */
    private SQLiteDatabase getReadDatabase () {
        return !inMemory ? dbHelper.getReadableDatabase() : memoryDatabase;
    }

    /**
     * Rebuilds an AppEvent from the cursor's current row and appends it to the list. The caller
     * must have positioned the cursor on a valid row. The column names must match those written by
     * toEventValues.
     */
    private void readEvent (List<AppEvent> list, Cursor cr) {
        AppEvent event = new AppEvent();
        event.setId(cr.getLong(cr.getColumnIndex("_ID")));
        event.setEventName(cr.getInt(cr.getColumnIndex("e_n")));
        byte[] data = cr.getBlob(cr.getColumnIndex("e_v"));
        if (data != null && data.length > 0) {
            // The stored e_v bytes are returned as Base64 text with no line breaks. They are not
            // passed back through ByteCodec.decode, unlike l_i below.
            event.setEventValue(Base64.encodeToString(data, Base64.NO_WRAP));
        }
        byte[] data2 = cr.getBlob(cr.getColumnIndex("l_i"));
        // Location is set only when the blob is present, decodes to non-empty bytes and converts
        // from UTF-8. In every other case the event keeps its default location.
        if (data2 != null && data2.length > 0) {
            data2 = ByteCodec.decode(data2);
            if (data2 != null && data2.length > 0) {
                try {
                    event.setLocation(new String(data2, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        event.setTime(cr.getLong(cr.getColumnIndex("e_t")));
        event.setModuleName(cr.getString(cr.getColumnIndex("m_n")));
        event.setNetworkType(cr.getInt(cr.getColumnIndex("n_t")));
        event.setUploadType(cr.getInt(cr.getColumnIndex("u_t")));
        event.setFromId(cr.getInt(cr.getColumnIndex("f_i")));
        event.setUsed(cr.getInt(cr.getColumnIndex("h_u")));

        event.setSessionID(cr.getString(cr.getColumnIndex("ses_i")));
        event.setVersionCode(cr.getInt(cr.getColumnIndex("v_c")));
        event.setVersionName(cr.getString(cr.getColumnIndex("v_n")));
        event.setChannel(cr.getString(cr.getColumnIndex("c_i")));

        event.setStrategyId(cr.getString(cr.getColumnIndex("str_i")));

        list.add(event);
    }

    /**
     * Builds a LogData from the current row. The stored e_d bytes become Base64 text, or "" when
     * the blob is null or empty. The row id is kept so that removeDataBatchAndLogs and joinLogIds
     * can refer to it.
     */
    private void readLog (List<LogData> list, Cursor cr) {
        byte[] data = cr.getBlob(cr.getColumnIndex("e_d"));
        String s = "";
        if (data != null && data.length > 0) {
            s = Base64.encodeToString(data, Base64.NO_WRAP);
        }
        LogData logData = new LogData(cr.getString(cr.getColumnIndex("m_n")), s);
        logData.setId(cr.getLong(cr.getColumnIndex("_ID")));
        list.add(logData);
    }

    /**
     * Fills an UploadBatch from a t_s row, including its u_t upload type.
     */
    private void readBatch (UploadBatch batch, Cursor cr) {
        batch.setId(cr.getLong(cr.getColumnIndex("_ID")));
        batch.setToken(cr.getString(cr.getColumnIndex("t_i")));
        batch.setEventIds(cr.getString(cr.getColumnIndex("g_i")));
        batch.setRetryCount(cr.getInt(cr.getColumnIndex("r_c")));
        batch.setCreateTime(cr.getLong(cr.getColumnIndex("a_t")));
        batch.setUploadType(cr.getInt(cr.getColumnIndex("u_t")));
    }

    /**
     * Same as readBatch but for t_d_s rows. It does not read u_t, because toLogBatchValues never
     * writes that column.
     */
    private void readDataBatch (UploadBatch batch, Cursor cr) {
        batch.setId(cr.getLong(cr.getColumnIndex("_ID")));
        batch.setToken(cr.getString(cr.getColumnIndex("t_i")));
        batch.setEventIds(cr.getString(cr.getColumnIndex("g_i")));
        batch.setRetryCount(cr.getInt(cr.getColumnIndex("r_c")));
        batch.setCreateTime(cr.getLong(cr.getColumnIndex("a_t")));
    }

    /**
     * Returns unbatched events whose e_t is at or after the age cutoff. For example, with now =
     * 1,000,000 and a window of 600,000, rows with e_t >= 400,000 match. With no ORDER BY, the
     * limit keeps whichever rows SQLite returns first. If an exception occurs partway, the rows
     * read so far are still returned.
     */
    private List<AppEvent> queryEvents (boolean isLimitedCount) {
        Cursor cr = null;
        List<AppEvent> list = new ArrayList<>();
        try {
            long time = Clock.now() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            cr = getReadDatabase().query("t_e", new String[]{"*"},
                    "e_t>=? and h_u=0",
                    new String[]{String.valueOf(time)}, null, null, null, isLimitedCount ? String.valueOf(AnalyticsConfig
                            .MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cr != null && cr.moveToFirst()) {
                do {
                    readEvent(list, cr);
                } while (cr.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return list;
    }

    /**
     * Same as queryEvents, but also requires u_t to equal the ordinal of UploadType.AUTO.
     */
    private List<AppEvent> queryAutoEvents (boolean isLimitedCount) {
        Cursor cr = null;
        List<AppEvent> list = new ArrayList<>();
        try {
            long time = Clock.now() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            cr = getReadDatabase().query("t_e", new String[]{"*"},
                    "u_t=? and e_t>=? and h_u=0",
                    new String[]{String.valueOf(AnalyticsLoggerFactory.UploadType.AUTO.ordinal()), String.valueOf(time)}, null, null, null,
                    isLimitedCount ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cr != null && cr.moveToFirst()) {
                do {
                    readEvent(list, cr);
                } while (cr.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return list;
    }

    private EventBatch queryEventBatch (boolean isLimitedCount) {
        // Passing a null module name makes buildEventBatch set type 0.
        return buildEventBatch(null, isLimitedCount);
    }

    /**
     * The moduleName argument only chooses the batch type: 1 when it equals the hard-coded module
     * name, otherwise 0. Both queries always run. The first selects that module's rows and the
     * second selects all other modules. The limit applies to each query separately, so with a
     * limit of 100 the batch can hold up to 200 events.
     */
    private EventBatch buildEventBatch (String moduleName, boolean isLimitedCount) {
        Cursor cr = null;
        Cursor cr2 = null;
        int count = 0;
        EventBatch batch = new EventBatch();
        List<AppEvent> sdkEvents = new ArrayList<>();
        List<AppEvent> commonEvents = new ArrayList<>();
        try {
            if ("StarkSDK".equals(moduleName)) {
                batch.setType(1);
            } else {
                batch.setType(0);
            }
            long time = Clock.now() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            cr = getReadDatabase().query("t_e", new String[]{"*"},
                    "e_t>=? and h_u=0 and m_n=?", new String[]{String.valueOf(time), "StarkSDK"},
                    null, null, null, isLimitedCount ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cr != null && cr.moveToFirst()) {
                do {
                    readEvent(sdkEvents, cr);
                } while (cr.moveToNext());
                // The event lists are set only when their query returned rows. An empty side keeps
                // whatever EventBatch starts with.
                batch.setSdkEvents(sdkEvents);
                count = sdkEvents.size();
            }

            // m_n != ? never matches rows whose m_n is NULL, because SQL comparisons with NULL are
            // not true. Such rows appear in neither list.
            cr2 = getReadDatabase().query("t_e", new String[]{"*"},
                    "e_t>=? and h_u=0 and m_n!=?", new String[]{String.valueOf(time), "StarkSDK"},
                    null, null, null, isLimitedCount ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cr2 != null && cr2.moveToFirst()) {
                do {
                    readEvent(commonEvents, cr2);
                } while (cr2.moveToNext());
                batch.setCommonEvents(commonEvents);
                count += commonEvents.size();
            }

            // Count is the SDK-module total plus the other-modules total. If an exception occurs
            // before this line, count is left as EventBatch's default.
            batch.setCount(count);
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (cr2 != null) {
                cr2.close();
            }
        }

        return batch;
    }

    /**
     * Returns unbatched log rows for one module, optionally capped at the upload limit. Unlike the
     * event queries, no age filter is applied.
     */
    private LogBatch queryLogBatch (String moduleName, boolean isLimitedCount) {
        Cursor cr = null;
        List<LogData> list = new ArrayList<>();
        LogBatch batch = new LogBatch();
        try {
            cr = getReadDatabase().query("t_s_e", new String[]{"*"},
                    "h_u=0 and m_n=?",
                    new String[]{moduleName}, null, null, null,
                    isLimitedCount ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cr != null && cr.moveToFirst()) {
                do {
                    readLog(list, cr);
                } while (cr.moveToNext());
                batch.setLogs(list);
            }
            // Count and module name are set even when no row matched, so an empty result reports a
            // count of 0 along with the requested module.
            batch.setCount(list.size());
            batch.setModuleName(moduleName);
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return batch;
    }

    /**
     * Deletes the batch row and resets h_u to 0 on its events, so the load queries return those
     * events again. Both changes share one transaction. It commits only if the batch row existed
     * and at least one event row was updated. Otherwise, or on any exception, the transaction
     * rolls back.
     */
    public void discardBatch (UploadBatch batch) {
        SQLiteDatabase db = null;
        try {
            db = getWriteDatabase();
            if (db != null) {
                db.beginTransaction();
                boolean f = db.delete("t_s", "_ID=?",
                        new String[]{String.valueOf(batch.getId())}) > 0;
                if (f) {
                    ContentValues cv = new ContentValues();
                    cv.put("h_u", 0);
                    // getEventIds() is spliced directly into the IN clause. An empty or malformed
                    // list makes the update throw, and the change is then rolled back.
                    int r = db.update("t_e", cv, "_ID in (" + batch.getEventIds() + ")",
                            null);
                    f = r > 0;
                    if (f) {
                        db.setTransactionSuccessful();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                // If endTransaction runs without setTransactionSuccessful, the transaction rolls
                // back. The inTransaction check skips that call when beginTransaction was never
                // reached.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns true when the event list is null or empty, without touching the database. The event
     * delete and the batch delete share one transaction. If either removes nothing, an error code
     * is reported and false is returned, and the transaction rolls back in the finally block. An
     * exception from inside the try block falls through to the final return false.
     */
    public boolean removeBatchAndEvents (long batchId, List<AppEvent> events) {
        SQLiteDatabase db = null;
        if (events != null && events.size() > 0) {
            try {
                db = getWriteDatabase();
                if (db == null) {
                    EventReporter.reportError(9);
                    return false;
                }
                db.beginTransaction();

                StringBuilder where = new StringBuilder();
                where.append("_ID IN (");
                int len = events.size();
                // Builds, for example, "_ID IN (5)" for a single event, or "_ID IN (4,7,9)" for
                // three events.
                if (len == 1) {
                    where.append(events.get(0).getId()).append(")");
                } else {
                    for (int i = 0; i < len; i++) {
                        if (i < len - 1) {
                            where.append(events.get(i).getId()).append(",");
                        } else {
                            where.append(events.get(i).getId());
                        }
                    }
                    where.append(")");
                }
                // Counts as success if any listed row was deleted, so a partial match still moves
                // on to deleting the batch row.
                boolean f = db.delete("t_e", where.toString(), null) > 0;

                if (!f) {
                    EventReporter.reportError(10);
                    return false;
                }
                // This delete runs in the same transaction as the event delete. A missing batch
                // row therefore also restores the events that were just deleted.
                f = db.delete("t_s", "_ID=?", new String[]{String.valueOf(batchId)}) > 0;
                if (!f) {
                    EventReporter.reportError(11);
                    return false;
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
            } finally {
                try {
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Works like removeBatchAndEvents, but for log rows in t_s_e and their batch in t_d_s, and
     * reports the same error codes. A null or empty log list returns true without touching the
     * database.
     */
    public boolean removeDataBatchAndLogs (long batchId, List<LogData> logs) {
        SQLiteDatabase db = null;
        if (logs != null && logs.size() > 0) {
            try {
                db = getWriteDatabase();
                if (db == null) {
                    EventReporter.reportError(9);
                    return false;
                }
                db.beginTransaction();

                StringBuilder where = new StringBuilder();
                where.append("_ID IN (");
                int len = logs.size();
                if (len == 1) {
                    where.append(logs.get(0).getId()).append(")");
                } else {
                    for (int i = 0; i < len; i++) {
                        if (i < len - 1) {
                            where.append(logs.get(i).getId()).append(",");
                        } else {
                            where.append(logs.get(i).getId());
                        }
                    }
                    where.append(")");
                }
                boolean f = db.delete("t_s_e", where.toString(), null) > 0;

                if (!f) {
                    EventReporter.reportError(10);
                    return false;
                }
                f = db.delete("t_d_s", "_ID=?", new String[]{String.valueOf(batchId)}) > 0;
                if (!f) {
                    EventReporter.reportError(11);
                    return false;
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
            } finally {
                try {
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Removes only the t_s row. Its events keep h_u 1, so the load queries no longer return them
     * until deleteOverdueEvents removes them by age. Returns false when the database is
     * unavailable, no row matched, or the delete threw.
     */
    public boolean deleteBatch (long batchId) {
        SQLiteDatabase db = null;
        try {
            db = getWriteDatabase();
            if (db != null) {
                int r = db.delete("t_s", "_ID=?", new String[]{String.valueOf(batchId)});
                if (r > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Works like deleteBatch, for a t_d_s row. The log rows it listed keep h_u 1.
     */
    public boolean deleteDataBatch (long batchId) {
        SQLiteDatabase db = null;
        try {
            db = getWriteDatabase();
            if (db != null) {
                int r = db.delete("t_d_s", "_ID=?", new String[]{String.valueOf(batchId)});
                if (r > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Always returns a non-null UploadBatch. When no row matches, or the query fails, its fields
     * keep their defaults, so callers cannot check for a missing batch by testing for null.
     */
    public UploadBatch getBatchById (long id) {
        Cursor cursor = null;

        UploadBatch batch = new UploadBatch();
        try {
            cursor = getReadDatabase().query("t_s", new String[]{"*"}, "_ID=?", new String[]{String
                    .valueOf(id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                readBatch(batch, cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return batch;
    }

    /**
     * Reads the current r_c and writes back r_c + 1 as two separate statements. For example, a
     * retry count of 2 becomes 3. Returns false when the database is unavailable, the batch does
     * not exist, or either step throws.
     */
    public boolean incrementRetry (long batchId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWriteDatabase();
            if (db == null) {
                return false;
            }
            cursor = db.query("t_s", new String[]{"*"}, "_ID=?", new String[]{String.valueOf
                    (batchId)}, null, null, null);
            long r = 0;
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("r_c"));
                ContentValues cv = new ContentValues();
                cv.put("r_c", count + 1);
                r = db.update("t_s", cv, "_ID=?", new String[]{String.valueOf(batchId)});
            }
            return r > 0;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Counts unbatched rows in t_s_e whose module is one of the ModuleName values. For modules A
     * and B the clause becomes m_n IN ("A","B"), with each name wrapped in double quotes. Returns
     * 0 when there is no result row or the query fails.
     */
    public int countUnsentEvents () {
        Cursor cursor = null;
        try {
            StringBuilder modules = new StringBuilder();
            modules.append("m_n IN (");
            int len = ModuleName.values().length;
            if (len == 1) {
                modules.append("\"" + ModuleName.values()[0].getName() + "\"").append(")");
            } else {
                for (int i = 0; i < len; i++) {
                    if (i < len - 1) {
                        modules.append("\"" + ModuleName.values()[i].getName() + "\"").append(",");
                    } else {
                        modules.append("\"" + ModuleName.values()[i].getName() + "\"");
                    }
                }
                modules.append(")");
            }

            cursor = getReadDatabase().query("t_s_e", new String[]{"count(*)"},
                    "h_u=0 and " + modules.toString(),
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Works like incrementRetry, but for the r_c column of a t_d_s row.
     */
    public boolean incrementDataRetry (long batchId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWriteDatabase();
            if (db == null) {
                return false;
            }
            cursor = db.query("t_d_s", new String[]{"*"}, "_ID=?", new String[]{String.valueOf
                    (batchId)}, null, null, null);
            long r = 0;
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("r_c"));
                ContentValues cv = new ContentValues();
                cv.put("r_c", count + 1);
                r = db.update("t_d_s", cv, "_ID=?", new String[]{String.valueOf(batchId)});
            }
            return r > 0;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Sorting by _ID in descending order puts the most recently inserted batch first, and only
     * that row is read. Returns null when the table is empty or the query fails, unlike
     * getBatchById.
     */
    public UploadBatch getLatestBatch () {
        Cursor cr = null;
        UploadBatch batch = null;
        try {
            cr = getReadDatabase().query("t_s", new String[]{"*"}, null, null, null, null, "_ID desc");
            if (cr != null && cr.moveToFirst()) {
                batch = new UploadBatch();
                readBatch(batch, cr);
            }
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return batch;
    }

    /**
     * Returns the newest t_d_s batch, without u_t, or null when there is none.
     */
    public UploadBatch getLatestDataBatch () {
        Cursor cr = null;
        UploadBatch batch = null;
        try {
            cr = getReadDatabase().query("t_d_s", new String[]{"*"}, null, null,
                    null, null, "_ID desc");
            if (cr != null && cr.moveToFirst()) {
                batch = new UploadBatch();
                readDataBatch(batch, cr);
            }
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return batch;
    }

    /**
     * Deletes every event with e_t before the cutoff, whatever its h_u value. A batch's g_i list
     * can therefore name rows that no longer exist. When at least one row is removed, the count is
     * logged through EventReporter under the key overdue_count_l.
     */
    public void deleteOverdueEvents () {
        try {
            long time = Clock.now() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            SQLiteDatabase db = getWriteDatabase();
            if (db != null) {
                int r = db.delete("t_e", "e_t<?",
                        new String[]{String.valueOf(time)});
                if (r > 0) {
                    Bundle args = new Bundle();
                    args.putInt("overdue_count_l", r);
                    EventReporter.getInstance().logEvent(67251829, args);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like deleteOverdueEvents, but compares each log's a_t insertion time with the same age
     * window.
     */
    public void deleteOverdueLogs () {
        try {
            long time = Clock.now() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            SQLiteDatabase db = getWriteDatabase();
            if (db != null) {
                int r = db.delete("t_s_e", "a_t<?",
                        new String[]{String.valueOf(time)});
                if (r > 0) {
                    Bundle args = new Bundle();
                    args.putInt("overdue_count_l", r);
                    EventReporter.getInstance().logEvent(67251829, args);
                }
            }
        } catch (Exception e) {
        }
    }

    public List<AppEvent> loadEvents (boolean isLimitedCount) {
        // When Clock.isWifi returns true, all unbatched events qualify. Otherwise only events of
        // the AUTO upload type are returned.
        if (Clock.isWifi(SdkCore.getContext())) {
            return queryEvents(isLimitedCount);
        } else {
            return queryAutoEvents(isLimitedCount);
        }
    }

    /**
     * Returns unbatched, non-expired events of every upload type, whatever the network.
     */
    public List<AppEvent> loadUploadableEvents (boolean isLimitedCount) {
        return queryEvents(isLimitedCount);
    }

    /**
     * Both module groups are always loaded. The argument only sets the batch type.
     */
    public EventBatch loadEventBatch (String moduleName, boolean isLimitedCount) {
        return buildEventBatch(moduleName, isLimitedCount);
    }

    public EventBatch loadAllEventBatch (boolean isLimitedCount) {
        return queryEventBatch(isLimitedCount);
    }

    public LogBatch loadLogBatch (String moduleName, boolean isLimitedCount) {
        return queryLogBatch(moduleName, isLimitedCount);
    }

    /**
     * ids must be a comma-separated number list such as a batch's g_i, because it is spliced into
     * the SQL as is. No h_u filter is applied, so already batched events are returned too, which
     * allows a batch's contents to be rebuilt. A null or empty string returns an empty list
     * without a query.
     */
    public List<AppEvent> loadEventsByIds (String ids) {
        Cursor cursor = null;
        List<AppEvent> list = new ArrayList<>();
        if (ids != null && !"".equals(ids)) {
            try {
                cursor = getReadDatabase().query("t_e", new String[]{"*"}, "_ID in (" + ids + ")"
                        , null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        readEvent(list, cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * The module name is taken from the first row returned. When ids is null or empty, or nothing
     * matches, the LogBatch keeps its defaults.
     */
    public LogBatch loadLogsByIds (String ids) {
        Cursor cursor = null;
        LogBatch logBatch = new LogBatch();
        List<LogData> list = new ArrayList<>();
        if (ids != null && !"".equals(ids)) {
            try {
                cursor = getReadDatabase().query("t_s_e", new String[]{"*"}, "_ID in (" + ids + ")", null,
                        null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        readLog(list, cursor);
                    } while (cursor.moveToNext());
                    logBatch.setLogs(list);
                    logBatch.setCount(list.size());
                    logBatch.setModuleName(list.get(0).getModuleName());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return logBatch;
    }

    /**
     * Inserts events in transactions of up to 300 rows. For example, 650 events commit as 1–300,
     * 301–600 and 601–650. If an insert fails at event 450, the first 300 stay committed, 301–449
     * roll back in the finally block, and the method returns false.
     */
    public boolean insertEvents (List<AppEvent> list) {
        if (shouldSkipWrite()) {
            return false;
        }
        boolean hasOverdueEvent = false;
        boolean hasSessionEvent = false;
        boolean hasSaveOtherEvent = false;
        if (list == null || list.size() <= 0) {
            return false;
        }
        Iterator<AppEvent> iterator = list.iterator();
        SQLiteDatabase db = null;
        // 每 limit 条数据提交一次事务
        int limit = 300;
        boolean isFinished = false;
        try {
            db = getWriteDatabase();
            if (db == null) {
                return false;
            }
            int index = 0, count = 0;
            while (iterator.hasNext()) {
                count++;
                // index is 0 at the start and after each commit, so each chunk begins with a new
                // transaction.
                if (index % limit == 0) {
                    db.beginTransaction();
                }
                AppEvent event = iterator.next();
                if (event.getEventName() == 67293045
                        || event.getEventName() == 67279221) {
                    hasOverdueEvent = true;
                }
                if (event.getEventName() == 67292789) {
                    hasSessionEvent = true;
                }
                if (event.getEventName() == 67289461) {
                    hasSaveOtherEvent = true;
                }
                // SQLiteDatabase.insert returns -1 on failure instead of throwing. That result
                // stops the loop, leaving the open chunk to roll back.
                long r = db.insert("t_e", null, toEventValues(event));
                isFinished = r > 0;
                if (!isFinished) {
                    break;
                }
                index++;
                // Commits when the chunk reaches 300 rows or the last event has been inserted.
                // count tracks the overall position, and index tracks the position within the
                // chunk.
                if (count == list.size() || index == limit) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    index = 0;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        // isFinished holds the result of the most recent insert, and the break leaves it false.
        // The PrefUtil markers for the checked event names run only when it is true.
        if (isFinished) {
            if (hasOverdueEvent) {
                PrefUtil.markOverdueEventSaved();
            }
            if (hasSessionEvent) {
                PrefUtil.markSessionEventSaved();
            }
            if (hasSaveOtherEvent) {
                PrefUtil.markSaveOtherEventSaved();
            }
        }
        return isFinished;
    }

    private boolean shouldSkipWrite () {
        // && binds more tightly than ||, so the test reads as follows. In file mode, writes are
        // skipped when the storage level is 1 or lower. In memory mode, writes are skipped when
        // the memory level is 10 or lower. The levels are read on every call, while inMemory was
        // fixed at construction.
        return !inMemory && SwitchConfig.getStorageLevel() <= 1 || inMemory && SwitchConfig.getMemoryLevel() <= 10;
    }

    /**
     * Creates up to two batch rows in one transaction: u_t 0 for common events and u_t 1 for
     * SDK-module events. It returns the id that matches batch.getType(), while both rows are
     * committed. For example, with type 1 and only common events, the common batch is stored but
     * -1 is returned.
     */
    public long insertEventBatch (EventBatch batch) {
        long r = -1;
        if (shouldSkipWrite()) {
            return r;
        }
        SQLiteDatabase db = null;
        List<AppEvent> commonEvents = batch.getCommonEvents();
        List<AppEvent> sdkEvents = batch.getSdkEvents();
        // With both lists null or empty there is nothing to batch, so -1 is returned before the
        // database is opened.
        if ((commonEvents == null || commonEvents.size() <= 0) && (sdkEvents == null || sdkEvents.size() <= 0)) {
            return -1;
        }
        try {
            db = getWriteDatabase();
            if (db == null) {
                return -1;
            }
            db.beginTransaction();
            long commonBatchId = -1;
            if (commonEvents != null && commonEvents.size() > 0) {
                commonBatchId = insertBatchRecord(commonEvents, db, 0);
            }

            long sdkBatchId = -1;
            if (sdkEvents != null && sdkEvents.size() > 0) {
                sdkBatchId = insertBatchRecord(sdkEvents, db, 1);
            }
            if (batch.getType() == 1) {
                r = sdkBatchId;
            } else {
                r = commonBatchId;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return r;
    }

    /**
     * Inserts the batch row, then sets h_u to 1 on the listed events so they drop out of the
     * unsent queries. Returns the new batch id only if at least one event row was updated,
     * otherwise -1. It must run inside the caller's transaction so that both steps commit
     * together.
     */
    private long insertBatchRecord (List<AppEvent> list, SQLiteDatabase db, int u_t) {
        long batchId = db.insert("t_s", null, toBatchValues(list, u_t));
        long r = -1;
        boolean b = false;
        if (batchId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("h_u", 1);
            b = db.update("t_e", cv, "_ID in (" + joinEventIds(list) + ")", null) > 0;
            if (b) {
                r = batchId;
            }
        }
        return r;
    }

    /**
     * Works like insertEventBatch, but for logs, with a single t_d_s row. Returns -1 when writes
     * are skipped, the list is empty, the database is unavailable or a step throws.
     */
    public long insertLogBatch (LogBatch batch) {
        long r = -1;
        if (shouldSkipWrite()) {
            return r;
        }
        SQLiteDatabase db = null;
        List<LogData> list = batch.getLogs();
        if ((list == null || list.size() <= 0)) {
            return -1;
        }
        try {
            db = getWriteDatabase();
            if (db == null) {
                return -1;
            }
            db.beginTransaction();
            r = insertLogBatchRecord(list, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return r;
    }

    /**
     * Inserts the t_d_s row and marks the listed logs with h_u 1. Like insertBatchRecord, it
     * returns the batch id only when the update touched a row.
     */
    private long insertLogBatchRecord (List<LogData> list, SQLiteDatabase db) {
        long batchId = db.insert("t_d_s", null, toLogBatchValues(list));
        long r = -1;
        boolean b = false;
        if (batchId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("h_u", 1);
            b = db.update("t_s_e", cv, "_ID in (" + joinLogIds(list) + ")", null) > 0;
            if (b) {
                r = batchId;
            }
        }
        return r;
    }

    /**
     * Uses the same 300-row chunked transactions as insertEvents. A failed insert keeps earlier
     * committed chunks and returns false. No PrefUtil markers are set.
     */
    public boolean insertLogs (List<LogData> list) {
        if (shouldSkipWrite()) {
            return false;
        }
        if (list == null || list.size() <= 0) {
            return false;
        }
        Iterator<LogData> iterator = list.iterator();
        SQLiteDatabase db = null;
        int limit = 300;
        boolean isFinished = false;
        try {
            db = getWriteDatabase();
            if (db == null) {
                return false;
            }
            int index = 0, count = 0;
            while (iterator.hasNext()) {
                count++;
                if (index % limit == 0) {
                    db.beginTransaction();
                }
                LogData log = iterator.next();
                long r = db.insert("t_s_e", null, toLogValues(log));
                isFinished = r > 0;
                if (!isFinished) {
                    break;
                }
                index++;
                if (count == list.size() || index == limit) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    index = 0;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return isFinished;
    }

    /**
     * Same layout as toBatchValues, except that there is no u_t column. That is why readDataBatch
     * does not read one.
     */
    private static ContentValues toLogBatchValues (List<LogData> logs) {
        ContentValues cv = new ContentValues();
        cv.put("g_i", joinLogIds(logs));
        cv.put("t_i", DeviceInfo.getToken(SdkCore.getContext()));
        cv.put("r_c", 0);
        cv.put("a_t", System.currentTimeMillis());
        return cv;
    }

    @NonNull
    private static String joinLogIds (List<LogData> logs) {
        StringBuilder ids = new StringBuilder();
        int len = logs.size();
        for (int i = 0; i < len; i++) {
            ids.append(logs.get(i).getId());
            ids.append(",");
        }
        if (len > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }
}
