package app.parser;

import android.content.Context;

import java.nio.ByteBuffer;

/** Turns a response body into a result of type T. */
public abstract class BaseParser<T> {
    protected final Context context;

    public BaseParser(Context context) {
        this.context = context;
    }

    /**
     * Called with the response body; the context is kept for subclasses.
     */
    protected abstract T parse(ByteBuffer buffer);
}
