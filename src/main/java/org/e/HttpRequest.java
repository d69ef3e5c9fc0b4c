package org.e;

import java.util.Map;

/**
 * A request: its URL {@link #getUrl()}, its form parameters {@link #getParams()} and its HTTP method
 * {@link #getMethod()} (POST when empty).
 */
public abstract class HttpRequest {

    public abstract String getUrl();

    /**
     * Values may be null; RequestExecutor sends them as empty strings.
     */
    protected abstract Map<String, String> getParams();

    public abstract String getMethod();
}
