/*
 * Reads two device ids on devices with MediaTek telephony extensions. The constructor looks up the
 * GEMINI_SIM_1 and GEMINI_SIM_2 slot constants by reflection, first in Phone and then in
 * PhoneConstants, and takes both from the same class. getDeviceIds then builds a
 * TelephonyManagerEx and asks it for the id at each slot.
 */
package sim;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class MtkSimIds {
  private final Context context;
  private final int simIndex1;
  private final int simIndex2;

  public MtkSimIds(final Context context) {
    this.context = context;
    int simId1 = readSimConstant("com.android.internal.telephony.Phone", "GEMINI_SIM_1");
    if (simId1 < 0) {
      simId1 = readSimConstant("com.android.internal.telephony.PhoneConstants", "GEMINI_SIM_1");
      if (simId1 < 0) {
        // Neither class has GEMINI_SIM_1, so both slots are marked -1 and hasSim returns false.
        this.simIndex1 = -1;
        this.simIndex2 = -1;
      } else {
        this.simIndex1 = simId1;
        this.simIndex2 = readSimConstant("com.android.internal.telephony.PhoneConstants", "GEMINI_SIM_2");
      }
    } else {
      this.simIndex1 = simId1;
      this.simIndex2 = readSimConstant("com.android.internal.telephony.Phone", "GEMINI_SIM_2");
    }
  }

  private static int readSimConstant(final String clsName, final String fieldName) {
    try {
      Class<?> cls = Class.forName(clsName);
      Field field = cls.getField(fieldName);
      field.setAccessible(true);
      // The field is static, so no instance is passed. A value that is not an Integer fails the
      // cast and is caught, giving -1 like a missing field.
      return (Integer) field.get(null);
    } catch (ClassNotFoundException | NoSuchFieldException ignored) {
    } catch (Exception ignored) {
    }
    return -1;
  }

  private List<String> invokeDeviceIds(final Class<?> cls, final Object manager, final String methodName) {
    try {
      Method method = cls.getMethod(methodName, int.class);
      String deviceId1 = (String) method.invoke(manager, simIndex1);
      String deviceId2 = (String) method.invoke(manager, simIndex2);
      return Arrays.asList(deviceId1, deviceId2);
    } catch (NoSuchMethodException ignored) {
    } catch (Exception ignored) {
    }
    return null;
  }

  public final boolean hasSim() {
    return simIndex1 >= 0;
  }

  public final List<String> getDeviceIds() {
    try {
      Class<?> cls = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
      // A new TelephonyManagerEx is built on each call; any failure in lookup or construction
      // returns null.
      Object telephonyManagerEx = cls.getDeclaredConstructor(Context.class).newInstance(context);
      return invokeDeviceIds(cls, telephonyManagerEx, "getDeviceId");
    } catch (ClassNotFoundException ignored) {
    } catch (Exception ignored) {
    }
    return null;
  }
}
