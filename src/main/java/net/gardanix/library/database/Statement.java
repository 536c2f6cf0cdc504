/*
 * Base for SQL statements. Subclasses supply the SQL text, and the constructor's arguments become
 * its positional parameters, bound in order.
 */
package net.gardanix.library.database;

public abstract class Statement {
	private Object[] parameters = null;
	
	protected Statement(Object... parameters) {
		this.parameters = parameters;
	}
		
	public final Object[] getParameters() {
		return this.parameters;
	}
	
	public abstract String getStatement();
}
