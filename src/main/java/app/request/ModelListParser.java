/*
 * Response parser that decodes a byte body as one JSON object and turns it into a list of
 * FantasyModel items through FantasyModelParser.
 */
package app.request;

import android.content.Context;

import com.fantasy.core.FantasyModelParser;
import com.fantasy.core.dao.FantasyModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelListParser extends ResponseParser
{
    @Override
    public Object parse(byte[] bytes)
    {
        return parseModels(bytes);
    }
    public ModelListParser(Context context)
    {
        super(context);
    }

    public List<FantasyModel> parseModels(byte[] data)
    {
        List<FantasyModel> dataList = null;
        try
        {
            // Decoded with the platform default charset; malformed JSON is caught and yields null,
            // not an empty list.
            JSONObject jsonBody = new JSONObject(new String(data));
            dataList = FantasyModelParser.parseList(jsonBody);
        } catch (JSONException e)
        {
        }
        return dataList;
    }
}
