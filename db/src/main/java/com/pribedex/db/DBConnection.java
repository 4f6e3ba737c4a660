package com.pribedex.db;

import com.pribedex.db.resource.DBBundle;
import com.pribedex.db.resource.DBResource;
import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.util.ServiceLocator;
import com.pribedex.tap.system.util.ServiceLocatorException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class will open a database connection, either via opening a jdbc connection
 * or via a reference to a JNDI-bound data source (or connection pool)
 * </p>
 */
public class DBConnection implements DBResource {
    /**
     * Used only as a field default; getConnection always takes the driver class from its caller.
     */
    private String defaultDriver = "com.ncr.teradata.TeraDriver";
    private String defaultDBType = "tera";
    private String dsJndiName = null;
    private static Logger log = Logger.getLogger(DBConnection.class);
    private ResourceBundle rb;
    private QueryException dbe;

    public static final String DB_TERA = "tera";

    public static final String DB_MSSQL = "mssql";

    public static final String DB_ORACLE = "oracle";

    public static final String DB_SYBASE = "sybase";

    public static final String DB_MYSQL = "mysql";

    public static final String DRIVER_TERA = "com.ncr.teradata.TeraDriver";

    public static final String DRIVER_MSSQL = "com.microsoft.jdbc.sqlserver.SQLServerDriver";

    public static final String DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";

    public static final String DRIVER_SYBASE = "com.sybase.jdbc.SybDriver";

    public static final String DRIVER_MYSQL = "org.gjt.mm.mysql.Driver";


    /**
     * Creates a new <code>DBConnection</code> instance.
     *
     */
    public DBConnection() {
        // The bundle locale is built from the default language and country only, so the messages
        // looked up under keys such as SQL_EXCEPTION follow the JVM default locale.
        rb = ResourceBundle.getBundle(DBBundle.class.getName(), new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
    }

    /**
     * Return the dsJndiName of the DataSource that is used
     */
    public String getDSJndi() {
        return dsJndiName;
    }

    /**
     * get a database connection with connection directly
     *
     * @param strDriver
     * @param strURL
     * @param strUser
     * @param strPass
     * @return instance of <code>Connection</code>
     * @exception QueryException
     *                if an error occurs
     */
    public Connection getConnection(String strDriver, String strURL, String strUser, String strPass) throws QueryException {
        // Connects with a driver class name and URL directly, without the JNDI lookup path. The
        // caller owns the returned connection and must close it.
        Connection conn = null;
        try {
            // Loading the class lets the driver register itself with DriverManager before the
            // connection is requested.
            Class.forName(strDriver);
            conn = DriverManager.getConnection(strURL, strUser, strPass);
        } catch (ClassNotFoundException cne) {
            // A driver class that cannot be loaded is wrapped in a QueryException and marked as
            // logged, so callers need not log it again.
            dbe = new QueryException(cne.getMessage(), cne);
            log.error(rb.getString(UNEXPECTED_ERROR) + cne.getMessage()); // cannot find the driver
            dbe.setLogged();
            throw dbe;
        } catch (SQLException se) {
            // Connection failures are wrapped the same way, with the SQLException kept as the
            // cause.
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage()); // There's an error when get the connection
            dbe.setLogged();
            throw dbe;
        }
        return conn;
    }

    /**
     * get a database connection from the default jndi name of the datasource
     */
    public Connection getConnFromDS() throws QueryException {
        // The JNDI name comes from DBUtil's default, and this call fails with a QueryException if
        // that default is null or blank.
        String jndiDS = DBUtil.getDefaultDSJndi();
        return this.getConnFromDS(jndiDS);
    }

    /**
     * get a database connection from JNDI
     *
     * @return instance of <code>Connection</code>
     * @exception QueryException
     *                if an error occurs
     */
    public Connection getConnFromDS(String dsJndiName) throws QueryException {
        // A null or whitespace-only name is rejected before any lookup is tried.
        if (dsJndiName == null || dsJndiName.trim().length() == 0) {
            // jndi name is empty;
            dbe = new QueryException("The jndi name is empty.");
            log.error("The jndi name is empty.");
            throw dbe;
        }
        // The name is stored before the lookup, so getDSJndi returns the last name tried, even
        // when that lookup failed.
        this.dsJndiName = dsJndiName;
        Connection conn = null;
        try {
            DataSource ds = ServiceLocator.getInstance().getDataSource(dsJndiName);
            conn = ds.getConnection();
        } catch (ServiceLocatorException sle) {
            // A failed lookup logs the JNDI name rather than the cause message.
            dbe = new QueryException(sle.getMessage(), sle);
            log.error(rb.getString(SERVICE_LOCATOR_DATASOURCE_EXCEPTION) + dsJndiName); // can't find the jndi tree context
            dbe.setLogged();
            throw dbe;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            throw dbe;
        }
        return conn;
    }
}
