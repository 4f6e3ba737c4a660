package com.pribedex.db;

import static org.junit.Assert.*;

import org.junit.Test;

public class DBUtilTest {

    @Test
    public void readsJndiNamesFromTapProperties() throws Exception {
        // tap.properties names tomcat, whose names live under java:comp/env/
        assertEquals("java:comp/env/jdbc/Orders", DBUtil.getJndiName("jdbc/Orders"));
        assertEquals("java:comp/env/jdbc/DefaultDS", DBUtil.getDefaultDSJndi());
        assertEquals("java:comp/env/jdbc/AdhocDS", DBUtil.getAdhocDSJndi());
    }

    @Test
    public void isExitsAndGetOnlyObjectQueryTheDefaultDataSource() throws Exception {
        // Bound first because isExits and getOnlyObject query the default DataSource that these
        // JNDI names point to.
        TestDatabase.bindDataSources();
        TestDatabase.engineWithTable().removeDB();
        assertTrue(DBUtil.isExits("SELECT 1 FROM t WHERE id = 2"));
        assertFalse(DBUtil.isExits("SELECT 1 FROM t WHERE id = 9"));
        // Only the first column of the first row counts here, which is the name of id 3.
        assertEquals("three", DBUtil.getOnlyObject("SELECT name, id FROM t ORDER BY id DESC"));
        assertNull(DBUtil.getOnlyObject("SELECT name FROM t WHERE id = 9"));
    }
}
