/*
 * Each test starts from a fresh table t with ids 1, 2 and 3 and removes its engine afterwards. The
 * tests check the counts that executeUpdate and the batch methods return, and the log lines that
 * one batch writes.
 */
package com.pribedex.db;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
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
        // Only ids 2 and 3 match id > 1, so the count is 2.
        assertEquals(2, engine.executeUpdate("UPDATE t SET name = 'x' WHERE id > 1"));
        assertEquals(1, engine.executeUpdate("DELETE FROM t WHERE id = ?", new Vector(Arrays.asList(new Object[] { 1 }))));
        // A query with no matching row gives null rather than an empty list.
        assertNull(engine.getResultList("SELECT id FROM t WHERE id = 1"));
    }

    @Test
    public void batchesReturnEveryCountInOrder() throws Exception {
        Vector params = new Vector();
        params.add(row("a", 2));
        params.add(row("b", 3));
        // The first row updates ids 2 and 3, giving 2; the second updates only id 3, giving 1.
        assertArrayEquals(new int[] { 2, 1 }, engine.executeUpdateBatch("UPDATE t SET name = ? WHERE id >= ?", params));

        // The insert adds id 4, giving 1; the padded update matches ids 1 and 2, giving 2.
        assertArrayEquals(new int[] { 1, 2 }, engine.executeBatch(new String[] { "INSERT INTO t (id) VALUES (4)", " UPDATE t SET name = 'z' WHERE id < 3 " }));

        List same = Arrays.asList(new Object[] { row("p", 1), row("q", 9), row("r", 3), row("s", 4), row("u", 8) });
        // Ids 9 and 8 don't exist, so they give 0, while id 4 exists from the earlier insert. With
        // the trailing argument 2 or without it, there is one count for each row, in row order.
        assertArrayEquals(new int[] { 1, 0, 1, 1, 0 }, engine.executeBatchForSameSql("UPDATE t SET name = ? WHERE id = ?", same, 2));
        assertArrayEquals(new int[] { 1, 0, 1, 1, 0 }, engine.executeBatchForSameSql("UPDATE t SET name = ? WHERE id = ?", same));
        // Names p, r and s landed on ids 1, 3 and 4.
        assertEquals(3, engine.getResultList("SELECT id FROM t WHERE name IN ('p', 'r', 's')").size());
    }

    @Test
    public void batchesLogOneRunningCompletedAndDurationLine() throws Exception {
        StringWriter out = new StringWriter();
        // The "%m%n" layout puts each logged message on a line of its own, so the lines can be
        // counted.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
        Logger logger = Logger.getLogger(DBQueryEngine.class);
        logger.addAppender(appender);
        try {
            Vector params = new Vector();
            params.add(row("a", 2));
            params.add(row("b", 3));
            engine.executeUpdateBatch("UPDATE t SET name = ? WHERE id >= ?", params);
        } finally {
            logger.removeAppender(appender);
        }
        // The optional \r lets the split work with either line ending.
        String[] lines = out.toString().split("\\r?\\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].startsWith("### RUNNING  executeUpdateBatch "));
        assertTrue(lines[1], lines[1].startsWith("COMPLETED. executeUpdateBatch "));
        assertTrue(lines[2], lines[2].startsWith("executeUpdateBatch sql[") && lines[2].endsWith(" ms"));
    }
}
