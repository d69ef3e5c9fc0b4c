package app.task;

import android.content.Context;

import app.transfer.TransferException;

import org.json.JSONException;
import org.json.JSONObject;

/** A request to a URL whose body a subclass makes, identified by a type and a sub type. */
public abstract class BaseCacheTask {
    protected final Context context;
    protected final String url;

    public BaseCacheTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Throws TransferException when the body cannot be made.
     */
    protected abstract byte[] getRequestBody() throws TransferException;

    public abstract byte getTypeId();

    public abstract byte getSubTypeId();

    /** Whether the response may be kept and reused. */
    protected boolean isCacheable() {
        // False unless a subclass overrides it.
        return false;
    }

    /** What the request is and which app sends it. */
    protected JSONObject getRequestInfo() throws JSONException {
        // The byte ids are written as JSON numbers. pkg is the package of the context given to the
        // constructor.
        return new JSONObject().put("type", getTypeId()).put("subType", getSubTypeId())
                .put("pkg", context.getPackageName());
    }
}
