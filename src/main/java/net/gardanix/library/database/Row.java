package net.gardanix.library.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * One result row, held as a column-name-to-value map. The map is sorted by name unless a map is
 * passed in.
 */
public class Row {
	private Map<String, Object> columns = new TreeMap<String, Object>();
	
	/**
	 * The given map becomes the storage directly, so changes made through either reference are
	 * seen by both.
	 */
	public Row(Map<String, Object> columns) {
		this.columns = columns;
	}
	
	public Row() {
		
	}
	
	public Object getColumn(String column) {
		return this.columns.get(column);
	}
	
	public void setColumn(String column, Object value) {
		this.columns.put(column, value);
	}
}
