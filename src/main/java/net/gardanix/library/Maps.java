package net.gardanix.library;

import java.util.TreeMap;

public class Maps {
	/**
	 * Lets the key and value types be inferred from the assignment target.
	 */
	public static <K extends Object, V extends Object> TreeMap<K, V> newTreeMap() {
		return new TreeMap<K, V>();
	}
}
