/*
 * Checks DBQueryEngine's transaction handling on the three-row test table. With auto-commit off,
 * rows are counted through a second engine on its own connection, so a delete only shows once it
 * is committed. It also checks the isolation-level setter and getter, and that after removeDB a
 * query fails with a logged QueryException.
 */
package com.pribedex.db;

import static org.junit.Assert.*;

import com.pribedex.tap.system.query.QueryException;

import java.sql.Connection;

import org.junit.Test;

public class TransactionTest {

    /**
     * Uses a connection separate from the test's engine, so it counts only rows that are
     * committed.
     */
    private static int rowsInOtherSession() throws Exception {
        DBQueryEngine other = new DBQueryEngine();
        other.createConnection(TestDatabase.dataSource().getConnection());
        int rows = other.getResultList("SELECT id FROM t").size();
        other.removeDB();
        return rows;
    }

    @Test
    public void rollbackUndoesAndCommitKeepsTheChanges() throws Exception {
        DBQueryEngine engine = TestDatabase.engineWithTable();
        engine.setAutoCommit(false);
        assertFalse(engine.getAutoCommit());
        engine.executeUpdate("DELETE FROM t WHERE id = 1");
        engine.rollback();
        // The rollback undid the delete of id 1, so all three rows remain.
        assertEquals(3, rowsInOtherSession());
        engine.executeUpdate("DELETE FROM t WHERE id = 1");
        engine.commit();
        // After the commit the delete stands: three rows minus id 1 leaves two.
        assertEquals(2, rowsInOtherSession());

        assertTrue(engine.setConnTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
        assertEquals(Connection.TRANSACTION_SERIALIZABLE, engine.getConnTransactionIsolationLevel());
        engine.removeDB();
    }

    @Test
    public void aRemovedEngineHasNoConnection() throws Exception {
        DBQueryEngine engine = TestDatabase.engineWithTable();
        assertTrue(engine.hasConnection());
        engine.removeDB();
        assertFalse(engine.hasConnection());
        try {
            engine.executeQuery("SELECT 1");
            fail("query without a connection");
        } catch (QueryException e) {
            assertTrue(e.getMessage().startsWith("020026"));
            assertTrue(e.isLogged());
        }
    }
}
