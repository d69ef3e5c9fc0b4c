/*
 * Round-trips every public nested message class of PushMessages through its bytes by reflection.
 * fill calls each one-argument setter with a value of its own and recurses into nested messages.
 * read parses the bytes back, and the test then compares every has, get and is accessor. A second
 * test parses one message's bytes as other types to show that fields those types lack are skipped.
 */
package com.xiaomi.push.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class PushMessagesTest {
    /**
     * Shared by every fill call in a test, so values differ across fields and across messages.
     */
    private int next;

    /** Sets every field to a value of its own, nested messages included. */
    private b.g.e fill(b.g.e msg) throws Exception {
        for (Method m : msg.getClass().getMethods()) {
            if (!m.getName().startsWith("set") || m.getParameterCount() != 1) {
                continue;
            }
            // For example, the third setter reached gets the int -3000 or the long
            // -30_000_000_000.
            int n = ++next;
            Class<?> type = m.getParameterTypes()[0];
            // Negative ints, longs wider than 32 bits, a non-ASCII character in strings and bytes
            // holding 0 and -1 are all included. Any parameter type not matched is built with its
            // public no-argument constructor and filled recursively.
            Object value = type == int.class ? -n * 1000 : type == long.class ? -n * 10_000_000_000L
                    : type == boolean.class ? true : type == String.class ? "s" + n + "ü"
                    : type == b.g.a_2.class ? b.g.a_2.copyFrom(new byte[]{(byte) n, 0, -1})
                    : fill((b.g.e) type.getConstructor().newInstance());
            m.invoke(msg, value);
        }
        return msg;
    }

    private static b.g.e read(Class<?> type, byte[] bytes) throws Exception {
        // Types with a static parseFrom(byte[]) use it; the others fall back to a new instance's
        // mergeFrom fed a b.g.b_2 over the bytes.
        try {
            return (b.g.e) type.getMethod("parseFrom", byte[].class).invoke(null, bytes);
        } catch (NoSuchMethodException noParseFrom) {
            return (b.g.e) type.getMethod("mergeFrom", b.g.b_2.class)
                    .invoke(type.getConstructor().newInstance(), new b.g.b_2(bytes));
        }
    }

    @Test
    public void everyMessageReadsBackWhatItWrote() throws Exception {
        Class<?>[] types = PushMessages.class.getClasses();
        // Pins the number of public nested classes, so adding or removing a message type fails
        // here.
        assertEquals(11, types.length);
        for (Class<?> type : types) {
            b.g.e sent = fill((b.g.e) type.getConstructor().newInstance());
            b.g.e got = read(type, sent.toByteArray());
            for (Method m : type.getDeclaredMethods()) {
                String what = type.getSimpleName() + "." + m.getName();
                if (m.getName().startsWith("has")) {
                    // fill set every field, so every has accessor must report true after parsing.
                    assertTrue(what, (Boolean) m.invoke(got));
                } else if (m.getName().matches("(get|is).+") && m.getParameterCount() == 0) {
                    Object want = m.invoke(sent);
                    Object have = m.invoke(got);
                    if (want instanceof b.g.e) {
                        // Nested messages are compared by their bytes, not by equals.
                        assertArrayEquals(what, ((b.g.e) want).toByteArray(), ((b.g.e) have).toByteArray());
                    } else {
                        assertEquals(what, want, have);
                    }
                }
            }
        }
    }

    @Test
    public void unknownFieldsAreSkipped() {
        PushMessages.FlagRecord flag = new PushMessages.FlagRecord().setVisible(true).setTitle("t").setAuthor("a");
        // The asserts show that FlagRecord's visible and title read back as IntStringRecord's code
        // 1 and label, while author is skipped.
        PushMessages.IntStringRecord read = PushMessages.IntStringRecord.parseFrom(flag.toByteArray());
        assertEquals(1, read.getCode());
        assertEquals("t", read.getLabel());

        PushMessages.CounterRecord counter = PushMessages.CounterRecord.parseFrom(flag.toByteArray());
        assertTrue(counter.isEnabled());
        // Read as a CounterRecord, enabled comes back true and count stays unset.
        assertFalse(counter.hasCount());
    }
}
