/*
 * SQLite back end that opens a file-based JDBC connection named after the database name and runs
 * Statement objects on it. Before running, it rewrites MySQL-style integer column definitions into
 * SQLite forms. Host, port, user and password are accepted to match the shared connect signature
 * but are not used. As in the MySQL back end, errors are logged and show up as 0, -1, an empty
 * Result or null.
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

public class SQLite extends Database {
	
	protected SQLite() {
		super();
	}
	
	@Override
	public void close() {
		try {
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
			// Only isClosed is checked here, so an open but unusable connection is kept.
			if (conn == null || conn.isClosed()) {
				// Example: dbName orb gives jdbc:sqlite:orb.db, a path relative to the process's
				// working directory.
				String url = String.format("jdbc:sqlite:%s.db", dbName);
				conn = DriverManager.getConnection(url);
			}
		} catch (SQLException e) {
			Logger.log(LogLevel.FATAL, e.getMessage());
		}		
	}
	
	@Override
	public int executeStatement(Statement statement) {
		
		try {
			if (conn != null && !conn.isClosed()) {
				Object[] args = statement.getParameters();
				String sql = statement.getStatement();
				// The longer pattern must be replaced first, or the next line would turn "id
				// int(11) NOT NULL AUTO_INCREMENT" into "id INTEGER AUTO_INCREMENT". In this order
				// it becomes "id INTEGER PRIMARY KEY".
				sql = sql.replace("int(11) NOT NULL AUTO_INCREMENT", "INTEGER PRIMARY KEY");
				sql = sql.replace("int(11) NOT NULL", "INTEGER");
				try (PreparedStatement ps = conn.prepareStatement(sql)) {
					statementsPrepared += 1;
					Logger.log(LogLevel.DEBUG, String.format("Prepared statement(%s): %s", statementsPrepared, statement.getClass().getSimpleName()));
					// JDBC parameter indices start at 1
					for (int i = 0; i < args.length; i++) {
						ps.setObject(i + 1, args[i]);
					}
					Logger.log(LogLevel.DEBUG, String.format("Set %s objects for statement(%s)", args.length, statementsPrepared));
					Logger.log(LogLevel.DEBUG, String.format("Executing statement(%s)", statementsPrepared));
					return ps.executeUpdate();
				}
			} else {
				Logger.log(LogLevel.ERROR, "Tried to execute statement on an invalid connection.");
				return 0;
			}
		} catch (SQLException e) {
			Logger.log(LogLevel.ERROR, e.getMessage());
			// -1 so that a failure is never read as a row count.
			return -1;
		}
	}
	
	@Override
	public Result queryStatement(Statement statement) {
		try {
			if (conn != null && !conn.isClosed()) {
				Object[] args = statement.getParameters();
				String sql = statement.getStatement();
				// Only the AUTO_INCREMENT rewrite is applied here, not the plain int(11) NOT NULL
				// one used in executeStatement.
				sql = sql.replace("int(11) NOT NULL AUTO_INCREMENT", "INTEGER PRIMARY KEY");
				try (PreparedStatement ps = conn.prepareStatement(sql)) {
					statementsPrepared += 1;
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
						// Rows are built the same way as in the MySQL back end: 1-based columns,
						// keyed by metadata name.
						for (int x = 1; x <= rsmd.getColumnCount(); x++) {
							row.setColumn(rsmd.getColumnName(x), rs.getObject(x));
						}
						list.add(row);
					}
					rs.close();
					return new Result(list);
				}
			}
			// Reached only without an open connection; an SQLException instead leads to the null
			// below.
			Logger.log(LogLevel.ERROR, "Tried to execute statement on an invalid connection.");
			return new Result();
		} catch (SQLException e) {
			Logger.log(LogLevel.ERROR, e.getMessage());
		}
		return null;
	}
}
