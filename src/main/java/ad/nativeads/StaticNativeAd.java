/*
 * Wraps one loaded network ad object of type T together with the loader and the LoadAdParameter
 * that produced it. The constructor copies expiry, load time and source fields from the request.
 * prepare resets click listeners on the layout, undoes an earlier wrapper view and then hands the
 * holder to the subclass's onPrepare. Impressions and clicks are each logged once through
 * AdEventLogger, and destroy tears down the views, the subclass and the loader in that order.
 * NativeContentBuilder fills the display fields and requires an ad type before build succeeds.
 */
package ad.nativeads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import ad.log.AdEventLogger;
import app.ad.type.ActionType;
import app.ad.type.AdMediaType;
import app.listener.AdEventListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@SuppressLint("LongLogTag")
public abstract class StaticNativeAd<T> extends BaseNativeAd {
    /**
     * Needed for its request, for destroy, and as the target of the realPlacementId and
     * realClassName writes.
     */
    private BaseAdLoader abstractNativeAdLoader;
    private final String TAG = "Hulk.BaseStaticNativeAd";
    private final boolean DEBUG = false;
    private Context context;
    private T networkNativeAd;
    /**
     * One Bundle per ad, created in the constructor and never replaced.
     */
    private final Bundle bundle;
    private String placementId;
    private NativeClickHandler nativeClickHandler;
    private NativeViewHolder mNativeStaticViewHolder;
    /**
     * Together with mImpressionRecorded, limits the click and impression logs to one each per ad.
     */
    private boolean mClickRecorded;
    private boolean mImpressionRecorded;
    private String realPlacementId;
    private String realClassName;
    private boolean isDestroyed;
    /**
     * Set by NativeContentBuilder.build(), even when build() goes on to throw.
     */
    private boolean isCheckBuild;


    /**
     * Kept apart from BaseNativeAd's listener: this one hears every impression and click, while
     * the inherited one hears only the first of each.
     */
    private AdEventListener mNativeEventListener;


    public void setNativeEventListener(@Nullable AdEventListener eventListener) {
        this.mNativeEventListener = eventListener;
    }


