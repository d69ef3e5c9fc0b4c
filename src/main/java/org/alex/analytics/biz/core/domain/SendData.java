/*
 * Wraps a SendPolicy and hands shouldSend to it. As a Parcelable it writes only the policy's class
 * name, so the receiving side rebuilds a fresh policy instance.
 */
package org.alex.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.enrich.SendPolicy;

/**
 * Carries the send policy of a device-info report under "b_k_s_d".
 */
public class SendData implements Parcelable {

    /**
     * Every shouldSend call goes to this policy, so its behaviour decides every answer.
     */
    private final SendPolicy policy;

    private SendData(SendPolicy policy) {
        this.policy = policy;
    }

    public static SendData of(SendPolicy policy) {
        return new SendData(policy);
    }

    public boolean shouldSend(long elapsed, int attempt, int phase) {
        return policy.shouldSend(elapsed, attempt, phase);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // None of the policy's own state is written; the reader gets a new instance from the
        // no-argument constructor.
        dest.writeString(policy.getClass().getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendData> CREATOR = new Creator<SendData>() {
        @Override
        public SendData createFromParcel(Parcel in) {
            try {
                // A class name that cannot be found, cast to SendPolicy or instantiated becomes an
                // IllegalStateException, not a null policy.
                return new SendData((SendPolicy) Class.forName(in.readString()).newInstance());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public SendData[] newArray(int size) {
            return new SendData[size];
        }
    };
}
