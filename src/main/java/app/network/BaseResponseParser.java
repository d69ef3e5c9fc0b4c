package app.network;

import okhttp3.Response;

import org.e.RequestResult;

/**
 * Turns an HTTP response into the result of a request.
 */
public abstract class BaseResponseParser<T> {

    /**
     * Any exception may escape to the caller.
     */
    public abstract RequestResult<T> parse(Response response) throws Exception;
}
