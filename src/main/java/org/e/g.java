package org.e;

/**
 * Told the outcome of a request.
 */
public interface g<T> {

    void a(k result);

    void a(Exception error);
}
