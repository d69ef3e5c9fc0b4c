package org.e;

/**
 * The parsed result of a request.
 */
public class RequestResult<T> {

    private final T value;

    /**
     * The value is kept as given, null included.
     */
    public RequestResult(T value) {
        this.value = value;
    }
}
