package com.pribedex.db.connectivity;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database servers are the stand-ins in stubs/, each an in-memory H2 database a server address
 * and database name.
 */
public class JDBCDatabaseTest {
    /**
     * Each test copies the connection file into a fresh folder, so saving never writes over the
     * resource.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A connection set up through the public fields, as a connection screen fills them in. */
    private static JDBCDatabase connection(String database, String connectionType, String driver, String jdbcUrl) {
        JDBCDatabase db = new JDBCDatabase();
        db.connectionName = database + " " + connectionType;
        db.connectionType = connectionType;
        db.database = database;
        db.driver = driver;
        db.jdbcUrl = jdbcUrl;
        // Fixed host, port and sid let the tests check the values copied into the src* and tgt*
        // fields.
        db.hostName = "localhost";
        db.portNumber = "1234";
        db.sid = "SALES";
        db.userName = "scott";
        db.pwd = "tiger";
        db.ldap = "no";
        return db;
    }

    /** Reads a copy of the shipped connection file, which names a Teradata Source. */
    private JDBCDatabase readConnectionFile() throws Exception {
        // readConnectionProperty(path) sets filePath, so a later saveConnectionProperty writes to
        // this copy.
        File copy = new File(folder.getRoot(), "teradata-source.properties");
        Files.copy(getClass().getResourceAsStream("/teradata-source.properties"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JDBCDatabase db = new JDBCDatabase();
        db.readConnectionProperty(copy.getPath());
        return db;
    }

    private static int selectOne(Connection conn) throws SQLException {
        ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
        assertTrue(rs.next());
        return rs.getInt(1);
    }

    /**
     * Checks that a changed port is saved and that the other fields survive the round trip. Also
     * checks that a null field is left out and reads back as null. The permission check needs a
     * POSIX file system.
     */
    @Test
    public void savesAConnectionFileAndReadsItBack() throws Exception {
        JDBCDatabase db = readConnectionFile();
        assertEquals("FINANCE_TD", db.getConnectionName());
        assertEquals("TERADATA", db.database);
        assertTrue(db.logCheck);
        db.portNumber = "1026";
        db.saveConnectionProperty();

        JDBCDatabase again = new JDBCDatabase();
        File copy = new File(folder.getRoot(), "teradata-source.properties");
        again.readConnectionProperty(copy.getPath());
        assertEquals("1026", again.portNumber);
        assertEquals("jdbc:teradata://", again.jdbcUrl);
        assertEquals("dbc", again.pwd);
        assertEquals("LOGS", again.logDBName);
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(copy.toPath()));

        again.logDBName = null;
        again.saveConnectionProperty();
        again.readConnectionProperty(copy.getPath());
        assertNull(again.logDBName);
        assertEquals("dbc", again.pwd);
    }

    @Test
    public void createDBConnectionOpensEachDatabaseTypeAndClosesIt() throws Exception {
        // ORACLE and TERADATA get a null driver and URL because their service classes supply both.
        JDBCDatabase[] sources = { connection("ORACLE", "Source", null, null), connection("TERADATA", "Source", null, null) };
        for (int i = 0; i < sources.length; i++) {
            JDBCDatabase db = sources[i];
            assertEquals("Source Connection: " + db.connectionName + " with user: scott connected", db.CreateDBConnection());
            assertEquals("SALES", db.srcDbName);
            assertEquals("localhost", db.srcHostName);
            assertEquals("scott", db.srcUserName);
            assertEquals(1, selectOne(db.getDbSourceCon()));
            db.CloseSourcetDBConnection();
            assertTrue(db.getDbSourceCon().isClosed());
        }
        // HIVE supplies its own driver and URL, while DB2 and SQL SERVER need the driver class and
        // URL prefix passed in.
        JDBCDatabase[] targets = { connection("HIVE", "Target", null, null),
                connection("DB2", "Target", "com.ibm.db2.jcc.DB2Driver", "jdbc:db2://"),
                connection("SQL SERVER", "Target", "com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://") };
        for (int i = 0; i < targets.length; i++) {
            JDBCDatabase db = targets[i];
            assertEquals("Target Connection: " + db.connectionName + " with user: scott connected", db.CreateDBConnection());
            assertEquals("SALES", db.tgtDbName);
            assertEquals("tiger", db.tgtPwd);
            assertEquals(1, selectOne(db.getDbTargetCon()));
            db.CloseTargetDBConnection();
            assertTrue(db.getDbTargetCon().isClosed());
        }
    }

    /**
     * The first connection is closed before the retry so it is not left open when the wrong
     * password fails.
     */
    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        JDBCDatabase db = connection("ORACLE", "Source", null, null);
        db.CreateDBConnection();
        db.CloseSourcetDBConnection();
        db.pwd = "wrong";
        assertTrue(db.CreateDBConnection().startsWith("Error establishing database connection: "));
    }

    @Test
    public void tesDBConnectionReportsSuccessAndClosesTheConnection() throws Exception {
        JDBCDatabase db = connection("DB2", "Target", "com.ibm.db2.jcc.DB2Driver", "jdbc:db2://");
        assertEquals("Connection: DB2 Target successful", db.TesDBConnection());
        assertTrue(db.getDbTargetCon().isClosed());

        // With ldap "yes", jdbcUrl becomes the full URL and the call goes through
        // TesDBConnectionOld.
        db.ldap = "yes";
        db.jdbcUrl = "jdbc:db2://directoryhost:50000/PAYROLL";
        assertEquals("Connection: DB2 Target successful", db.TesDBConnection());
    }

    @Test
    public void theOldFormsTakeTheUrlPrefixAndDriverFromTheFile() throws Exception {
        JDBCDatabase db = readConnectionFile();
        assertEquals("Connection: FINANCE_TD successful", db.TesDBConnectionOld());
        assertTrue(db.getDbSourceCon().isClosed());
        assertEquals("Source Connection: FINANCE_TD with user: dbc connected", db.CreateDBConnectionOld());
        assertEquals(1, selectOne(db.getDbSourceCon()));
        db.CloseSourcetDBConnection();

        db.ldap = "yes";
        db.jdbcUrl = "jdbc:teradata://directoryhost/database=PAYROLL";
        assertEquals("Connection: FINANCE_TD successful", db.TesDBConnectionOld());
        assertEquals("Source Connection: FINANCE_TD with user: dbc connected", db.CreateDBConnectionOld());
        // The opened connection's URL names directoryhost and PAYROLL, which shows the ldap URL
        // was used rather than the file's host and sid.
        assertTrue(db.getDbSourceCon().getMetaData().getURL().contains("directoryhost_PAYROLL"));
        db.CloseSourcetDBConnection();
    }
}
