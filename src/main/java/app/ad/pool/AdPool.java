/*
 * Stores ads per placement id, keyed by token in insertion order; putAd adds or replaces an entry,
 * and pollAd removes and returns one valid ad, preferring the caller's token.
 */
package app.ad.pool;

import app.ad.core.AdCore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdPool<T extends AdCore> {

    private HashMap<String, LinkedHashMap<String, T>> cache = new HashMap<>();

    public T pollAd(String pid, String token) {
        LinkedHashMap<String, T> map = cache.get(pid);
        if (map == null || map.isEmpty()) {
            return null;
        }

        // The token's entry is removed even when invalid, so an expired ad under this token is
        // dropped here.
        T ad = map.remove(token);
        if (ad != null && ad.isValidAd()) {
            return ad;
        }

        for (Map.Entry<String, T> entry : map.entrySet()) {
            ad = entry.getValue();
            if (ad != null && ad.isValidAd()) {
                // Returning straight after the removal means the loop never advances over the
                // changed map.
                map.remove(entry.getKey());
                return ad;
            }
        }

        return null;
    }

    public void putAd(String pid, String token, T ad) {
        LinkedHashMap<String, T> map = cache.get(pid);
        if (map == null) {
            map = new LinkedHashMap<>();
            map.put(token, ad);
            cache.put(pid, map);
        } else {
            map.put(token, ad);
        }
    }
}
