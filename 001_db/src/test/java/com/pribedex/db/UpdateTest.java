package com.pribedex.db;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateTest {
    private DBQueryEngine engine;

    @Before
    public void setUp() throws Exception {
        engine = TestDatabase.engineWithTable();
    }

    @After
    public void tearDown() {
        engine.removeDB();
    }

    private static Vector row(Object a, Object b) {
        return new Vector(Arrays.asList(new Object[] { a, b }));
    }

    @Test
    public void executeUpdateCountsTheRowsItChanges() throws Exception {
        assertEquals(2, engine.executeUpdate("UPDATE t SET name = 'x' WHERE id > 1"));
        assertEquals(1, engine.executeUpdate("DELETE FROM t WHERE id = ?", new Vector(Arrays.asList(new Object[] { 1 }))));
        assertNull(engine.getResultList("SELECT id FROM t WHERE id = 1"));
    }

    @Test
    public void batchesReturnEveryCountInOrder() throws Exception {
        Vector params = new Vector();
        params.add(row("a", 2));
        params.add(row("b", 3));
        assertArrayEquals(new int[] { 2, 1 }, engine.executeUpdateBatch("UPDATE t SET name = ? WHERE id >= ?", params));

        assertArrayEquals(new int[] { 1, 2 }, engine.executeBatch(new String[] { "INSERT INTO t (id) VALUES (4)", " UPDATE t SET name = 'z' WHERE id < 3 " }));

        List same = Arrays.asList(new Object[] { row("p", 1), row("q", 9), row("r", 3), row("s", 4), row("u", 8) });
        assertArrayEquals(new int[] { 1, 0, 1, 1, 0 }, engine.executeBatchForSameSql("UPDATE t SET name = ? WHERE id = ?", same, 2));
        assertArrayEquals(new int[] { 1, 0, 1, 1, 0 }, engine.executeBatchForSameSql("UPDATE t SET name = ? WHERE id = ?", same));
        assertEquals(3, engine.getResultList("SELECT id FROM t WHERE name IN ('p', 'r', 's')").size());
    }
}
