// Stand-in for the Facebook SDK's Graph user: the signed-in identity.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id");
	}

	public String getName() {
		return getInnerJSONObject().optString("name");
	}
}
