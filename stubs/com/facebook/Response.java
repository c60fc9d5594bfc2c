// Stand-in for the Facebook SDK's Graph response: the answer's object, or an error.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final String error;

	Response(GraphObject graphObject, String error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		return "{Response: " + (error != null ? "error: " + error : graphObject.getInnerJSONObject()) + "}";
	}
}
