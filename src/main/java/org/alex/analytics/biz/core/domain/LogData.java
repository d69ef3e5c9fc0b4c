/*
 * Holds one log's module name and payload, fixed at construction, plus a row id set afterwards. It
 * is Parcelable so a log can be passed inside a Bundle or across processes.
 */
package org.alex.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One raw log of a module: a row of table t_s_e.
 */
public class LogData implements Parcelable {

    private final String moduleName;
    private final String data;
    /**
     * Not final, unlike the other two fields: it is 0 until setId is called.
     */
    private long id;

    public LogData(String moduleName, String data) {
        this.moduleName = moduleName;
        this.data = data;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here, module name, data, id, is the order createFromParcel reads.
        dest.writeString(moduleName);
        dest.writeString(data);
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogData> CREATOR = new Creator<LogData>() {
        @Override
        public LogData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills moduleName and
            // the second fills data, which matches the write order.
            LogData logData = new LogData(in.readString(), in.readString());
            logData.setId(in.readLong());
            return logData;
        }

        @Override
        public LogData[] newArray(int size) {
            return new LogData[size];
        }
    };
}
