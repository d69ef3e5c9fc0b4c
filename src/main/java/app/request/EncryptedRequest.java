/*
 * Request task whose body is always sent encrypted. Subclasses supply plaintext through
 * getPlainBody, and the final getRequestBody hands it to buildBody. buildBody encrypts it with
 * RequestEncryptor and wraps the result, together with the request info, in a JSON object. The
 * class also marks itself cacheable and reports fixed type ids to BaseCacheTask.
 */
package app.request;

import android.annotation.SuppressLint;
import android.content.Context;

import app.task.BaseCacheTask;
import app.util.AppUtil;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public abstract class EncryptedRequest extends BaseCacheTask
{
    public EncryptedRequest(Context context, String url)
    {
        super(context, url);
    }

    /**
     * 子类请使用getPlainBody()接口一个未经加密的post body
     *
     * @throws app.transfer.TransferException
     */
    @Override
    protected final byte[] getRequestBody() throws app.transfer.TransferException
    {
        // Final so no subclass can send its plaintext body directly; the plain body is fetched on
        // the calling thread and encrypted before it is returned.
        return buildBody(getPlainBody());
    }

    /**
     * 子类实现，获得原始的请求体。本方法同步执行：用来给请求体加密
     *
     * @throws app.transfer.TransferException
     */
    protected abstract byte[] getPlainBody() throws app.transfer.TransferException;

    @Override
    public byte getTypeId()
    {
        return 5;
    }

    @Override
    public byte getSubTypeId()
    {
        return 5;
    }

    @Override
    protected boolean isCacheable()
    {
        return true;
    }

    private byte[] buildBody(byte[] bytes)
    {
        // A new RequestEncryptor is made per call, so each body gets its own random IV, while the
        // AES key comes from KeyHolder.
        RequestEncryptor.EncryptedPayload encryptedPayload = new RequestEncryptor().encrypt(bytes);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", encryptedPayload.key);
            jsonObject.put("", encryptedPayload.iv);
            jsonObject.put("", encryptedPayload.mode);
            jsonObject.put("encryptBody", encryptedPayload.encryptBody);
            // Any exception from these puts is swallowed, and the JSON built up to that point is
            // still serialized and sent.
            jsonObject.put("type", 1);
            jsonObject.put("", AppUtil.encode(getRequestInfo()));
        } catch (Exception e)
        {
        }
        return jsonObject.toString().getBytes();

    }
}
