package ad.log;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.ad.core.AdErrorCode;
import app.ad.core.AdRequest;

/**
 * Every logger method returns without building a bundle until a sink has been set.
 */
@SuppressLint("LongLogTag")
public class AdEventLogger {
	private static EventSink sink;

	public static void setSink(EventSink s){
		sink = s;
	}

	/**
	 * Writes the session id under the key "sesson_id_s"; other methods use the same spelling, so
	 * consumers must match it.
	 */
	public static void logResult(String sesson_id_s, String adpos_id_s, long take_l, String result){
		if(sink == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", sesson_id_s);
		bundle.putString("adpos_id_s", adpos_id_s);
		bundle.putLong("take_l", take_l);
		bundle.putString("result_code_s", result);
		send(84030069, bundle);
	}

	public static void logAdResult(AdRequest request, long take_l, String result_code_s,  boolean isPolicyMatched) {
		// Throws if result_code_s or request.adType is null; only the request itself is checked.
		if (sink == null || request == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", request.sessionId);
		bundle.putString("adpos_id_s", request.unitId);
		bundle.putLong("take_l", take_l);
		bundle.putString("result_code_s", result_code_s);
		// The success type is only added when the result code equals RESULT_0K's code.
		if(result_code_s.equals(AdErrorCode.RESULT_0K.code)){
			bundle.putString("ad_success_type_s", isPolicyMatched ? "1" : "0");
		}
		bundle.putString("placement_id_s", request.placementId);
		bundle.putString("source_id_s", request.sourceTag);
		// Priority and ad type id are sent as strings, not numbers.
		bundle.putString("priority_s", request.priority + "");
		bundle.putString("ad_type_s", request.adType.code + "");

		send(84030325, bundle);
	}

	/**
	 * The caller chooses the event id; other methods use fixed ids.
	 */
	public static void logAdFromCache(int eventId,AdRequest request, long take_l) {
		if (sink == null || request == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", request.sessionId);
		bundle.putString("adpos_id_s", request.unitId);
		bundle.putLong("take_l", take_l);
		bundle.putString("placement_id_s", request.placementId);
		bundle.putString("source_id_s", request.sourceTag);
		bundle.putString("priority_s", request.priority + "");
		bundle.putString("ad_type_s", request.adType.code + "");
		bundle.putString("from_cache_s", request.isCached ? "1" : "0");
		send(eventId, bundle);
	}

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
	public static void logDownload(AdRequest request, long take_l, DownloadStage stage) {
		if (sink == null || request == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("sesson_id_s", request.sessionId);
		bundle.putString("adpos_id_s", request.unitId);
		bundle.putLong("take_l", take_l);
		bundle.putString("placement_id_s", request.placementId);
		bundle.putString("source_id_s", request.sourceTag);
		bundle.putString("priority_s", request.priority + "");
		bundle.putString("ad_type_s", request.adType.code + "");
		bundle.putString("from_cache_s", request.isCached ? "1" : "0");
		// Sends the stage's action string, e.g. START sends "stat".
		bundle.putString("download_action_s", stage.action);
		send(84020341, bundle);
	}

	/**
	 * Checks the sink again, so callers that skip the early return are still covered.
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
