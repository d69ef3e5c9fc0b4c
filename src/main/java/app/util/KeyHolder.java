package app.util;

import java.security.SecureRandom;

/** Holds the provider of the AES key that request bodies are encrypted with. */
public final class KeyHolder {
    public interface KeyProvider {
        byte[] getKey();
    }

    /**
     * One shared generator for all keys.
     */
    private static final SecureRandom random = new SecureRandom();

    /** Gives a fresh random 128-bit key on each call. */
    public static KeyProvider keyProvider = () -> {
        // Nothing is kept between calls, so a caller that needs the same key again must hold on to
        // it. The field is not final and can be replaced.
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    };

    private KeyHolder() {
    }
}
