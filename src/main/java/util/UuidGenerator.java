/*
 * Returns a random UUID as its standard string form; concatenating with "" calls the UUID's
 * toString.
 */
package util;

import java.util.UUID;

/**
 * 生成唯一 ID
 */
public class UuidGenerator {

    public static String generateUuid() {
        return "" + UUID.randomUUID();
    }
}
