/*
 * Reads one application meta-data value from the manifest as text.
 */
package app.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {

    /**
     * Returns an empty string when the package info is not found, no meta-data exists or the key
     * is absent. Other values come back through toString, so an integer 5 gives "5".
     */
    public static String getMetaData(Context context, String name) {
        String ret = "";
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info.metaData) {
                final Object obj = info.metaData.get(name);
                if (null != obj) {
                    ret =  obj.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
