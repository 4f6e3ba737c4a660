package com.pribedex.db;

import java.sql.SQLException;

import javax.naming.InitialContext;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * The tests' MariaDB server, set by the system properties db.host, db.port, db.name, db.user and
 * db.password (localhost, 3306, test, root and an empty password where unset), and the
 * application server's part: binding its DataSource in JNDI, here in simple-jndi's memory context.
 */
final class TestDatabase {
    static final String URL = "jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":"
            + System.getProperty("db.port", "3306") + "/" + System.getProperty("db.name", "test");
    static final String USER = System.getProperty("db.user", "root");
    static final String PASSWORD = System.getProperty("db.password", "");

    /**
     * This is set once per JVM, because binding the same names again in the shared context would
     * fail.
     */
    private static boolean bound = false;

    static MariaDbDataSource dataSource() throws SQLException {
        MariaDbDataSource ds = new MariaDbDataSource(URL);
        ds.setUser(USER);
        ds.setPassword(PASSWORD);
        return ds;
    }

    /** Binds the DataSource under both JNDI names that tap.properties gives. */
    static synchronized void bindDataSources() throws Exception {
        if (bound)
            return;
        System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
        // Shared, so every new InitialContext, DBUtil's included, sees the same bindings.
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        InitialContext ctx = new InitialContext();
        ctx.bind(DBUtil.getDefaultDSJndi(), dataSource());
        ctx.bind(DBUtil.getAdhocDSJndi(), dataSource());
        bound = true;
    }

    /** An engine on a connection of the caller's own, with a fresh table t of three rows. */
    static DBQueryEngine engineWithTable() throws Exception {
        DBQueryEngine engine = new DBQueryEngine();
        // The connection is not taken from JNDI: each engine gets its own, and removeDB drops it.
        engine.createConnection(dataSource().getConnection());
        // The table is dropped and recreated, so every test starts from the same three rows
        // whatever earlier tests did.
        engine.executeUpdate("DROP TABLE IF EXISTS t");
        engine.executeUpdate("CREATE TABLE t (id INT PRIMARY KEY, name VARCHAR(20), amount DECIMAL(8,2))");
        // Row 1's name has spaces on both sides, to show which readers trim. Row 2's amount is
        // NULL.
        engine.executeUpdate("INSERT INTO t VALUES (1, ' one ', 1.50), (2, 'two', NULL), (3, 'three', 3.00)");
        return engine;
    }
}
