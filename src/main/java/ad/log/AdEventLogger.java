/*
 * Turns ad lifecycle events into Android Bundles and hands each one, with a fixed integer event
 * id, to a single static EventSink. Every public log method returns without building anything
 * while no sink is set, so setSink must run before events are recorded. The request-based methods
 * copy the same session, unit, placement, source, priority and ad type fields from an AdRequest.
 * Each then adds its own extras: a result code, a cache flag or a download stage.
 */
package ad.log;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.ad.core.AdErrorCode;
import app.ad.core.AdRequest;

@SuppressLint("LongLogTag")
public class AdEventLogger {
	/**
	 * The one shared destination; each setSink call replaces it, and passing null stops all
	 * logging.
	 */
	private static EventSink sink;

	public static void setSink(EventSink s){
		sink = s;
	}

	/**
	 * Takes plain ids, so it needs no AdRequest and records only session, unit, elapsed time and
	 * result code.
	 */
	public static void logResult(String sessionId, String unitId, long elapsedMs, String resultCode){
		if(sink == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", sessionId);
		bundle.putString("adpos_id_s", unitId);
		bundle.putLong("take_l", elapsedMs);
		bundle.putString("result_code_s", resultCode);
		send(84030069, bundle);
	}

	public static void logAdResult(AdRequest request, long elapsedMs, String resultCode,  boolean isTimeout) {
		// Throws if resultCode or request.adType is null; only the request itself is checked.
		if (sink == null || request == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", request.sessionId);
		bundle.putString("adpos_id_s", request.unitId);
		bundle.putLong("take_l", elapsedMs);
		bundle.putString("result_code_s", resultCode);
		// ad_success_type_s is added only for the success code: "1" when isTimeout is true,
		// otherwise "0". Failure codes carry no such key.
		if(resultCode.equals(AdErrorCode.RESULT_0K.code)){
			bundle.putString("ad_success_type_s", isTimeout ? "1" : "0");
		}
		bundle.putString("placement_id_s", request.placementId);
		bundle.putString("source_id_s", request.sourceTag);
		bundle.putString("priority_s", request.priority + "");
		bundle.putString("ad_type_s", request.adType.code + "");

		send(84030325, bundle);
	}

	public static void logAdEvent(int eventId,AdRequest request, long elapsedMs) {
		if (sink == null || request == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", request.sessionId);
		bundle.putString("adpos_id_s", request.unitId);
		bundle.putLong("take_l", elapsedMs);
		bundle.putString("placement_id_s", request.placementId);
		bundle.putString("source_id_s", request.sourceTag);
		bundle.putString("priority_s", request.priority + "");
		bundle.putString("ad_type_s", request.adType.code + "");
		// from_cache_s records request.isCached as "1" or "0".
		bundle.putString("from_cache_s", request.isCached ? "1" : "0");
		send(eventId, bundle);
	}

	/**
	 * Each stage carries the action string that logDownload sends as download_action_s.
	 */
	public enum DownloadStage{
		START("stat"),
		DONE("done"),
		INSTALLED("install")
		;

		DownloadStage(String s) {
			action = s;
		}
		String action ;
	}
	public static void logDownload(AdRequest request, long elapsedMs, DownloadStage stage) {
		if (sink == null || request == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", request.sessionId);
		bundle.putString("adpos_id_s", request.unitId);
		bundle.putLong("take_l", elapsedMs);
		bundle.putString("placement_id_s", request.placementId);
		bundle.putString("source_id_s", request.sourceTag);
		bundle.putString("priority_s", request.priority + "");
		bundle.putString("ad_type_s", request.adType.code + "");
		bundle.putString("from_cache_s", request.isCached ? "1" : "0");
		bundle.putString("download_action_s", stage.action);
		send(84020341, bundle);
	}

	/**
	 * Common exit for every log method; it checks the sink again, so a null sink drops the event
	 * instead of throwing.
	 */
	private static void send(int id, Bundle b){
		if(sink != null){
			sink.logEvent(id, b);
		}
	}

	public interface EventSink {
		void logEvent(int id, Bundle bundle);
	}
}
