/*
 * Stand-in for the SQL Server server and its JDBC driver, which can't be had here: accepts
 * jdbc:sqlserver://host:port;database=db; and hands the SQL on to an in-memory H2 database (see
 * ServerStandInDriver).
 */
package com.microsoft.sqlserver.jdbc;

import com.pribedex.stubs.ServerStandInDriver;

public class SQLServerDriver extends ServerStandInDriver {
    static {
        register(new SQLServerDriver());
    }

    public SQLServerDriver() {
        super("sqlserver", "jdbc:sqlserver://");
    }

    protected String serverAndDatabase(String rest) {
        // Only the database property is read here; SQL Server's driver also applies the others,
        // which are ignored here.
        return serverAndDatabaseParameter(rest, ';', ";");
    }
}
