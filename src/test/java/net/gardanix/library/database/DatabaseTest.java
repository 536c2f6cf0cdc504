/*
 * Runs the same statements on SQLite and MySQL through OrbLib's shared Database, loading the
 * plug-in with a db section written into its config. Other tests cover a closed connection,
 * reconnecting on /or reload, and closing once console input ends.
 */
package net.gardanix.library.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import net.gardanix.library.TestSender;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class DatabaseTest {
	/**
	 * The two-space indent nests these keys under the "db:" line that connect puts before them.
	 */
	private static final String SQLITE = "  type: sqlite\n  name: orb_test\n";
	// The database and user that .ci/run creates
	private static final String MYSQL = "  type: mysql\n  host: localhost\n  port: 3306\n  user: orb\n  pass: orb\n  name: orb_test\n";
	
	static class Sql extends Statement {
		private final String sql;
		
		Sql(String sql, Object... parameters) {
			super(parameters);
			this.sql = sql;
		}
		
		@Override
		public String getStatement() {
			return sql;
		}
	}
	
	// Loads OrbLib with these db settings and a new shared instance.
	private static Database connect(String db) throws Exception {
		TestSender.load("db:\n" + db);
		// Loading leaves a shared instance in place. Closing and clearing it makes getDatabase
		// build a new one from the config just written.
		Database.database.close();
		Database.database = null;
		return Database.getDatabase();
	}
	
	// Puts a proxy in front of the connection that keeps every statement that it prepares.
	private static List<PreparedStatement> recordStatements(Database db) {
		List<PreparedStatement> prepared = new ArrayList<>();
		Connection real = db.conn;
		// The proxy records statements only when it is installed before they are prepared, so it
		// is set in place before any SQL runs.
		db.conn = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			try {
				Object result = method.invoke(real, args);
				if (result instanceof PreparedStatement) prepared.add((PreparedStatement) result);
				return result;
			} catch (InvocationTargetException e) {
				// Unwrapping the reflective exception lets callers see the one that the real
				// connection threw.
				throw e.getCause();
			}
		});
		return prepared;
	}
	
	private static void roundTrip(Database db) throws Exception {
		List<PreparedStatement> prepared = recordStatements(db);
		db.executeStatement(new Sql("DROP TABLE IF EXISTS scores"));
		// A CREATE changes no rows, so it counts 0, and each INSERT counts 1. The table is dropped
		// first, so the ids restart and come out as 1 and 2.
		assertEquals(0, db.executeStatement(new Sql("CREATE TABLE scores (id int(11) NOT NULL AUTO_INCREMENT, score int(11) NOT NULL, name text, UNIQUE (id))")));
		assertEquals(1, db.executeStatement(new Sql("INSERT INTO scores (score, name) VALUES (?, ?)", 7, "ann")));
		assertEquals(1, db.executeStatement(new Sql("INSERT INTO scores (score, name) VALUES (?, ?)", 9, "bob")));
		ArrayList<Row> rows = db.queryStatement(new Sql("SELECT * FROM scores WHERE score > ? ORDER BY id", 0)).getRows();
		assertEquals(2, rows.size());
		assertEquals(List.of(1, 7, "ann"), List.of(rows.get(0).getColumn("id"), rows.get(0).getColumn("score"), rows.get(0).getColumn("name")));
		assertEquals(List.of(2, 9, "bob"), List.of(rows.get(1).getColumn("id"), rows.get(1).getColumn("score"), rows.get(1).getColumn("name")));
		// A failure is not a row count
		assertEquals(-1, db.executeStatement(new Sql("INSERT INTO missing VALUES (1)")));
		// A failed query returns null, not a Result.
		assertNull(db.queryStatement(new Sql("SELECT * FROM missing")));
		// If nothing was recorded, the loop below would pass without checking anything.
		assertFalse(prepared.isEmpty());
		for (PreparedStatement ps : prepared) assertTrue(ps.isClosed());
	}
	
	@Test
	void sqliteRoundTrip() throws Exception {
		Database db = connect(SQLITE);
		assertInstanceOf(SQLite.class, db);
		roundTrip(db);
	}
	
	@Test
	void mysqlRoundTrip() throws Exception {
		Database db = connect(MYSQL);
		assertInstanceOf(MySQL.class, db);
		roundTrip(db);
	}
	
	@Test
	void closedConnectionRunsNothing() throws Exception {
		for (String config : List.of(SQLITE, MYSQL)) {
			Database db = connect(config);
			db.close();
			// A closed connection differs from a failure: it counts 0, and a query returns an
			// empty Result rather than null.
			assertEquals(0, db.executeStatement(new Sql("CREATE TABLE closed (a text)")));
			assertTrue(db.queryStatement(new Sql("SELECT 1")).getRows().isEmpty());
		}
	}
	
	@Test
	void reloadReconnectsWithChangedConfig() throws Exception {
		File reloaded = new File("orb_reloaded.db");
		// The file is removed first, so the exists check can show that the reload created it under
		// the new name.
		reloaded.delete();
		connect(SQLITE);
		Files.writeString(TestSender.CONFIG.toPath(), "db:\n  type: sqlite\n  name: orb_reloaded\n");
		Bukkit.dispatch(new TestSender(true), "/or reload");
		assertEquals(0, Database.getDatabase().executeStatement(new Sql("CREATE TABLE reloaded (a text)")));
		assertTrue(reloaded.exists());
	}
	
	@Test
	void endOfInputClosesConnection() throws Exception {
		connect(SQLITE);
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try {
			// With empty input, the read loop in main ends at once: main loads the plug-in with
			// the config still on disk and then calls onDisable.
			Bukkit.main(new String[0]);
		} finally {
			System.setIn(in);
		}
		assertNull(Database.getDatabase().conn);
	}
}
