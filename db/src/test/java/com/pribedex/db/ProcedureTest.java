package com.pribedex.db;

import static org.junit.Assert.*;

import java.sql.CallableStatement;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProcedureTest {
    private DBQueryEngine engine;

    @Before
    public void setUp() throws Exception {
        engine = TestDatabase.engineWithTable();
        // Each procedure is dropped before it is created, so reruns on the same database don't
        // fail on one already there.
        engine.executeUpdate("DROP PROCEDURE IF EXISTS rename_row");
        engine.executeUpdate("CREATE PROCEDURE rename_row(IN p_id INT, IN p_name VARCHAR(20)) UPDATE t SET name = p_name WHERE id = p_id");
        engine.executeUpdate("DROP PROCEDURE IF EXISTS name_of");
        engine.executeUpdate("CREATE PROCEDURE name_of(IN p_id INT, OUT p_name VARCHAR(20)) SELECT name INTO p_name FROM t WHERE id = p_id");
        engine.executeUpdate("DROP PROCEDURE IF EXISTS two_selects");
        // This gives two result sets: ids 1 to 3, then the names of ids 2 and 3. The macro tests
        // below read both.
        engine.executeUpdate("CREATE PROCEDURE two_selects() BEGIN SELECT id FROM t ORDER BY id; SELECT name FROM t WHERE id > 1 ORDER BY id; END");
    }

    @After
    public void tearDown() {
        engine.removeDB();
    }

    private String nameOf(int id) throws Exception {
        return (String) ((Map) engine.getResultList("SELECT name FROM t WHERE id = " + id).get(0)).get("NAME");
    }

    @Test
    public void executeRunsCallsWithAndWithoutParameters() throws Exception {
        // As with JDBC's execute, the result is true when a result set comes first and false for
        // an update count.
        assertTrue(engine.execute("{call two_selects()}"));
        assertFalse(engine.execute("{call rename_row(?, ?)}", Arrays.asList(new Object[] { 1, "eins" })));
        assertEquals("eins", nameOf(1));
    }

    @Test
    public void proceduresTakeInParametersAndReturnOutParameters() throws Exception {
        engine.executeProc("{call rename_row(?, ?)}", Arrays.asList(new Object[] { 2, "deux" }));
        assertEquals("deux", nameOf(2));
        // Only p_id is passed in, and the OUT value comes back as a one-element list.
        assertEquals(Arrays.asList(new Object[] { "deux" }), engine.executeQueryProc("{call name_of(?, ?)}", Arrays.asList(new Object[] { 2 }), 1));

        CallableStatement call = engine.prepareCall("{call name_of(?, ?)}");
        call.setInt(1, 3);
        call.registerOutParameter(2, Types.VARCHAR);
        call.execute();
        assertEquals("three", call.getString(2));
    }

    @Test
    public void macrosReadTheirResultSets() throws Exception {
        // The result set stays open after the call; its column is name and its first row is "two",
        // so it is the second select's.
        engine.executeQueryMacro("CALL two_selects()");
        assertFalse(engine.getRs().isClosed());
        assertEquals(Arrays.asList("name"), Arrays.asList(engine.getColNames()));
        assertTrue(engine.next());
        assertEquals("two", engine.getString(1));

        // Start 1 skips "two", so one row is left, holding "three" as a string.
        assertEquals(Arrays.asList(Arrays.asList("three")), engine.executeQueryMacro("CALL two_selects()", 1, 5));

        List rows = engine.getResultListMacro("CALL two_selects()");
        assertEquals(2, rows.size());
        assertEquals("three", ((Map) rows.get(1)).get("NAME"));

        // There is one list per result set: three rows of ids, then two rows of names.
        List sets = engine.getResultListMacroForMultiSelect("CALL two_selects()");
        assertEquals(2, sets.size());
        assertEquals(3, ((List) sets.get(0)).size());
        assertEquals("two", ((Map) ((List) sets.get(1)).get(0)).get("NAME"));
    }
}
