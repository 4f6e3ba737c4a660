/*
 * Stand-in for the Hive server and its JDBC driver, which can't be had here: accepts
 * jdbc:hive2://host:port/db and hands the SQL on to an in-memory H2 database (see
 * ServerStandInDriver).
 */
package org.apache.hive.jdbc;

import com.pribedex.stubs.ServerStandInDriver;

public class HiveDriver extends ServerStandInDriver {
    static {
        register(new HiveDriver());
    }

    public HiveDriver() {
        super("hive", "jdbc:hive2://");
    }
}
