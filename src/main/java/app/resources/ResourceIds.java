/*
 * Two constant arrays, each holding three integer resource identifiers.
 */
package app.resources;

public abstract class ResourceIds {
	public static final int[] styleIds = {2130968971, 2130968983, 2130969125};

	public static final int[] attrIds = {2130968984, 2130968985, 2130968986};
}
