package net.gardanix.library.database;

import java.util.ArrayList;

/**
 * The rows of a query, in the order the database returned them.
 */
public class Result {
	private ArrayList<Row> rows = new ArrayList<Row>();
	
	public Result(ArrayList<Row> rows) {
		this.rows = rows;
	}
	
	public Result() {
		
	}
	
	public ArrayList<Row> getRows() {
		return this.rows;
	}
}
