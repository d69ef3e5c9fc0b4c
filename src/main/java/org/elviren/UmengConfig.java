/*
 * Holds Umeng push and analytics settings and fills any empty key or secret lazily from the
 * application's manifest meta-data. Each getter stores the value it reads back into its field, so
 * later calls skip the PackageManager lookup once a non-empty value is found. A meta-data value
 * counts only when it starts with the um_ prefix, which is stripped. Anything else yields an empty
 * string.
 */
package org.elviren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cloud.CloudConfig;

public class UmengConfig {
	private String appKey;
	private String messageSecret;

	private String xiaomiId;
	private String xiaomiSecret;
	private String resourcePackage;

	public UmengConfig(String resourcePackage) {
		// Leaves the key and secret null so that the getters read them from meta-data.
		this(null, null, resourcePackage);
	}

	public UmengConfig(String appKey, String messageSecret, String resourcePackage) {
		this.appKey = appKey;
		this.messageSecret = messageSecret;
		this.resourcePackage = resourcePackage;
	}

	String getAppKey() {
		String _appKey = appKey;
		// An empty result is also stored, but because it is still empty the lookup repeats on
		// every call until meta-data yields a value.
		if (TextUtils.isEmpty(_appKey)) {
			_appKey = readMetaData("com.umengX.sdk.appkey");
			this.appKey = _appKey;
		}

		return _appKey;
	}

	String getMessageSecret() {
		String _messageSecret = messageSecret;
		if (TextUtils.isEmpty(_messageSecret)) {
			_messageSecret = readMetaData("com.umengX.sdk.msg.secret");
			this.messageSecret = _messageSecret;
		}
		return _messageSecret;
	}

	String getXiaomiId() {
		String _xiaomiId = xiaomiId;
		if (TextUtils.isEmpty(_xiaomiId)) {
			_xiaomiId = readMetaData("com.umengX.sdk.msg.xiaomi_id");
			xiaomiId = _xiaomiId;
		}
		return _xiaomiId;
	}

	String getXiaomiSecret() {
		String _xiaomiSecret = xiaomiSecret;
		if (TextUtils.isEmpty(_xiaomiSecret)) {
			_xiaomiSecret = readMetaData("com.umengX.sdk.msg.xiaomi_secret");
			xiaomiSecret = _xiaomiSecret;
		}
		return _xiaomiSecret;
	}

	String getResourcePackage() {
		return resourcePackage;
	}

	private String readMetaData(String key) {
		String value = null;
		try {
			Context context = CloudConfig.getContext();
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			if (info != null) {
				Bundle bundle = info.applicationInfo.metaData;
				if (bundle != null) {
					value = bundle.getString(key, "");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore
		}
		// For example, a meta-data value um_abc123 returns abc123. A value without the prefix, a
		// missing key, a missing bundle or a missing package all return an empty string, never
		// null.
		return value == null || !value.startsWith("um_") ? "" : value.substring("um_".length());
	}
}
