/*
 * Gathers the views of a native ad layout, using the ids in a NativeViewBinder, so an ad can be
 * bound to them. fromContainer looks up each view under the root and records every view it finds
 * in viewList and in viewBindings, keyed by resource id. It also empties the ad choices container.
 * Views that are not found stay null and are skipped.
 */
package ad.nativeads;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lorvaria.mediation.openapi.NativeMediaView;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class NativeViewHolder {
	/**
	 * Pairs a bound view with its role and the resource id it was found under.
	 */
	public static class NativeViewBinding {
		public View view;
		public NativeViewType type;
		public int resourceId;

		public NativeViewBinding(NativeViewType type, View view, int resourceId) {
			this.type = type;
			this.view = view;
			this.resourceId = resourceId;
		}
	}

	public TextView titleView;
	public TextView textView;
	public TextView ctaView;
	public ImageView iconView;
	public NativeMediaView mediaView;
	public ViewGroup rootView;
	public ViewGroup adChoicesContainer;
	public String placementKey;

	/**
	 * Holds the views passed on for binding, in lookup order: title, text, call to action, icon,
	 * media.
	 */
	private List<View> viewList = new ArrayList<>();
	/**
	 * Returned when lookup fails: a single shared instance with no root and null views, so its
	 * viewList and viewBindings are shared by every caller that receives it.
	 */
	private static NativeViewHolder emptyHolder = new NativeViewHolder();
	/**
	 * Keyed by resource id. If two roles use the same id, the later put replaces the earlier
	 * binding, while viewList holds the view twice; for example, a titleId equal to textId leaves
	 * a single TEXT binding.
	 */
	public HashMap viewBindings = new HashMap<Integer, NativeViewBinding>();

	/**
	 * The constructor is private, so holders come only from fromContainer or the shared empty
	 * instance.
	 */
	private NativeViewHolder() {
	}

	@NonNull
	public static NativeViewHolder fromContainer(@NonNull ViewGroup rootView,
	                                             @NonNull NativeViewBinder viewIds) {

		NativeViewHolder nativeViewHolder = new NativeViewHolder();
		nativeViewHolder.rootView = rootView;

		// Each findViewById result is cast to the field's type, so an id that points at the wrong
		// widget class throws ClassCastException, which is caught below.
		try {
			nativeViewHolder.titleView = rootView
					.findViewById(viewIds.titleId);
			nativeViewHolder.textView = rootView
					.findViewById(viewIds.textId);
			nativeViewHolder.ctaView = rootView
					.findViewById(viewIds.callToActionId);
			nativeViewHolder.iconView = rootView
					.findViewById(viewIds.iconImageId);
			nativeViewHolder.adChoicesContainer = rootView
					.findViewById(viewIds.adChoiceContainerId);
			nativeViewHolder.placementKey = viewIds.placementKey;
			nativeViewHolder.mediaView = rootView
					.findViewById(viewIds.mediaViewId);

			if (nativeViewHolder.titleView != null) {
				nativeViewHolder.getViewList().add(nativeViewHolder.titleView);
				nativeViewHolder.viewBindings.put(viewIds.titleId,
						new NativeViewBinding(NativeViewType.TITLE,
								nativeViewHolder.titleView, viewIds.titleId));
			}

			if (nativeViewHolder.textView != null) {
				nativeViewHolder.getViewList().add(nativeViewHolder.textView);
				nativeViewHolder.viewBindings.put(viewIds.textId,
						new NativeViewBinding(NativeViewType.TEXT,
								nativeViewHolder.textView, viewIds.textId));
			}

			if (nativeViewHolder.ctaView != null) {
				nativeViewHolder.getViewList().add(nativeViewHolder.ctaView);
				nativeViewHolder.viewBindings.put(viewIds.callToActionId,
						new NativeViewBinding(NativeViewType.CALL_TO_ACTION,
								nativeViewHolder.ctaView, viewIds.callToActionId));
			}

			if (nativeViewHolder.iconView != null) {
				nativeViewHolder.getViewList().add(nativeViewHolder.iconView);
				nativeViewHolder.viewBindings.put(viewIds.iconImageId,
						new NativeViewBinding(NativeViewType.ICON_IMAGE,
								nativeViewHolder.iconView, viewIds.iconImageId));
			}

			if (nativeViewHolder.adChoicesContainer != null) {
				// Old contents are removed before reuse. The container itself is not added to
				// viewList or viewBindings.
				nativeViewHolder.adChoicesContainer.removeAllViews();
			}

			if (nativeViewHolder.mediaView != null) {
				nativeViewHolder.getViewList().add(nativeViewHolder.mediaView);
				nativeViewHolder.viewBindings.put(viewIds.mediaViewId,
						new NativeViewBinding(NativeViewType.MEDIA_VIEW,
								nativeViewHolder.mediaView, viewIds.mediaViewId));
			}

			return nativeViewHolder;

		} catch (final ClassCastException castException) {
			// The partly filled holder is discarded; callers get the shared empty holder, never
			// null.
			return emptyHolder;
		}
	}

	public List<View> getViewList() {
		return viewList;
	}
}
