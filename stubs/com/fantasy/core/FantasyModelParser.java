// Stand-in for the model-list parser of the maker's "Fantasy" core module, which can't be had:
// one model per object of the body's "list" array.
package com.fantasy.core;

import com.fantasy.core.dao.FantasyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FantasyModelParser {
    private FantasyModelParser() {
    }

    public static List<FantasyModel> parseList(JSONObject body) throws JSONException {
        JSONArray list = body.getJSONArray("list");
        List<FantasyModel> models = new ArrayList<>(list.length());
        for (int i = 0; i < list.length(); i++) {
            models.add(new FantasyModel(list.getJSONObject(i)));
        }
        return models;
    }
}
