package com.pribedex.db;

import static org.junit.Assert.*;

import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.query.XmlRowSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Test;

public class DBQueryResultTest {

    @Test
    public void readsTheRowSetOfAQuery() throws Exception {
        DBQueryEngine engine = TestDatabase.engineWithTable();
        engine.executeQuery("SELECT id, name, amount FROM t WHERE id <> 2 ORDER BY id");
        DBQueryResult result = new DBQueryResult(new XmlRowSet(engine.getColNames(), engine.getMetrix()));
        engine.removeDB();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(result);
        result = (DBQueryResult) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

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

    @Test
    public void nullColumnsReadAsZeroAndIsLastNullFollowsEachGetter() throws Exception {
        DBQueryResult result = new DBQueryResult(new XmlRowSet(new String[] { "i", "l", "b", "f", "d", "y", "s" },
                new Object[][] { { 7, 8L, true, 1.5f, 2.5, (byte) 3, "x" }, new Object[7] }));
        assertFalse(result.isLastNull());
        result.next();
        assertEquals(7, result.getInt("i"));
        assertFalse(result.isLastNull());
        result.next();
        assertEquals(0, result.getInt(1));
        assertTrue(result.isLastNull());
        assertEquals(0L, result.getLong("l"));
        assertFalse(result.getBoolean(3));
        assertEquals(0f, result.getFloat("f"), 0);
        assertEquals(0.0, result.getDouble(5), 0);
        assertEquals(0, result.getByte("y"));
        assertEquals(0, result.getInt("i"));
        assertEquals(0L, result.getLong(2));
        assertEquals(0f, result.getFloat(4), 0);
        assertEquals(0.0, result.getDouble("d"), 0);
        assertEquals(0, result.getByte(6));
        assertFalse(result.getBoolean("b"));
        assertTrue(result.isLastNull());
        assertEquals("", result.getString("s"));
    }
}
