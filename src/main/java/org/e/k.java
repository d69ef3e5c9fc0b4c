package org.e;

/**
 * The parsed result of a request.
 */
public class k<T> {

    private final T value;

    public k(T value) {
        this.value = value;
    }
}