    public StaticNativeAd(@NotNull Context ctx, @NotNull BaseAdLoader abstractNativeAdLoader, @Nullable T baseAdObject) {
        // The loader must not be null, because its mLoadAdBase is read at once. That request is
        // shared by reference, so later writes to it are visible through mBaseAdParameter.
        context = ctx;
        this.abstractNativeAdLoader = abstractNativeAdLoader;
        networkNativeAd = baseAdObject;
        mBaseAdParameter = this.abstractNativeAdLoader.mLoadAdBase;
        bundle = new Bundle();
        if (mBaseAdParameter != null) {
            mExpireTime = mBaseAdParameter.expireTime;
            // When the ad is constructed inside onHulkAdSucceed, this is the timestamp that
            // loadAdSucceed has just set.
            mTimestamp = mBaseAdParameter.timestamp;
            sampleClassName = mBaseAdParameter.sampleClassName;
            sourceTag = mBaseAdParameter.sourceTag;
            sourceTypeTag = mBaseAdParameter.sourceTypeTag;
            sessionId = mBaseAdParameter.sessionId;

        }
        // Created once and reused by prepare and clear.
        nativeClickHandler = new NativeClickHandler(this.context);
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final void setPlacementId(@Nullable String placementId) {
        this.placementId = placementId;
    }

    public final boolean isCheckBuild() {
        return this.isCheckBuild;
    }

    public final void setCheckBuild(boolean checkBuild) {
        this.isCheckBuild = checkBuild;
    }

    @NotNull
    public final Bundle getBundle() {
        return this.bundle;
    }

    @Nullable
    public final NativeViewHolder getNativeStaticViewHolder() {
        return this.mNativeStaticViewHolder;
    }

    public final void setNativeStaticViewHolder(@Nullable NativeViewHolder viewHolder) {
        this.mNativeStaticViewHolder = viewHolder;
    }

    public final String getRealPlacementId() {
        return this.realPlacementId;
    }

    public final void setRealPlacementId(@Nullable String value) {
        this.realPlacementId = value;
        // Written through to the loader's request, so later logging from that request carries the
        // value.
        abstractNativeAdLoader.mLoadAdBase.realPlacementId = value;
    }

    public final String getRealClassName() {
        return this.realClassName;
    }

    public final void setRealClassName(@Nullable String value) {
        this.realClassName = value;
        abstractNativeAdLoader.mLoadAdBase.realClassName = value;
    }

    public void prepare(@NotNull NativeViewHolder nativeViewHolder, @Nullable List list) {
        this.mNativeStaticViewHolder = nativeViewHolder;
        if (this.nativeClickHandler != null) {
            // Runs before onPrepare, so listeners the subclass installs survive, while listeners
            // left on the same layout by an earlier binding are removed.
            this.nativeClickHandler.clearClickListeners(nativeViewHolder.rootView);
        }

        // Restores the layout if an earlier prepare wrapped one of its views.
        cleanPreviousNativeView(nativeViewHolder);
        this.onPrepare(nativeViewHolder, list);
        // Called last, after onPrepare has bound the views; the default does nothing.
        this.onSupplementImpressionTracker(nativeViewHolder, list);
    }

    public void onSupplementImpressionTracker(@NotNull NativeViewHolder nativeViewHolder, @Nullable List list) {
    }

    protected abstract void onDestroy();

    @Nullable
    public final T getNetworkNativeAd() {
        return this.networkNativeAd;
    }

    public final void setNetworkNativeAd(@Nullable T networkNativeAd) {
        this.networkNativeAd = networkNativeAd;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final BaseAdLoader getAbstractNativeAdLoader() {
        return this.abstractNativeAdLoader;
    }

    public final void setAbstractNativeAdLoader(BaseAdLoader abstractNativeAdLoader) {
        this.abstractNativeAdLoader = abstractNativeAdLoader;
    }

    protected abstract void onPrepare(@NotNull NativeViewHolder viewHolder, @Nullable List<View> views);

    public abstract void setContentNative(@Nullable T networkAd);

    public abstract void showDislikeDialog();

    public void onClear(@Nullable View view) {
    }

    public final boolean isRecordedClicked() {
        return this.mClickRecorded;
    }

    public final boolean isRecordedImpression() {
        return this.mImpressionRecorded;
    }

    public boolean isExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        // The ad counts as expired if the clock is behind the load time or more than mExpireTime
        // has passed. For example, with timestamp 1000 and expiry 500, it is valid at 1400 (400
        // elapsed), expired at 1600 (600 elapsed) and expired at 900 (clock behind).
        return currentTimeMillis >= this.mTimestamp && currentTimeMillis - this.mTimestamp <= this.mExpireTime ? false : true;
    }

    public final boolean isDestroyed() {
        return this.isDestroyed;
    }

    public final String getUnitId() {
        if (mBaseAdParameter != null) {
            if (mBaseAdParameter.unitId != null) {
                return mBaseAdParameter.unitId;
            }
        }

        // Also serves as the SecondaryAdPool key when the request has no unit id.
        return "UNKNOWN";
    }

    public void notifyAdClicked() {
        // The first click stamps clickTime, logs the click and notifies the inherited listener.
        // Later clicks reach only this class's own listener.
        if (!this.mClickRecorded) {
            this.mClickRecorded = true;
            this.recordClick();
            super.notifyAdClicked();
        }
        if (this.mNativeEventListener != null) {
            this.mNativeEventListener.onAdClicked();
        }
    }

    public void notifyAdImpressed() {
        // The same once-only rule applies to impressions, stamping impressionTime before logging.
        if (!this.mImpressionRecorded) {
            this.mImpressionRecorded = true;
            this.recordImp();
            super.notifyAdImpressed();
        }
        if (this.mNativeEventListener != null) {
            this.mNativeEventListener.onAdImpressed();
        }
    }

    public void clear(@Nullable View view) {
        if (nativeClickHandler != null) {
            nativeClickHandler.clearClickListeners(view);
        }
        // The holder is dropped so a later prepare starts fresh; onClear runs after the listeners
        // are gone.
        mNativeStaticViewHolder = null;
        onClear(view);
    }

    public void destroy() {
        isDestroyed = true;
        // With a null view, no view tree is walked: only the holder is dropped and onClear(null)
        // runs.
        clear(null);
        onDestroy();
        // The loader's destroy runs after the subclass's onDestroy; it cancels any pending timeout
        // and calls onHulkAdDestroy.
        abstractNativeAdLoader.destroy();
        recordDestroy();
    }

    private final void recordImp() {
        trackingImpression();
    }

    private final void recordClick() {
        trackingClick();
    }

    private final void recordDestroy() {
    }

    public void handleClick(@Nullable View view) {
    }

    private final void cleanPreviousNativeView(NativeViewHolder nativeViewHolder) {

        try {
            if (nativeViewHolder.rootView != null && nativeViewHolder.rootView instanceof ViewGroup) {

                // findViewWithTag compares tags with equals, so it finds only a String tag "8002".
                // It searches the root and all of the root's descendants.
                View cAdView = nativeViewHolder.rootView.findViewWithTag("8002");
                if (cAdView != null) {
                    // 如果已存在 IAd View
                    int foundIndex = nativeViewHolder.rootView.indexOfChild(cAdView);
                    // 卸掉
                    nativeViewHolder.rootView.removeView(cAdView);
                    // The wrapper is retagged so it is not matched again.
                    cAdView.setTag(-1);
                    // 查找被卸载 view 的子 view 获取广告原来的View，重新挂回去
                    View childOne = cAdView.findViewWithTag("9002");
                    if (childOne != null) {
                        ViewGroup childOneParent = (ViewGroup) cAdView;
                        childOneParent.removeView(childOne);
                        nativeViewHolder.rootView.addView(childOne, foundIndex);
                    }

                }
            }
        } catch (Exception e) {
        }


    }

    @Override
    public boolean isValidAd() {
        // The ad is valid only while it is neither expired nor destroyed.
        return !isExpired() && !isDestroyed;
    }

    private void trackingImpression() {
        mBaseAdParameter.impressionTime = SystemClock.elapsedRealtime();
        // The delay is read after impressionTime has been stamped.
        AdEventLogger.logAdEvent(84029557, mBaseAdParameter, mBaseAdParameter.getShowDelay());
    }

    private void trackingClick() {
        mBaseAdParameter.clickTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84029813, mBaseAdParameter, mBaseAdParameter.getClickDelay());
    }

