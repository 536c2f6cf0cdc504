/*
 * MySQL back end that opens a JDBC connection from host, port, user, password and database name,
 * and runs parameterised Statement objects on it. Updates return an affected-row count. Queries
 * copy every row into Row objects keyed by column name and wrap them in a Result. Failures are
 * logged, not thrown, so callers see them only as the sentinel returns.
 */
package net.gardanix.library.database;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import net.gardanix.library.LogLevel;
import net.gardanix.library.Logger;

public class MySQL extends Database {
	
	protected MySQL() {
		super();
	}
	
	@Override
	public void close() {
		try {
			// conn is set to null after closing so that the next connect opens a new connection.
			if (conn != null) {
				conn.close();
				conn = null;
			}
		} catch (SQLException e) {
			Logger.log(LogLevel.ERROR, e.getMessage());
		}		
	}
	
	@Override
	public void connect(String host, int port, String user, String pass, String dbName) {
		try {
			// isValid(0) checks with no timeout. A connection that is still valid is kept, so
			// connect does nothing unless the old one is closed or broken.
			if (conn == null || !conn.isValid(0)) {
				// An empty password is passed to the driver as null.
				if (pass.equalsIgnoreCase("")) pass = null;
				String url = String.format("jdbc:mysql://%s:%s/%s", host, port, dbName);
				conn = DriverManager.getConnection(url, user, pass);
			}
		} catch (SQLException e) {
			// A failed connect leaves conn as it was and is only logged, so later statements take
			// the invalid-connection branch.
			Logger.log(LogLevel.FATAL, e.getMessage());
		}		
	}
	
	@Override
	public int executeStatement(Statement statement) {
		
		try {
			// Before each statement the connection is checked with a one-second validity timeout.
			if (conn != null && conn.isValid(1)) {
				Object[] args = statement.getParameters();
				// try-with-resources closes the prepared statement whether the update succeeds or
				// throws.
				try (PreparedStatement ps = conn.prepareStatement(statement.getStatement())) {
					statementsPrepared += 1;
					Logger.log(LogLevel.DEBUG, String.format("Prepared statement(%s): %s", statementsPrepared, statement.getClass().getSimpleName()));
					// JDBC parameter indices start at 1
					for (int i = 0; i < args.length; i++) {
						ps.setObject(i + 1, args[i]);
					}
					Logger.log(LogLevel.DEBUG, String.format("Set %s objects for statement(%s)", args.length, statementsPrepared));
					Logger.log(LogLevel.DEBUG, String.format("Executing statement(%s)", statementsPrepared));
					// The result is the affected row count. It is 0 without a valid connection, and on
					// failure it is -1.
					return ps.executeUpdate();
				}
			} else {
				Logger.log(LogLevel.ERROR, "Tried to execute statement on an invalid connection.");
				return 0;
			}
		} catch (SQLException e) {
			Logger.log(LogLevel.ERROR, e.getMessage());
			return -1;
		}
	}

	@Override
	public Result queryStatement(Statement statement) {
		try {
			if (conn != null && conn.isValid(1)) {
				Object[] args = statement.getParameters();
				try (PreparedStatement ps = conn.prepareStatement(statement.getStatement())) {
					statementsPrepared += 1;
					// Copied to a local so that all log lines of this query carry one number, even
					// if the shared counter changes.
					int statementNumber = statementsPrepared;
					Logger.log(LogLevel.DEBUG, String.format("Prepared statement(%s): %s", statementNumber, statement.getClass().getSimpleName()));
					// JDBC parameter indices start at 1
					for (int i = 0; i < args.length; i++) {
						ps.setObject(i + 1, args[i]);
					}
					Logger.log(LogLevel.DEBUG, String.format("Set %s objects for statement(%s)", args.length, statementNumber));
					Logger.log(LogLevel.DEBUG, String.format("Querying statement(%s)", statementNumber));
					ResultSet rs = ps.executeQuery();
					ResultSetMetaData rsmd = rs.getMetaData();
					ArrayList<Row> list = new ArrayList<Row>();
					while (rs.next()) {
						Row row = new Row();
						// Column indices also start at 1. Columns are stored under their metadata
						// names, so when two columns share a name the row keeps only the last
						// value.
						for (int x = 1; x <= rsmd.getColumnCount(); x++) {
							row.setColumn(rsmd.getColumnName(x), rs.getObject(x));
						}
						list.add(row);
					}
					rs.close();
					return new Result(list);
				}
			}
			// Reached only when the connection is missing or invalid. The empty Result here
			// differs from the null returned after an SQLException.
			Logger.log(LogLevel.ERROR, "Tried to execute statement on an invalid connection.");
			return new Result();
		} catch (SQLException e) {
			Logger.log(LogLevel.ERROR, e.getMessage());
		}
		return null;
	}
}
