/*
 * Stand-in, not the real thing: what the stand-in drivers for the Hive, Oracle, Teradata, DB2 and
 * SQL Server servers share. Those servers can't be had here; each stand-in accepts its vendor's
 * URL form and hands the SQL on to an in-memory H2 database, one for each server address and
 * database name, kept for the JVM's life. The first connection to a database sets its user and
 * password; a later one with another password is refused, as a server would refuse it.
 */
package com.pribedex.stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class ServerStandInDriver implements Driver {
    private final String vendor;
    private final String urlPrefix;

    protected ServerStandInDriver(String vendor, String urlPrefix) {
        this.vendor = vendor;
        this.urlPrefix = urlPrefix;
    }

    /** Registers a stand-in with DriverManager; each one calls this when its class is loaded. */
    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * @param rest the URL after its prefix
     * @return the server address and the database name that it names
     */
    protected String serverAndDatabase(String rest) {
        return rest;
    }

    /**
     * For a URL that names its database in "key=value" pairs: the address before the first start
     * character, then the value of the "database" pair among those after it, split by separator.
     * Keys match without regard to case or the spaces around them.
     */
    protected static String serverAndDatabaseParameter(String rest, char start, String separator) {
        int at = rest.indexOf(start);
        if (at < 0)
            return rest;
        String[] pairs = rest.substring(at + 1).split(separator);
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0 && pairs[i].substring(0, eq).trim().equalsIgnoreCase("database"))
                return rest.substring(0, at) + "/" + pairs[i].substring(eq + 1).trim();
        }
        return rest.substring(0, at);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(urlPrefix);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        // Every character other than a letter or digit becomes "_", so "h-1/db" and "h.1/db" share
        // one H2 database, where the vendors' drivers reach two servers.
        String name = (vendor + "_" + serverAndDatabase(url.substring(urlPrefix.length()))).replaceAll("[^A-Za-z0-9]", "_");
        return DriverManager.getConnection("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
