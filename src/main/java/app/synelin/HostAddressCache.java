package app.synelin;

import cloud.CloudConfig;
import core.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HostAddressCache
{
    private static Random random = new Random(System.currentTimeMillis());
    /**
     *
     * @param host
     * @return Resolved first host address that matches;
     *          *null* if not available
     */
    static String lookupHost(String host)
    {
        return hostCache.get(host);
    }

    /**
     * Resolve available host address for session
     *
     * @param baseUrl   request url
     * @param host      DNS host
     * @param addresses DNS addresses
     * @return Resolved available host address list if DNS addresses match
     */
    public static List<InetAddress> resolveAddresses(String baseUrl, String host,
                                                    List<InetAddress> addresses)
    {
        if (baseUrl.startsWith("https") && !SslSessionConfigurer.isDisabled())
        {                                              // only save session for SSL connection
            SslSessionConfigurer.log("" + baseUrl);     // debug info
            List<InetAddress> cachedList = loadAddresses(host);
            List<InetAddress> validAddresses = new ArrayList<>();
            if (cachedList != null && addresses != null)
            {
                for (InetAddress address : cachedList)
                {
                    if (addresses.contains(address)) // always use the cached address
                    {
                        validAddresses.add(address);
                        SslSessionConfigurer.log("" + baseUrl);
                        break;
                    }
                }
            }
            if (validAddresses.isEmpty() && addresses != null && !addresses.isEmpty())
            {               // fallback to random host for unavailable hosts
                        InetAddress address = addresses.get(random.nextInt(addresses.size()));
                        validAddresses.add(address);
                        if (cachedList == null)
                            cachedList = new ArrayList<>();
                        cachedList.add(address);
                        saveAddresses(host, cachedList);
                        // save current available address
            }

            if (!validAddresses.isEmpty())
                hostCache.put(host,validAddresses.get(0).getHostAddress());
            addresses = validAddresses;
        }
        return addresses;
    }

    /**
     * host name to cache filename
     *
     * @param host
     * @return hashed cache filename
     */
    private static String cacheFileName(String host)
    {
        return String.valueOf(SslSessionConfigurer.crc32((CloudConfig.getAppId() + "_" + host).getBytes()));
    }

    /**
     * Save InetAddress list to cache
     *
     * @param host
     * @param addresses
     */
    private static void saveAddresses(String host, List<InetAddress> addresses)
    {
        while (addresses.size() > SslSessionConfigurer.getMaxAddresses())
        {        // storage limit
            addresses.remove(0);        // remove the oldest one
        }

        File cacheFile = SslSessionConfigurer.cacheFile(cacheFileName(host));
        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            oos.writeObject(addresses);
        } catch (IOException e)
        {
            return;
        } finally
        {
            IoUtils.closeQuietly(oos);
        }
    }


    private static List<InetAddress> loadAddresses(String host)
    {
        ArrayList<InetAddress> address = null;
        File cacheFile = SslSessionConfigurer.cacheFile(cacheFileName(host));
        if (cacheFile.exists())
        {
            ObjectInputStream ois = null;
            try
            {
                ois = new ObjectInputStream(new FileInputStream(cacheFile));
                try
                {
                    address = (ArrayList<InetAddress>) ois.readObject();
                } catch (Exception e)
                {
                }
            } catch (Exception e)
            {
                return null;
            } finally
            {
                IoUtils.closeQuietly(ois);
            }
        }
        return address;
    }

    /**
     * hostName=InetAddress 缓存
     */
    private static Map<String, String> hostCache = new HashMap<>();
}
