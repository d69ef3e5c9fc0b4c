package app.synelin;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cloud.CloudConfig;
import app.util.ConfigFileNameProvider;
import app.util.SamplingUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.CRC32;

import javax.net.ssl.SSLSocketFactory;

import org.PreKitKatSessionCache;
import org.ConscryptSessionCache;

@SuppressLint("LongLogTag")
public class SslSessionConfigurer
{
    private static CRC32 crc = new CRC32();
    private static Field delegateField;
    private static Field sessionContextField;
    private static Field sessionCacheField;
    private static boolean debugEnabled = false;

    public static void clearSslSessions(SSLSocketFactory factory)
    {

        int sdk = Build.VERSION.SDK_INT;
        try
        {
            if (delegateField == null)
            {
                delegateField = factory.getClass().getDeclaredField(ConfigFileNameProvider.decode(new byte[]{}));
                delegateField.setAccessible(true);
            }

            Object delegateFieldObject = delegateField.get(factory);

            if (sessionContextField == null)
            {
                sessionContextField = delegateFieldObject.getClass().getDeclaredField(ConfigFileNameProvider.decode(new byte[]{}));
                sessionContextField.setAccessible(true);
            }
            Object sessionContext = sessionContextField.get(delegateFieldObject);

            Field sessionsByHostAndPortField = sessionContext.getClass().getDeclaredField(
                    "sessionsByHostAndPort");
            sessionsByHostAndPortField.setAccessible(true);

            Map<?, ?> sessionsByHostAndPort = (Map<?, ?>)sessionsByHostAndPortField.get(sessionContext);
            sessionsByHostAndPort.clear();

            if (sessionCacheField == null)
            {
                sessionCacheField = sessionContext.getClass().getDeclaredField(ConfigFileNameProvider.decode(new byte[]{}));
                sessionCacheField.setAccessible(true);
            }
            Object sessionCache = sessionCacheField.get(sessionContext);

            if (sdk >= 19)
            {              // KITKAT or higher
                if (sessionCache instanceof ConscryptSessionCache)
                    return;
                sessionCacheField.set(sessionContext, new ConscryptSessionCache());
            } else
            {                              // earlier than KITKAT

                if (sessionCache instanceof PreKitKatSessionCache)
                    return;
                sessionCacheField.set(sessionContext, new PreKitKatSessionCache());

            }
            sessionCacheField.get(sessionContext);
        } catch (Exception e)
        {
            // if it fails at any step, we just going to ignore it
        }
    }



    /**
     * Disabled by remote config
     *
     * @return whether session caching is disabled
     */
    static boolean isDisabled()
    {
        return  "".equals(CloudConfig.getConfig("", ""));
    }

    /**
     * check whether this config is valid
     */
    public static boolean isEnabled()
    {
        String config = CloudConfig.getConfig("", "");
        return !TextUtils.isEmpty(config) && !"".equals(config);
    }

    /**
     * Max saved addresses for multiple host
     *
     * @return max available addresses
     */
    static int getMaxAddresses()
    {
        int defaultValue = 10;
        try
        {
            return Math.max(1, Math.min(defaultValue,
                    Integer.parseInt(CloudConfig.getConfig("", String.valueOf(defaultValue)))));
        } catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * max count of session ticket files saved
     *
     * @return maximum SSL session ticket cache file count
     */
    static int getMaxFileCount()
    {
        return 50;
    }

    /**
     * debug info
     *
     * @param message
     */
    static void log(String message)
    {
        if (debugEnabled ||
                SamplingUtils.isSampled(CloudConfig.getContext(), 50))
        {            //sample based on 50
            CloudConfig.logDebug(message);
        }
    }

    /**
     * Get SSL session cache dir
     */
    static File cacheDir()
    {
        return new File(CloudConfig.getContext().getFilesDir(), "zslCache");
    }


    /**
     * Get a file in the cache dir, creating the dir if needed
     *
     * @param filename
     * @return cache file, or null if filename is null
     */
    @Nullable
    static File cacheFile(String filename)
    {
        if (filename == null)
        {
            return null;
        }
        File dir = cacheDir();
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return new File(dir, filename);
    }

    static long crc32(byte[] bytes)
    {
        crc.reset();
        crc.update(bytes);
        return crc.getValue();
    }
}
