package android.telephony;

/** A vendor's multi-SIM manager for DeviceIdsTest: one manager per id in slotIds, none by default. */
public class MultiSimTelephonyManager {
    /**
     * Tests set this before use; a slot beyond its length throws ArrayIndexOutOfBoundsException.
     */
    public static String[] slotIds = {};
    private final String deviceId;

    private MultiSimTelephonyManager(String deviceId) {
        this.deviceId = deviceId;
    }

    public static MultiSimTelephonyManager getDefault(int slot) {
        return new MultiSimTelephonyManager(slotIds[slot]);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
