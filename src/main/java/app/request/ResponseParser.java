/*
 * Adapts BaseParser's ByteBuffer parsing to a byte-array parse that subclasses implement.
 */
package app.request;

import android.annotation.SuppressLint;
import android.content.Context;

import app.parser.BaseParser;

import java.nio.ByteBuffer;

@SuppressLint("LongLogTag")
public abstract class ResponseParser<T> extends BaseParser<T>
{

    public ResponseParser(Context context)
    {
        super(context);
    }

    @Override
    protected final T parse(ByteBuffer buffer)
    {
        // array() exposes the whole backing array, ignoring position and limit, and needs an
        // array-backed buffer.
        return parse(buffer.array());
    }

    protected abstract T parse(byte[] bytes);
}
