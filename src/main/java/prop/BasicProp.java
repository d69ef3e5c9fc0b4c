/*
 * Reads key-value settings for one named prop file, either from a local Properties file or, when
 * none is loaded, from CloudConfig under the same file name. The string constructors only register
 * for cloud file updates, while the File constructor loads the file at once through reload. Cloud
 * update callbacks move to the main thread and call onReload, which subclasses can override. The
 * typed getters parse the string value and return the caller's fallback when parsing fails.
 */
package prop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.util.AssetUtils;
import core.io.IoUtils;
import cloud.CloudConfig;
import cloud.CloudConfig.CloudFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

@Deprecated
public class BasicProp implements CloudFileListener {
    protected static final String TAG = "BasicProp";
    protected final Context mContext;
    private String charset;
    /**
     * Used both as the CloudConfig file key and as the name opened by createPropFileInputStream.
     */
    private String fileName;
    private File propFile;
    /**
     * Null whenever no local file was read; every get then goes to CloudConfig.
     */
    private Properties properties;

    protected BasicProp(Context context, String prop, String charset, boolean autoReload) {
        this(context, prop, charset, autoReload, true);
    }

    protected BasicProp(Context context, String prop, String charset, boolean autoReload, boolean loadFromCloud) {
        Context app = context.getApplicationContext();
        mContext = (app != null ? app : context);
        this.fileName = prop;
        if (loadFromCloud) {
            CloudConfig.addFileListener(this, prop);
        }

    }

    protected BasicProp(Context context, File prop, String charset) {
        Context app = context.getApplicationContext();
        mContext = (app != null ? app : context);
        this.charset = charset;
        this.fileName = prop.getName();
        String parent = prop.getParent();
        // A file that sits directly in the app's files directory is not loaded: propFile stays
        // null and reads go to CloudConfig.
        if (parent.equals(context.getFilesDir().getAbsolutePath())) {
            return;
        }
        this.propFile = prop;
        this.reload();
    }

    /**
     * count must be non-zero. With count 3 and start 1, a clock of 1000 ms gives 1000 % 3 + 1 = 2,
     * so results run from start to start + count - 1.
     */
    public static int getRandomIndex(int count, int start) {
        return (int)(System.currentTimeMillis() % count + start);
    }

    @Deprecated
    public static void addAutoReload(String prop, BasicProp basicProp) {
    }

    @Deprecated
    public static void removeAutoReload(String prop) {
    }

    @Deprecated
    protected void onReload() {
    }

    @Deprecated
    public void reload() {
        // A new Properties is made before loading; a failed read drops it, so reads fall back to
        // the cloud.
        if (propFile != null) {
            properties = new Properties();
            InputStream is = null;

            try {
                is = new FileInputStream(propFile);
                if (TextUtils.isEmpty(charset)) {
                    properties.load(new InputStreamReader(is));
                } else {
                    properties.load(new InputStreamReader(is, charset));
                }
            } catch (IOException e) {
                properties = null;
            } finally {
                if (is != null) {
                    IoUtils.closeQuietly(is);
                }
            }
        }
    }

    @Deprecated
    public void reload(Context context, String prop) {
    }

    @Deprecated
    public void reloadProp(Context context, String prop) {
    }

    @Deprecated
    public void reloadProp(Context context, String prop, String charset) {
    }

    @Deprecated
    protected InputStream createPropFileInputStream() throws IOException {
        // Opens fileName through AssetUtils with the stored context.
        return AssetUtils.open(mContext, fileName);
    }

    public String get(String key) {
        // This form returns null for a missing key when a local file is loaded; the cloud path
        // also defaults to null.
        return properties != null ? properties.getProperty(key) : CloudConfig.getValue(fileName, key, null);
    }

    public String get(String key, String fallback) {
        return properties != null ? properties.getProperty(key, fallback) : CloudConfig.getValue(fileName, key, fallback);
    }

    public long getLong(String key, long fallback) {
        try {
            // The fallback is passed to get as a string, so a missing key parses back to the
            // fallback. A value that is present but not numeric is caught and also yields the
            // fallback.
            return Long.parseLong(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double getDouble(String key, long fallback) {
        try {
            return Double.parseDouble(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public float getFloat(String key, float fallback) {
        try {
            return Float.parseFloat(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    protected String getRandomHost(String key, int count) {
        // Looks up a numbered key, for example host2 for key host with count 3; see getRandomIndex
        // for the range.
        return this.get(key + getRandomIndex(count, 1));
    }

    @Override
    public void onCloudFileUpdated(String fileName) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                BasicProp.this.onReload();
            }
        });
    }
}
