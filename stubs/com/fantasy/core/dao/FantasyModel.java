// Stand-in for a model of the maker's "Fantasy" core module, which can't be had: one item of a
// model list, kept as the JSON object it was read from.
package com.fantasy.core.dao;

import org.json.JSONObject;

public class FantasyModel {
    public final JSONObject data;

    public FantasyModel(JSONObject data) {
        this.data = data;
    }
}
