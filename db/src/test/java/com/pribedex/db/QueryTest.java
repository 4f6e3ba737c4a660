package com.pribedex.db;

import static org.junit.Assert.*;

import com.pribedex.tap.system.query.QueryException;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class QueryTest {
    private DBQueryEngine engine;

    @Before
    public void setUp() throws Exception {
        engine = TestDatabase.engineWithTable();
    }

    @After
    public void tearDown() {
        engine.removeDB();
    }

    @Test
    public void getResultListMapsRowsByUpperCaseColumnName() throws Exception {
        // Rows are maps keyed by column names in upper case, and every value is a string. NULL
        // becomes "", and DECIMAL(8,2) keeps its scale, as in "1.50".
        List rows = engine.getResultList("SELECT id, name, amount FROM t ORDER BY id");
        assertEquals(3, rows.size());
        Map first = (Map) rows.get(0);
        assertEquals("1", first.get("ID"));
        assertEquals("one", first.get("NAME"));
        assertEquals("1.50", first.get("AMOUNT"));
        assertEquals("", ((Map) rows.get(1)).get("AMOUNT"));
        // A query with no rows gives null, not an empty list, while a blank query gives an empty
        // list.
        assertNull(engine.getResultList("SELECT id FROM t WHERE id > 9"));
        assertTrue(engine.getResultList(" ").isEmpty());
    }

    @Test
    public void getResultListBindsParametersAndPages() throws Exception {
        List rows = engine.getResultList("SELECT name FROM t WHERE id > ? ORDER BY id", Arrays.asList(new Object[] { 1 }));
        assertEquals(2, rows.size());
        assertEquals("three", ((Map) rows.get(1)).get("NAME"));

        // Start is a zero-based offset and count is a maximum, so 1 and 1 give only the second
        // row, id 2.
        rows = engine.getResultList("SELECT id FROM t ORDER BY id", 1, 1);
        assertEquals(1, rows.size());
        assertEquals("2", ((Map) rows.get(0)).get("ID"));

        // Binding and paging combine: of ids 2 and 3, start 1 leaves id 3.
        rows = engine.getResultList("SELECT id FROM t WHERE id > ? ORDER BY id", Arrays.asList(new Object[] { 1 }), 1, 5);
        assertEquals(1, rows.size());
        assertEquals("3", ((Map) rows.get(0)).get("ID"));
    }

    @Test
    public void executeQueryReadsTypedValuesByNumberAndByName() throws Exception {
        // Labels follow the AS alias, while getColNames keeps the table's column name.
        engine.executeQuery("SELECT id, name AS label, amount FROM t ORDER BY id");
        assertEquals("label", engine.getColLabels()[1]);
        assertEquals(Arrays.asList("id", "name", "amount"), Arrays.asList(engine.getColNames()));
        assertEquals(3, engine.getNumCols());
        assertTrue(engine.next());
        assertEquals(1, engine.getInt(1));
        assertEquals(1L, engine.getLong("id"));
        assertEquals("one", engine.getString(2));
        assertEquals(new BigDecimal("1.50"), engine.getBigDecimal("amount"));
        assertEquals(1.5, engine.getDouble(3), 0);
        assertEquals(1.5f, engine.getFloat("amount"), 0);
        assertEquals(Integer.valueOf(1), engine.getObject("id"));
        assertTrue(engine.next());
        assertEquals("two", engine.getString("label"));
        // The NULL amount of row 2 reads as null, and isLastNull reports on the last getter
        // called.
        assertNull(engine.getBigDecimal(3));
        assertTrue(engine.isLastNull());
        assertTrue(engine.next());
        assertFalse(engine.next());
    }

    @Test
    public void getMetrixAndToRowSetXMLReadTheRows() throws Exception {
        engine.executeQuery("SELECT id, name FROM t ORDER BY id");
        Object[][] rows = engine.getMetrix();
        assertEquals(3, rows.length);
        assertEquals(Integer.valueOf(3), rows[2][0]);
        // Unlike getResultList, getMetrix keeps each column's own type and leaves the spaces
        // around " one ".
        assertEquals(" one ", rows[0][1]);

        engine.executeQuery("SELECT id, name FROM t WHERE id = 2");
        // Each row becomes one ResultTable element inside DATA, with one child element per column.
        assertTrue(engine.toRowSetXML().contains("<DATA>\n <ResultTable>\n  <id>2</id> \n  <name>two</name> \n </ResultTable>\n</DATA>"));
    }

    @Test
    public void toRowSetXMLIsWellFormedXml() throws Exception {
        // The < and & must be escaped in the XML, or the parse below fails.
        engine.executeUpdate("UPDATE t SET name = 'a<b&c' WHERE id = 2");
        engine.executeQuery("SELECT id, name FROM t ORDER BY id");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(engine.toRowSetXML())));
        assertEquals(3, doc.getElementsByTagName("ResultTable").getLength());
        // item(1) is the name of id 2, because the rows come ordered by id.
        assertEquals("a<b&c", doc.getElementsByTagName("name").item(1).getTextContent());
        assertEquals("three", doc.getElementsByTagName("name").item(2).getTextContent());
    }

    @Test
    public void isLastNullFollowsTheGettersByName() throws Exception {
        // raw is the name as bytes, so that getBytes is checked along with the other getters.
        engine.executeQuery("SELECT amount, name, CAST(name AS BINARY) AS raw FROM t WHERE id = 2");
        engine.next();
        engine.getBigDecimal(1);
        assertTrue(engine.isLastNull());
        assertEquals("two", engine.getString("name"));
        assertFalse(engine.isLastNull());
        // This sets isLastNull to true again, so the check below shows that getBytes resets it.
        engine.getBigDecimal(1);
        assertArrayEquals("two".getBytes(), engine.getBytes("raw"));
        assertFalse(engine.isLastNull());
    }

    @Test
    public void executeQueryWithStartAndCountReturnsRowsOfTrimmedStrings() throws Exception {
        // Start 0 with count 2 gives rows 1 and 2. Start 2 with count 5 gives only row 3. Values
        // are trimmed strings.
        List rows = engine.executeQuery("SELECT id, name FROM t ORDER BY id", 0, 2);
        assertEquals(Arrays.asList(Arrays.asList("1", "one"), Arrays.asList("2", "two")), rows);
        assertEquals(Arrays.asList(Arrays.asList("3", "three")), engine.executeQuery("SELECT id, name FROM t ORDER BY id", 2, 5));
    }

    @Test
    public void parameterCountMustMatchThePlaceholdersOutsideLiterals() throws Exception {
        // Placeholders are counted outside quoted literals: the two here need two values, and
        // 'why?' below adds none.
        Vector params = new Vector(Arrays.asList(new Object[] { "x" }));
        try {
            engine.executeUpdate("UPDATE t SET name = ? WHERE id = ?", params);
            fail("one parameter for two placeholders");
        } catch (QueryException e) {
            assertTrue(e.getMessage().startsWith("Number of parameters"));
        }
        assertEquals(1, engine.executeUpdate("UPDATE t SET name = 'why?' WHERE name = ?", new Vector(Arrays.asList(new Object[] { "two" }))));
        assertNotNull(engine.getResultList("SELECT id FROM t WHERE name = 'why?' AND id = ?", Arrays.asList(new Object[] { 2 })));
    }

    @Test
    public void bindsFloatsBytesAndDatesAsTheirValues() throws Exception {
        engine.executeUpdate("DROP TABLE IF EXISTS typed");
        engine.executeUpdate("CREATE TABLE typed (f FLOAT, b TINYINT, d DATETIME)");
        // This is a whole number of seconds, so DATETIME, which has no fraction, holds it without
        // loss.
        java.util.Date when = new java.util.Date(1700000000000L);
        // The Float, Byte and java.util.Date values must arrive as those values; the reads below
        // compare them.
        engine.executeUpdate("INSERT INTO typed VALUES (?, ?, ?)", new Vector(Arrays.asList(new Object[] { 2.5f, (byte) 7, when })));
        engine.executeQuery("SELECT f, b, d FROM typed");
        assertTrue(engine.next());
        assertEquals(2.5f, engine.getFloat("f"), 0);
        assertFalse(engine.isLastNull());
        assertEquals(7, engine.getByte("b"));
        assertEquals(when.getTime(), engine.getTimestamp("d").getTime());
    }
}