    public static class NativeContentBuilder {
        private final String logTag = "Hulk.NativeContentBuilder";
        public boolean hasAdType;
        public StaticNativeAd nativeAd;

        public NativeContentBuilder(@NotNull StaticNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        public final NativeContentBuilder withMainImageUrl(@Nullable String mainImageUrl) {
            this.nativeAd.setMainImageUrl(mainImageUrl);
            return this;
        }

        public final NativeContentBuilder withAdCategory(@Nullable AdMediaType adCategory) {
            this.nativeAd.setAdCategory(adCategory);
            return this;
        }

        public final NativeContentBuilder withAdAction(@Nullable ActionType adAction) {
            this.nativeAd.setAdAction(adAction);
            return this;
        }

        public final NativeContentBuilder withIconImageUrl(@Nullable String iconImageUrl) {
            this.nativeAd.setIconImageUrl(iconImageUrl);
            return this;
        }

        public final NativeContentBuilder withCallToAction(@Nullable String callToAction) {
            this.nativeAd.setCallToAction(callToAction);
            return this;
        }

        public final NativeContentBuilder withTitle(@Nullable String title) {
            this.nativeAd.setTitle(title);
            return this;
        }

        public final NativeContentBuilder withText(@Nullable String text) {
            this.nativeAd.setText(text);
            return this;
        }

        public final NativeContentBuilder withNative(boolean nativeAd) {
            this.nativeAd.setNative(nativeAd);
            // hasAdType becomes true through withNative or withBanner, whatever boolean value is
            // passed.
            this.hasAdType = true;
            return this;
        }

        public final NativeContentBuilder withBanner(boolean banner) {
            this.nativeAd.setBanner(banner);
            this.hasAdType = true;
            return this;
        }

        public final NativeContentBuilder withPangolinAd(boolean pangolinAd) {
            this.nativeAd.setPangolinAd(pangolinAd);
            return this;
        }

        public void build() {
            // The flag is set before the check, so an incomplete builder still marks the ad before
            // throwing. For example, new NativeContentBuilder(ad).withTitle("t").build() throws
            // IllegalStateException, yet isCheckBuild() then returns true.
            this.nativeAd.setCheckBuild(true);
            if (!this.hasAdType) {
                throw new IllegalStateException("Ad type assignment is incomplete");
            }
            nativeAd.isNative();

        }
    }

}
