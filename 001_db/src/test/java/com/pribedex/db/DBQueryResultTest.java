package com.pribedex.db;

import static org.junit.Assert.*;

import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.query.XmlRowSet;

import java.math.BigDecimal;

import org.junit.Test;

public class DBQueryResultTest {

    @Test
    public void readsTheRowSetOfAQuery() throws Exception {
        DBQueryEngine engine = TestDatabase.engineWithTable();
        engine.executeQuery("SELECT id, name, amount FROM t WHERE id <> 2 ORDER BY id");
        DBQueryResult result = new DBQueryResult(new XmlRowSet(engine.getColNames(), engine.getMetrix()));
        engine.removeDB();

        assertEquals(2, result.getNumRows());
        assertEquals(3, result.getNumCols());
        assertTrue(result.next());
        assertEquals(1, result.getInt(1));
        assertEquals("one", result.getString("NAME"));
        assertEquals(new BigDecimal("1.50"), result.getBigDecimal("amount"));
        assertTrue(result.next());
        assertEquals(3, result.getInt("id"));
        assertEquals("three", result.getString(2));
        assertFalse(result.next());
    }

    @Test
    public void aValueOfAnotherTypeOrANullRowSetRaisesQueryException() throws Exception {
        DBQueryResult result = new DBQueryResult(new XmlRowSet(new String[] { "id" }, new Object[][] { { 1 } }));
        result.next();
        try {
            result.getLong("id");
            fail("Integer read as Long");
        } catch (QueryException e) {
            assertTrue(e.getCause() instanceof ClassCastException);
        }
        try {
            result.getInt("no_such_column");
            fail("unknown column");
        } catch (QueryException e) {
            assertTrue(e.getMessage().contains("no_such_column"));
        }
        try {
            new DBQueryResult(null);
            fail("null row set");
        } catch (QueryException e) {
            assertTrue(e.getMessage().startsWith("020019"));
        }
    }
}
