package org.e;

/**
 * Told the outcome of a request.
 */
public interface RequestCallback<T> {

    /**
     * Both methods run on an OkHttp worker thread, so switch threads before touching views.
     */
    void onResult(RequestResult result);

    void onError(Exception error);
}
