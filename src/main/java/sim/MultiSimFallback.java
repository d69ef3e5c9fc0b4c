/*
 * Reaches device ids through a MultiSimTelephonyManager class found by reflection. It fetches one
 * manager per slot from the static getDefault(int) for slots 0 and 1.
 */
package sim;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MultiSimFallback {
  public final Object[] simManagers;
  public final Class<?> managerClass;

  public MultiSimFallback() {
    simManagers = new Object[2];
    Class<?> cls = null;
    try {
      cls = Class.forName("android.telephony.MultiSimTelephonyManager");
      Method method = cls.getMethod("getDefault", int.class);
      method.setAccessible(true);
      for (int index = 0; index < simManagers.length; ++index) {
        try {
          simManagers[index] = method.invoke(null, index);
        } catch (InvocationTargetException ignored) {
          // An exception thrown by getDefault stops the loop, leaving this slot and later ones
          // null while the class stays usable.
          break;
        }
      }
    } catch (ClassNotFoundException ignored) {
    } catch (Exception ignored) {
      // Any other failure, such as a missing getDefault, clears the class, so hasAnySim and
      // getDeviceIds treat it as absent.
      cls = null;
    }
    managerClass = cls;
  }

  public final boolean hasAnySim() {
    return !(managerClass == null || simManagers[0] == null && simManagers[1] == null);
  }

  public final List<String> getDeviceIds() {
    if (managerClass == null)
      return null;
    try {
      Method method = managerClass.getMethod("getDeviceId");
      List<String> list = new ArrayList<>();
      // Slots left null are skipped, so the list can hold fewer than two ids or be empty.
      for (Object manager : simManagers)
        if (manager != null)
          list.add((String) method.invoke(manager));
      return list;
    } catch (Exception ignored) {
    }
    return null;
  }
}
