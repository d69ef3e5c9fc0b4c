package org.e;

import java.util.Map;

/**
 * A request: its URL {@link #a()}, its form parameters {@link #b()} and its HTTP method
 * {@link #d()} (POST when empty).
 */
public abstract class b_2 {

    public abstract String a();

    protected abstract Map<String, String> b();

    public abstract String d();
}
