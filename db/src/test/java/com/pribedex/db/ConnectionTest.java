package com.pribedex.db;

import static org.junit.Assert.*;

import com.pribedex.tap.system.query.QueryException;

import java.sql.Connection;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class ConnectionTest {

    @BeforeClass
    public static void bindDataSources() throws Exception {
        TestDatabase.bindDataSources();
    }

    private static int selectOne(DBQueryEngine engine) throws QueryException {
        engine.executeQuery("SELECT 1");
        assertTrue(engine.next());
        return engine.getInt(1);
    }

    @Test
    public void connectsFromDriverAndUrl() throws Exception {
        DBQueryEngine engine = new DBQueryEngine();
        engine.createConnection("org.mariadb.jdbc.Driver", TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD);
        assertEquals(1, selectOne(engine));
        assertEquals("", engine.getDatasourceJndi());
        engine.removeDB();
    }

    @Test
    public void connectsFromTheJndiDataSourcesThatTapPropertiesNames() throws Exception {
        DBQueryEngine engine = new DBQueryEngine();
        engine.createConnection();
        assertEquals("java:comp/env/jdbc/DefaultDS", engine.getDatasourceJndi());
        assertEquals(1, selectOne(engine));
        engine.removeDB();

        engine.createConnection(DBUtil.getAdhocDSJndi());
        assertEquals(1, selectOne(engine));
        engine.removeDB();

        DBConnection dbConnection = new DBConnection();
        Connection conn = dbConnection.getConnFromDS();
        assertFalse(conn.isClosed());
        assertEquals("java:comp/env/jdbc/DefaultDS", dbConnection.getDSJndi());
        conn.close();
    }

    @Test
    public void usesTheCallersConnectionAndClosesItOnRemove() throws Exception {
        Connection conn = TestDatabase.dataSource().getConnection();
        DBQueryEngine engine = new DBQueryEngine();
        engine.createConnection(conn);
        assertSame(conn, engine.getConn());
        assertEquals(1, selectOne(engine));
        engine.removeDB();
        assertTrue(conn.isClosed());
    }

    @Test
    public void emptyOrUnboundNamesAndUnknownDriversRaiseQueryException() throws Exception {
        DBQueryEngine engine = new DBQueryEngine();
        try {
            engine.createConnection(" ");
            fail("empty JNDI name");
        } catch (QueryException e) {
            assertEquals("The jndi name is empty.", e.getMessage());
        }
        try {
            engine.createConnection("java:comp/env/jdbc/NotBound");
            fail("unbound JNDI name");
        } catch (QueryException e) {
            assertNotNull(e.getCause());
        }
        try {
            engine.createConnection("no.such.Driver", TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD);
            fail("unknown driver");
        } catch (QueryException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
            assertTrue(e.isLogged());
        }
        assertFalse(engine.hasConnection());
    }

    @Test
    public void getConnFromDSMarksBothOfItsFailuresLogged() throws Exception {
        MariaDbDataSource noSuchDatabase = new MariaDbDataSource(TestDatabase.URL.substring(0, TestDatabase.URL.lastIndexOf('/')) + "/no_such_database");
        noSuchDatabase.setUser(TestDatabase.USER);
        noSuchDatabase.setPassword(TestDatabase.PASSWORD);
        new InitialContext().bind("java:comp/env/jdbc/NoSuchDatabase", noSuchDatabase);
        String[] names = { "java:comp/env/jdbc/NotBound", "java:comp/env/jdbc/NoSuchDatabase" };
        for (int i = 0; i < names.length; i++) {
            try {
                new DBConnection().getConnFromDS(names[i]);
                fail(names[i]);
            } catch (QueryException e) {
                assertTrue(names[i], e.isLogged());
            }
        }
    }
}
