package app.network;

import okhttp3.Response;

import org.e.k;

/**
 * Turns an HTTP response into the result of a request.
 */
public abstract class BaseResponseParser<T> {

    public abstract k<T> parse(Response response) throws Exception;
}
