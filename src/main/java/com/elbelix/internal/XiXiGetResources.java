package com.elbelix.internal;

import android.content.Context;

import com.elbelix.model.GraphObject;

public class XiXiGetResources {

	/**
	 * The id of the string resource of this name in the package of GraphObject's context.
	 */
	public static int getResourcesByString(String name){
		Context cxt = GraphObject.getInstance().getContext();
		return cxt.getResources().getIdentifier(name, "string", cxt.getPackageName());
	}
}
