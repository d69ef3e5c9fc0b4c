/*
 * Builds two request parameters. psrs reports whether personalized ads are enabled, and psri is an
 * id kept in SharedPrefs that is replaced whenever that setting flips.
 */
package cloud;

import android.content.Context;
import android.text.TextUtils;

import app.util.HashUtil;
import core.util.PersonalizedAdHelper;
import org.homeplanet.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.UUID;

public class DeviceSessionIds {
	public static HashMap<String, String> getSessionIds(Context context){
		HashMap<String, String> out = new HashMap<>();
		boolean gdts = PersonalizedAdHelper.isEnabled(context);
		out.put("psrs", gdts ? "1" : "0");

		boolean gdtsChanged = false;
		// Defaults to false, so a first run with personalization off counts as unchanged and gets
		// an id only because none is stored yet. A first run with it on counts as a change.
		boolean cachedGdts = SharedPrefs.getBoolean(context, "pscce", false);
		if(cachedGdts != gdts){
			gdtsChanged = true;
			SharedPrefs.putBoolean(context, "pscce", gdts);
		}

		String psri = SharedPrefs.getString(context, "pscci", null);
		boolean emptyPsri = TextUtils.isEmpty(psri);
		// a new id is generated and stored whenever the flag changed or none was stored yet
		boolean needSave = gdtsChanged || emptyPsri;
		if(gdtsChanged || emptyPsri)
			psri = newSessionId();

		if(needSave){
			SharedPrefs.putString(context, "pscci", psri);
		}

		out.put("psri", psri);
		return out;
	}

	/**
	 * A random UUID passed through HashUtil.hash, so each call yields a new value.
	 */
	private static String newSessionId() {
		return HashUtil.hash(UUID.randomUUID().toString());
	}
}
