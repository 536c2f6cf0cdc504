/*
 * Abstract database back end with one shared, lazily created instance. getDatabase reads db.type
 * and builds a MySQL instance for "mysql" in any case, or an SQLite instance for any other value,
 * then connects it with the db.* settings. Subclasses keep one JDBC Connection in conn and run
 * Statement objects through executeStatement for updates and queryStatement for rows. The plugin
 * instance must exist before this class first initialises, because a static field reads its
 * config.
 */
package net.gardanix.library.database;

import java.sql.Connection;

import net.gardanix.library.LogLevel;
import net.gardanix.library.Logger;
import net.gardanix.library.OrbLib;

public abstract class Database {
	
	/**
	 * Counter shared by every instance. It is incremented for each prepared statement and numbers
	 * the debug log lines.
	 */
	protected static int statementsPrepared = 0;
	
	protected Connection conn = null;

	/**
	 * Read once when the class initialises; after that, setDebugmode changes it.
	 */
	protected static boolean debugMode = OrbLib.getPlugin().getConfig().getBoolean("general.debug", false);
	protected static Database database = null;
	
	protected static String type = "mysql";
	
	protected Database() {
		
	}
	
	public abstract void close();
	
	public abstract void connect(String host, int port, String user, String pass, String dbName);
	
	public abstract int executeStatement(Statement statement);
	
	public static Database getDatabase() {
		// type is refreshed on every call, but it matters only when no instance exists yet.
		type = OrbLib.getPlugin().getConfig().getString("db.type", "mysql");
		// Example: a db.type of "SQLite" or "postgres" both take the SQLite branch below.
		if (database == null) {
			String host 	= OrbLib.getPlugin().getConfig().getString(	"db.host", 			"localhost");
			int port 		= OrbLib.getPlugin().getConfig().getInt(	"db.port", 			3306);
			String user 	= OrbLib.getPlugin().getConfig().getString(	"db.user", 			"root");
			String pass 	= OrbLib.getPlugin().getConfig().getString(	"db.pass", 			"");
			String dbName 	= OrbLib.getPlugin().getConfig().getString(	"db.name", 			"orb");
			if (type.equalsIgnoreCase("mysql")) {
				database = new MySQL();
				Logger.log(LogLevel.DEBUG, "Initializing a new MySQL instance...");
				Logger.log(LogLevel.DEBUG, "Attempting to connect with details:");
				Logger.log(LogLevel.DEBUG, "Host: "+host);
				Logger.log(LogLevel.DEBUG, "Port: "+Integer.toString(port));
				Logger.log(LogLevel.DEBUG, "User: "+user);
				// The password is masked in the log, while host, user and name are logged as they
				// are.
				Logger.log(LogLevel.DEBUG, "Password: ********");
				Logger.log(LogLevel.DEBUG, "DB Name: "+dbName);
				database.connect(host, port, user, pass, dbName);
			} else {
				database = new SQLite();
				Logger.log(LogLevel.DEBUG, "Initializing a new SQLite instance...");
				Logger.log(LogLevel.DEBUG, "Attempting to connect with details:");
				Logger.log(LogLevel.DEBUG, "Host: "+host);
				Logger.log(LogLevel.DEBUG, "Port: "+Integer.toString(port));
				Logger.log(LogLevel.DEBUG, "User: "+user);
				Logger.log(LogLevel.DEBUG, "Password: ********");
				Logger.log(LogLevel.DEBUG, "DB Name: "+dbName);
				database.connect(host, port, user, pass, dbName);
			}
		}
		return database;
	}
	
	public abstract Result queryStatement(Statement statement);
	
	public void setDebugmode(boolean debug) {
		debugMode = debug;
	}
}
