/*
 * Stand-in for the DB2 server and its JDBC driver, which can't be had here: accepts
 * jdbc:db2://host:port/db and hands the SQL on to an in-memory H2 database (see
 * ServerStandInDriver).
 */
package com.ibm.db2.jcc;

import com.pribedex.stubs.ServerStandInDriver;

public class DB2Driver extends ServerStandInDriver {
    static {
        register(new DB2Driver());
    }

    public DB2Driver() {
        super("db2", "jdbc:db2://");
    }
}
