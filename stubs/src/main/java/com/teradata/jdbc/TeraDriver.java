/*
 * Stand-in for the Teradata server and its JDBC driver, which can't be had here: accepts
 * jdbc:teradata://host/database=db,tmode=ANSI,charset=UTF8 and hands the SQL on to an in-memory
 * H2 database (see ServerStandInDriver).
 */
package com.teradata.jdbc;

import com.pribedex.stubs.ServerStandInDriver;

public class TeraDriver extends ServerStandInDriver {
    static {
        register(new TeraDriver());
    }

    public TeraDriver() {
        super("teradata", "jdbc:teradata://");
    }

    protected String serverAndDatabase(String rest) {
        // tmode, charset and any other parameters are ignored here, while Teradata's driver
        // applies them.
        return serverAndDatabaseParameter(rest, '/', ",");
    }
}
