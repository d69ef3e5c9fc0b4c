/*
 * Counts phone slots with the public telephony API and reads one device id per slot when there is
 * more than one slot.
 */
package sim;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class SimCounter {
  public final int phoneCount;
  private final TelephonyManager telephonyManager;

  @TargetApi(22)
  public SimCounter(final Context context) {
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Android 6.0 and later report the slot count directly; older devices use the maximum active
      // subscription count instead.
      phoneCount = telephonyManager.getPhoneCount();
    } else {
      int count = -1;
      try {
        count = SubscriptionManager.from(context).getActiveSubscriptionInfoCountMax();
      }catch (Error e){
      }
      phoneCount = count;
    }
  }

  public final boolean hasMultiSim() {
    return phoneCount > 1;
  }

  public final List<String> getDeviceIds() {
    List<String> ret = null;
    if (phoneCount > 1)  {
      ret = new ArrayList<>(phoneCount);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        for (int index = 0; index < phoneCount; ++index) {
          // This loop is outside any try, so an exception from getDeviceId here reaches the
          // caller.
          ret.add(telephonyManager.getDeviceId(index));
        }
      } else {
        Method getDeviceIdMethod = null;
        try {
          getDeviceIdMethod = TelephonyManager.class.getMethod("getDeviceId", int.class);
          for (int index = 0; index <phoneCount; ++index) {
            ret.add((String) getDeviceIdMethod.invoke(telephonyManager, index));
          }
        } catch (Exception ignored) {
        }
      }
    }
    return ret;
  }
}
