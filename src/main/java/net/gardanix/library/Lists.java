/*
 * Generic factory that returns a new, empty ArrayList with the type inferred.
 */
package net.gardanix.library;

import java.util.ArrayList;

public class Lists {
	public static <K extends Object> ArrayList<K> newArrayList() {
		return new ArrayList<K>();
	}
}
