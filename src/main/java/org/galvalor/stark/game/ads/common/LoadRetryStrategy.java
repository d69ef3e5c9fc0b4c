/*
 * Schedules at most one delayed ad reload at a time per instance after a failed load. The delay
 * comes from a staged list of minutes in cloud config, and a retry counter persisted in
 * SharedPrefs for each ad type chooses the stage. The counter grows each time a retry fires and is
 * zeroed by resetConfigAfterLoadSuccess, so delays climb through the stages until a load succeeds.
 */
package org.galvalor.stark.game.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import base.net.NetworkUtils;

import org.homeplanet.prefs.SharedPrefs;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.base.IRetryLoadListener;
import org.galvalor.stark.game.common.StarkContext;

public class LoadRetryStrategy {

    private int retryCount;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as one minute. A non-empty cloud value replaces it, and an empty one keeps whatever
     * an earlier call set.
     */
    private String[] intervalTimeArgs = {"1"};
    public boolean isRetryOnceLoading;

    public static final boolean DEBUG = false;
    public static final String TAG = "Stark.Game.LoadRetryStrategy";


    public void startRetryLoad(final Context context, final int adType, final IRetryLoadListener retryLoadListener) {
        if (retryLoadListener == null) return;

        // A retry is already pending on this instance, so this call is dropped, not queued.
        if (isRetryOnceLoading) {
            return;
        }

        //云控入口开关判断
        if (!StarkAdCloudProp.getInstance().isRetryAdEnable(adType)) {
            return;
        }

        // no network available
        if (NetworkUtils.getNetworkType(StarkContext.sContext) == -1) {
            return;
        }

        String values = StarkAdCloudProp.getInstance().getRetryOnceInterval(adType);
        if (!TextUtils.isEmpty(values)) {
            intervalTimeArgs = values.split(",");
        }
        // The key joins a prefix with adType, so each ad type advances its own counter, and the
        // count survives restarts.
        retryCount = SharedPrefs.getInt(context, "game_d_file", "a_g_r_p_b_i_t" + adType, 0);

        final int intervalTime = getIntervalTime();

        isRetryOnceLoading = true;
        // Runs on the main looper. Minutes become milliseconds, e.g. 3 gives 180000.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the listener runs, so retryLoad can schedule the next retry.
                isRetryOnceLoading = false;

                //数据持久化
                retryCount++;
                SharedPrefs.setInt(context, "game_d_file", "a_g_r_p_b_i_t" + adType, retryCount);
                retryLoadListener.retryLoad();
            }
        }, intervalTime * 60 * 1000L);
    }


    public void resetConfigAfterLoadSuccess(Context context, int adType) {
        SharedPrefs.setInt(context, "game_d_file", "a_g_r_p_b_i_t" + adType, 0);
    }


    /**
     * With "1,3,5", retryCount 1 gives 3 and retryCount 7 gives 5, the last stage. A non-numeric
     * entry leaves 1.
     */
    private int getIntervalTime() {
        int time = 1;
        try {
            // the last configured interval is reused once all stages are used up
            if (intervalTimeArgs.length > retryCount) {
                time = Integer.parseInt(intervalTimeArgs[retryCount]);
            } else {
                time = Integer.parseInt(intervalTimeArgs[intervalTimeArgs.length - 1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return time;
    }
}
