/*
 * Reads two device ids through reflection on the phone_msim system service and the
 * MSimTelephonyManager class, on devices that provide them. The constructor resolves the class and
 * records whether multi-SIM is enabled. getDeviceIds then asks for slots 0 and 1.
 */
package sim;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class MsimIds {
  private final Class<?> msimClass;
  /**
   * 1 means enabled, 0 disabled, and -1 that the class is missing or the query failed; only 0
   * blocks getDeviceIds.
   */
  private final int multiSimEnabled;
  private final Object telephonyService;

  public MsimIds(Context context) {
    Object manager = context.getSystemService("phone_msim");
    Class<?> cls = null;
    if (manager != null) {
      try {
        cls = Class.forName("android.telephony.MSimTelephonyManager");
      } catch (ClassNotFoundException ignored) {
      }
    }
    msimClass = cls;
    telephonyService = manager;
    int enabled = -1;
    try {
      if(msimClass != null) {
        Method isMultiSimEnabledMethod = msimClass.getMethod("isMultiSimEnabled");
        Object result = isMultiSimEnabledMethod.invoke(manager);
        enabled = (Boolean) result ? 1 : 0;
      }
    } catch (Exception ignored) {
    }
    multiSimEnabled = enabled;
  }

  public final boolean hasMultiSim() {
    // True whenever the class was found, whatever multiSimEnabled says.
    return msimClass != null;
  }

  public final List<String> getDeviceIds() {
    try {
      if (msimClass == null || multiSimEnabled == 0)
        return null;
      Method method = msimClass.getMethod("getDeviceId", int.class);
      String deviceId1 = (String) method.invoke(telephonyService, 0);
      String deviceId2 = (String) method.invoke(telephonyService, 1);
      return Arrays.asList(deviceId1, deviceId2);
    } catch (Exception ignored) {
    }
    return null;
  }
}
