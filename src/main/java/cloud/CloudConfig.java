/*
 * Static facade that reads device identifiers, an enabled flag, a cloud list and first and last
 * times straight from DeviceInfo. It also declares the listener types used for cloud file and
 * attribute updates.
 */
package cloud;

import ad.remote.Base64Util;
import ad.remote.CloudBase;
import ad.remote.DeviceInfo;

import java.util.List;
import java.util.Map;

public final class CloudConfig extends CloudBase{
	public static String getDeviceIdA(){
		return DeviceInfo.getDeviceIdA();
	}

	public static String getDeviceIdB(){
		return DeviceInfo.getDeviceIdB();
	}

	/**
	 * Returns DeviceInfo.getChannel, not a third device id.
	 */
	public static String getDeviceIdC(){
		return DeviceInfo.getChannel();
	}

	/**
	 * Base64-encodes whatever getRawId returns.
	 */
	public static String getEncodedId(){
		return Base64Util.encode(getRawId());
	}

	public static boolean isEnabled(){
		return DeviceInfo.isEnabled();
	}

	public static List<String> getCloudList(){
		return DeviceInfo.getCloudList();
	}

	public static long getFirstTime(){
		return DeviceInfo.getFirstTime();
	}

	public static long getLastTime(){
		return DeviceInfo.getLastTime();
	}

	public interface CloudFileListener{
		void onCloudFileUpdated(String fileName);
	}

	public interface CloudAttributeListener{
		void onCloudAttributeUpdated(String attributeName, Map<String, String> attributes);
	}
}
