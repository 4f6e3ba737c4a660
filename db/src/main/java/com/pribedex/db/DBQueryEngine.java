package com.pribedex.db;

import com.pribedex.db.resource.DBBundle;
import com.pribedex.db.resource.DBResource;
import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.util.PerfTimer;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Handles the establishment of a connection from a datasource
 * and execution of queries on the established connection.
 */
public class DBQueryEngine implements DBResource {
    /**
     * Database connection object
     */
    private Connection conn = null;
    /**
     * Result set object
     */
    private ResultSet rs = null;

    /**
     * normal jdbc Statement object
     */
    private Statement stmt = null;

    /**
     * prepareStatement
     */
    private PreparedStatement prepstmt = null;

    /**
     * callableStatement
     */
    private CallableStatement cstmt = null;
    /**
     * The <code>Log</code> object used to log debugging information
     * for this class.
     */
    private static Logger log = Logger.getLogger(DBQueryEngine.class);

    /**
     * ResourceBundle
     */
    private ResourceBundle rb = ResourceBundle.getBundle(DBBundle.class.getName(),
            new Locale(Locale.getDefault().getLanguage(),
                    Locale.getDefault().getCountry()));

    /**
     * The <code>QueryException</code> object used for this class.
     */
    private QueryException dbe;

    /**
     * Indicates if the last column read was null or not.
     */
    private boolean isLastNull;

    /**
     * SQL NULL column values are replaced with this string in the list and vector results and in
     * getString. A NULL column and an empty or all-blank column therefore look the same after
     * trimming.
     */
    private String NULL_STR = "";

    /**
     * The name of the JNDI of the database.
     */
    private String datasourceJndi;

    /**
     * Column names.
     */
    private String[] colNames;

    /**
     * Column labels
     */
    private String[] colLabels;


    /**
     * Default Constructor
     *
     * @throws QueryException
     */
    public DBQueryEngine() throws QueryException {

    }

    /**
     * Create a database connection from the default datasource.
     *
     * @throws QueryException
     */
    public void createConnection() throws QueryException {
        // The JNDI name is stored before the connection is opened, so it stays set even if
        // getConnFromDS throws.
        datasourceJndi = DBUtil.getDefaultDSJndi();
        conn = getConnFromDS(datasourceJndi);
        try {
            // The plain Statement is created once per connection and shared by the
            // non-parameterised query and macro methods. A new executeQuery on it replaces the
            // previous result set.
            createStatement();
        } catch (SQLException e) {
            // The SQL error code is copied as a string so callers can match on the vendor code.
            // The cause is not attached here.
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }
    }

    /**
     * Create a database connection with the given connection.
     *
     * @throws QueryException
     */
    public void createConnection(Connection conn) throws QueryException {
        // An empty name, not null, marks a caller-supplied connection. The monitor text then shows
        // " DataSource[]" rather than leaving the part out.
        datasourceJndi = "";
        this.conn = conn;
        try {
            createStatement();
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }
    }

    /**
     * Create a database connection.
     *
     * @param dsJndiName The name of the JNDI of the datasource.
     * @throws QueryException
     */
    public void createConnection(String dsJndiName) throws QueryException {
        datasourceJndi = dsJndiName;
        conn = getConnFromDS(datasourceJndi);
        try {
            createStatement();
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }
    }

    /**
     * Opens a connection directly from a driver class, URL and credentials instead of a
     * datasource. The JNDI name is set to empty as for a supplied connection.
     */
    public void createConnection(String strDriver, String jdbcUrl, String strUser, String strPass) throws QueryException {
        datasourceJndi = "";
        conn = getConnection(strDriver, jdbcUrl, strUser, strPass);
        try {
            createStatement();
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }
    }

    /**
     * Create a Statement.
     */
    private void createStatement() throws SQLException {
        stmt = conn.createStatement();
    }

    /**
     * Returns the JNDI name of the database.
     *
     * @return The JNDI database name (if set) or <code>null</code>.
     */
    public String getDatasourceJndi() {
        return datasourceJndi;
    }

    /**
     * Sets the auto commit state for the connection.
     *
     * @param bAutoCommit set to <code>true</code> to turn on auto commit mode, <code>false</code> otherwise
     * @throws QueryException
     */
    public void setAutoCommit(boolean bAutoCommit) throws QueryException {
        // Every transaction method checks for a connection first and throws a logged
        // QueryException rather than a NullPointerException.
        if (conn == null) {
            dbe = new QueryException(rb.getString(CONNECTION_NULL));
            log.error(rb.getString(CONNECTION_NULL));
            dbe.setLogged();
            throw dbe;
        }

        try {
            conn.setAutoCommit(bAutoCommit);
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Retrieves the current auto-commit state for the connection.
     *
     * @return <code>true</code> if auto commit mode is enabled, <code>false</code> otherwise
     * @throws QueryException
     */
    public boolean getAutoCommit() throws QueryException {
        if (conn == null) {
            dbe = new QueryException(rb.getString(CONNECTION_NULL));
            log.error(rb.getString(CONNECTION_NULL));
            dbe.setLogged();
            throw dbe;
        }

        try {
            return conn.getAutoCommit();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Commits the transaction to the database.
     *
     * @throws QueryException
     */
    public void commit() throws QueryException {
        if (conn == null) {
            dbe = new QueryException(rb.getString(CONNECTION_NULL));
            log.error(rb.getString(CONNECTION_NULL));
            dbe.setLogged();
            throw dbe;
        }

        try {
            conn.commit();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Rolls back the transaction in the database.
     *
     * @throws QueryException
     */
    public void rollback() throws QueryException {
        if (conn == null) {
            dbe = new QueryException(rb.getString(CONNECTION_NULL));
            log.error(rb.getString(CONNECTION_NULL));
            dbe.setLogged();
            throw dbe;
        }

        try {
            conn.rollback();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Get the result of an query in a List.
     *
     * @param query SQL query to execute
     * @return the query result in a List
     * @throws QueryException
     */
    public List getResultList(String query) throws QueryException {
        checkConn();

        // An empty list is returned for a blank or null query, but null is returned when a real
        // query yields no rows. Callers must handle both.
        ArrayList list = new ArrayList();
        HashMap retMap = null;

        if (query == null || query.trim().equals(""))
            return list;

        try {
            executeQuery(query);

            ResultSetMetaData rsmd = rs.getMetaData();

            while (rs.next()) {
                retMap = new HashMap();

                // Columns are 1-based in JDBC, hence i + 1. getColumnCount is re-read on every
                // pass but does not change within a result set.
                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnName(i + 1);
                    String value = rs.getString(i + 1);
                    if (value != null)
                        value = value.trim();
                    else
                        value = NULL_STR;
                    // Map keys are upper-cased column names. Two columns whose names differ only
                    // by case, or repeat, collapse into one key, and the later column wins.
                    retMap.put(colName.toUpperCase(), value);
                }

                list.add(retMap);
            }
            // The column arrays are rebuilt after the rows are read. executeQuery has already
            // built them, so the result is the same.
            createColNames();
        } catch (QueryException qe) {
            throw qe;
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }

        // A query with no rows returns null, not an empty list.
        if (list.isEmpty())
            return null;
        else
            return list;
    }

    /**
     * Reads all rows of the given result set into a List of column-name to value maps.
     *
     * @param rs the result set to read
     * @return the rows in a List, or <code>null</code> if there are none
     * @throws QueryException
     */
    private List getResultList(ResultSet rs) throws QueryException {
        // Reads a result set the caller supplies rather than the rs field, so the current result
        // set of the engine is left alone. Column names are not recorded.
        ArrayList list = new ArrayList();
        HashMap retMap = null;
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            while (rs.next()) {
                retMap = new HashMap();
                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnName(i + 1);
                    String value = rs.getString(i + 1);
                    if (value != null)
                        value = value.trim();
                    else
                        value = NULL_STR;
                    retMap.put(colName.toUpperCase(), value);
                }
                list.add(retMap);
            }
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;

        }
        if (list.isEmpty())
            return null;
        else
            return list;
    }

    /**
     * Get the result of an query in a List.
     *
     * @param query SQL query to execute
     * @param param parameter for the query
     * @return the query result in a List
     * @throws QueryException
     */
    public List getResultList(String query, List param) throws QueryException {
        checkConn();

        ArrayList list = new ArrayList();
        HashMap retMap = null;

        if (query == null || query.trim().equals(""))
            return list;

        try {
            executeQuery(query, param);

            ResultSetMetaData rsmd = rs.getMetaData();

            while (rs.next()) {
                retMap = new HashMap();

                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnName(i + 1);
                    String value = rs.getString(i + 1);
                    if (value != null)
                        value = value.trim();
                    else
                        value = NULL_STR;
                    retMap.put(colName.toUpperCase(), value);
                }

                list.add(retMap);
            }
            createColNames();
        } catch (QueryException qe) {
            throw qe;
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }

        if (list.isEmpty())
            return null;
        else
            return list;
    }

    /**
     * Get a specified range of the result of an query in a List.
     *
     * @param query     SQL query to execute
     * @param nStartRow beginning row to return
     * @param nRowCount number of rows to return
     * @return the query result in a List
     * @throws QueryException
     */
    public List getResultList(String query, int nStartRow, int nRowCount) throws QueryException {
        checkConn();

        ArrayList list = new ArrayList();
        HashMap retMap = null;

        int nCurrRow = 0;
        int nRows = 0;

        // A start row of -1 is treated like 0, so the first row is included.
        if (nStartRow == -1)
            nStartRow = 0;

        if (query == null || query.trim().equals(""))
            return list;

        try {
            executeQuery(query);

            ResultSetMetaData rsmd = rs.getMetaData();

            // Rows are counted from 1 and kept once their number is greater than nStartRow. For
            // example, nStartRow 2 and nRowCount 3 return rows 3, 4 and 5. rs.next() runs before
            // the count test, so the cursor ends one row past the last row returned.
            while (rs.next() && nRows < nRowCount) {
                nCurrRow++;   // index 1-based
                // Rows up to and including nStartRow are read and skipped on the client side.
                // Large offsets still fetch every skipped row.
                if (nCurrRow > nStartRow) {
                    retMap = new HashMap();
                    for (int i = 0; i < rsmd.getColumnCount(); i++) {
                        String colName = rsmd.getColumnName(i + 1);
                        String value = rs.getString(i + 1);
                        if (value != null)
                            value = value.trim();
                        else
                            value = NULL_STR;
                        retMap.put(colName.toUpperCase(), value);
                    }

                    list.add(retMap);
                    nRows++;
                }
            }

            createColNames();
        } catch (QueryException qe) {
            throw qe;
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }

        if (list.isEmpty())
            return null;
        else
            return list;
    }

    /**
     * Get a specified range of the result of an query in a List.
     *
     * @param query     SQL query to execute
     * @param param     parameter for the query
     * @param nStartRow beginning row to return
     * @param nRowCount number of rows to return
     * @return the query result in a List
     * @throws QueryException
     */
    public List getResultList(String query, List param, int nStartRow, int nRowCount) throws QueryException {
        ArrayList list = new ArrayList();
        HashMap retMap = null;

        int nCurrRow = 0;
        int nRows = 0;

        if (nStartRow == -1)
            nStartRow = 0;
        // This overload checks the connection inline instead of calling checkConn, with the same
        // message and logging.
        if (conn == null) {
            dbe = new QueryException(rb.getString(CONNECTION_NULL));
            log.error(rb.getString(CONNECTION_NULL));
            dbe.setLogged();
            throw dbe;
        }

        if (query == null || query.trim().equals(""))
            return list;

        try {
            // The parameters are bound through a PreparedStatement, which replaces prepstmt. Only
            // the most recent one is kept for closing.
            executeQuery(query, param);
            createColNames();

            ResultSetMetaData rsmd = rs.getMetaData();
            while (rs.next() && nRows < nRowCount) {
                nCurrRow++;   // index 1-based
                if (nCurrRow > nStartRow) {
                    retMap = new HashMap();
                    for (int i = 0; i < rsmd.getColumnCount(); i++) {
                        String colName = rsmd.getColumnName(i + 1);
                        String value = rs.getString(i + 1);
                        if (value != null)
                            value = value.trim();
                        else
                            value = NULL_STR;
                        retMap.put(colName.toUpperCase(), value);
                    }
                    list.add(retMap);
                    nRows++;
                }
            }
            createColNames();
        } catch (QueryException qe) {
            throw qe;
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }

        if (list.isEmpty())
            return null;
        else
            return list;
    }

    /**
     * Same mapping as getResultList, but runs the SQL through executeQueryMacro. Only the last
     * result set the macro returns is read.
     */
    public List getResultListMacro(String query) throws QueryException {
        checkConn();

        ArrayList list = new ArrayList();
        HashMap retMap = null;

        if (query == null || query.trim().equals(""))
            return list;

        try {
            executeQueryMacro(query);

            ResultSetMetaData rsmd = rs.getMetaData();

            while (rs.next()) {
                retMap = new HashMap();

                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnName(i + 1);
                    String value = rs.getString(i + 1);
                    if (value != null)
                        value = value.trim();
                    else
                        value = NULL_STR;
                    retMap.put(colName.toUpperCase(), value);
                }

                list.add(retMap);
            }
        } catch (QueryException qe) {
            throw qe;
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        }

        if (list.isEmpty())
            return null;
        else
            return list;
    }

    /**
     * Removes and closes the DB specific resources
     */
    public void removeDB() {
        // This closes the connection as well as the statements. The engine needs a new
        // createConnection before it can be used again.
        closeResource();
    }

    /**
     * Executes the given SQL statement, which returns a single ResultSet object.
     *
     * @param sql
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public void executeQuery(String sql) throws QueryException {
        // Every execute method follows the same order: log a RUNNING message, start the timer, run
        // the statement, then log COMPLETED with the duration. In this overload, if the helper
        // throws, the completion entry is skipped.
        String key = "", methodName = "executeQuery ";
        PerfTimer perfTimer = null;
        checkConn();

        DBQueryHelper dbqr = new DBQueryHelper();
        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        rs = dbqr.executeQuery(conn, sql, stmt);

        // Column names are captured right after execution so getColNames matches this result set.
        createColNames();
        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
    }

    /**
     * Executes the given SQL statement, which returns a single ResultSet object.
     * Returns from the startRow to the specified rowCount.
     *
     * @param sql      -- SQL statement
     * @param startRow -- beginning row to return
     * @param rowCount -- number of rows to return
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public List executeQuery(String sql, int startRow, int rowCount) throws QueryException {
        String methodName = "executeQuery";

        Vector resultV = new Vector();
        Vector rowV = null;
        PerfTimer perfTimer = null;

        String key = "";

        checkConn();

        DBQueryHelper dbqr = new DBQueryHelper();

        try {
            key = getMonitorKey();
            addToMonitor(key, methodName, datasourceJndi, sql);

            perfTimer = new PerfTimer();
            perfTimer.start();

            rs = dbqr.executeQuery(conn, sql, stmt);
            createColNames();

            // Skips startRow rows first. With startRow 10 and rowCount 5, rows 11 to 15 are
            // returned. Running out of rows while skipping only prints a message, and the result
            // is then empty.
            for (int i = 0; i < startRow; i++) {
                if (!rs.next())
                    System.out.println("The startRow is out of bounds.");
            }
            int i = 0;
            // Each row becomes a Vector of trimmed strings in column order, with no names. The
            // width comes from colNames, set just above.
            while (rs.next() && i < rowCount) {
                rowV = new Vector();
                for (int j = 1; j <= colNames.length; j++) {
                    String value = rs.getString(j);

                    if (value != null)
                        value = value.trim();
                    else
                        value = NULL_STR;

                    rowV.add(value);
                }
                resultV.add(rowV);
                i++;
            }
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        } finally {
            updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        }

        return resultV;
    }

    /**
     * Executes the given SQL statement, which returns a single ResultSet object.
     *
     * @param sql -- SQL statement
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public void executeQueryMacro(String sql) throws QueryException {
        String methodName = "executeQuery ";
        PerfTimer perfTimer = null;
        String key = "";
        checkConn();
        try {
            key = getMonitorKey();
            addToMonitor(key, methodName, datasourceJndi, sql);

            perfTimer = new PerfTimer();
            perfTimer.start();

            // A macro can return several results. Each getMoreResults keeps the current result set
            // open, so rs ends as the last, still open, result set before the first update count
            // or the end.
            stmt.executeQuery(sql);
            rs = stmt.getResultSet();
            // keep the last result set returned by the macro
            while (stmt.getMoreResults(Statement.KEEP_CURRENT_RESULT)) {
                rs = stmt.getResultSet();
            }

            createColNames();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        } finally {
            updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        }
    }

    /**
     * Executes the macro which only has multiple-selects.
     *
     * @param sql -- SQL statement
     * @return a List holding the rows of each result set
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public List getResultListMacroForMultiSelect(String sql) throws QueryException {
        // Unlike the other macro methods, this keeps every result set. It returns one entry per
        // result set, each a list of row maps, or null when that set has no rows.
        String methodName = "execute MacroForMultiSelect ";
        List rsList = new Vector();
        PerfTimer perfTimer = null;
        String key = "";
        checkConn();
        try {
            key = getMonitorKey();
            addToMonitor(key, methodName, datasourceJndi, sql);

            perfTimer = new PerfTimer();
            perfTimer.start();

            stmt.execute(sql);

            // Standard JDBC traversal of mixed results. Update counts are skipped. The loop stops
            // only when there is no update count (-1) and no result set, which is how JDBC signals
            // the end.
            while (true) {
                int rowCount = stmt.getUpdateCount();
                if (rowCount >= 0) {
                    stmt.getMoreResults();
                } else {
                    // This local result set shadows the field, so rs and the column arrays stay as
                    // they were before the call.
                    ResultSet rs = stmt.getResultSet();
                    if (rs != null) {
                        log.info("*****getting a resultset from multi-select macro");
                        rsList.add(this.getResultList(rs));
                        stmt.getMoreResults();
                    } else {
                        break;
                    }
                }
            }
        } catch (QueryException qe) {
            throw qe;
        } catch (SQLException e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw qe;
        } finally {
            updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        }
        return rsList;
    }


    /**
     * Executes the given SQL statement, which returns a single ResultSet object.
     * Returns from the startRow to the specified rowCount.
     *
     * @param sql      -- SQL statement
     * @param startRow -- beginning row to return
     * @param rowCount -- number of rows to return
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public List executeQueryMacro(String sql, int startRow, int rowCount) throws QueryException {
        String methodName = "executeQuery";

        Vector resultV = new Vector();
        Vector rowV = null;
        PerfTimer perfTimer = null;

        String key = "";

        checkConn();
        try {
            key = getMonitorKey();
            addToMonitor(key, methodName, datasourceJndi, sql);

            perfTimer = new PerfTimer();
            perfTimer.start();

            stmt.executeQuery(sql);
            rs = stmt.getResultSet();

            while (stmt.getMoreResults(Statement.KEEP_CURRENT_RESULT)) {
                rs = stmt.getResultSet();
            }

            createColNames();

            // Unlike executeQuery with a range, running out of rows during the skip throws a
            // QueryException here. It is not a SQLException, so it is not logged by the catch, but
            // the finally still records completion.
            for (int i = 0; i < startRow; i++) {
                if (!rs.next())
                    throw new QueryException("The startRow is out of bounds.");
            }
            int i = 0;
            while (rs.next() && i < rowCount) {
                rowV = new Vector();
                for (int j = 1; j <= colNames.length; j++) {
                    String value = rs.getString(j);

                    if (value != null)
                        value = value.trim();
                    else
                        value = NULL_STR;

                    rowV.add(value);
                }
                resultV.add(rowV);
                i++;
            }
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        } finally {
            updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        }
        return resultV;
    }


    /**
     * Execute a query and store the result set in the current DBQueryEngine object.
     *
     * @param sql    SQL query to execute
     * @param params query parameters
     * @throws QueryException
     */
    public void executeQuery(String sql, List params) throws QueryException {
        String methodName = "executeQuery";
        PerfTimer perfTimer = null;

        String key = "";

        checkConn();
        DBQueryHelper dbqr = new DBQueryHelper();
        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        try {
            // A new PreparedStatement is made on every call, and the previous one is closed.
            // Parameter binding is done by the helper.
            if (prepstmt != null) prepstmt.close();
            prepstmt = conn.prepareStatement(sql);
            rs = dbqr.executeQuery(conn, sql, params, prepstmt);
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        createColNames();
        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
    }


    /**
     * Run an INSERT, UPDATE and DELETE queries.
     *
     * @param sql SQL query to execute
     * @return number of rows affected
     * @throws QueryException
     */
    public int executeUpdate(String sql) throws QueryException {
        String methodName = "executeUpdate";
        PerfTimer perfTimer = null;
        String key = "";

        checkConn();

        DBQueryHelper dbqr = new DBQueryHelper();
        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);
        perfTimer = new PerfTimer();
        perfTimer.start();

        // Runs on the connection directly, not the shared Statement, so the current result set is
        // not replaced.
        int nRow = dbqr.executeUpdate(conn, sql);

        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        return nRow;
    }

    /**
     * Updates the specified SQL statement with the specified parameter.
     *
     * @param sql    SQL statement
     * @param params The parameter for the specified SQL statement
     * @return int value refers an integer value returns that updates the number of rows affected.
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public int executeUpdate(String sql, Vector params) throws QueryException {
        String methodName = "executeUpdate";

        checkConn();
        DBQueryHelper dbqr = new DBQueryHelper();

        PerfTimer perfTimer = null;
        String key = "";

        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        int nRow = dbqr.executeUpdate(conn, sql, params);

        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        return nRow;
    }

    /**
     * Updates the specified SQL statement once for each parameter set.
     *
     * @param sql    -- SQL statement
     * @param params -- a Vector of parameter Vectors, one per execution
     * @return the number of rows affected by each execution.
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public int[] executeUpdateBatch(String sql, Vector params) throws QueryException {
        // The result array is sized from params before the connection check, so a null params
        // fails with a NullPointerException instead of a QueryException.
        int[] intResult = new int[params.size()];
        checkConn();
        DBQueryHelper dbqr = new DBQueryHelper();
        PerfTimer perfTimer = null;
        String key = "", methodName = "executeUpdateBatch";

        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();
        // Each element of params must be a Vector of values for one execution. Each runs as a
        // separate update, not as one JDBC batch, so a failure part way leaves the earlier rows
        // applied unless the caller rolls back.
        for (int i = 0; i < params.size(); i++) {
            Vector v = (Vector) params.get(i);
            int nRow = dbqr.executeUpdate(conn, sql, v);
            intResult[i] = nRow;
        }
        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);

        return intResult;
    }

    /**
     * Executes the specified SQL statement on the active connection.
     *
     * @param sqls The SQL statements in a String array.
     * @return a number of rows affected for each SQL commands in an Integer array.
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public int[] executeBatch(String[] sqls) throws QueryException {
        checkConn();
        PerfTimer perfTimer = null;
        String key = "";
        String methodName = "executeBatch";
        DBQueryHelper dbqr = new DBQueryHelper();
        key = getMonitorKey();
        // Only the number of statements is logged, not their text.
        addToMonitor(key, methodName, datasourceJndi, String.valueOf(sqls.length));
        perfTimer = new PerfTimer();
        perfTimer.start();

        int[] nRows = dbqr.executeBatch(conn, sqls);
        updateMonitor(key, methodName, String.valueOf(sqls.length), perfTimer, datasourceJndi);
        return nRows;
    }

    /**
     * Use the same sql to process the multiple batch sql.
     *
     * @param sqlStr -- the sql String
     * @param paramV -- parameter list
     * @return int[] -- Execute the statements in batch mode and
     *         return an array of integer update counts, one element for each statement in the batch
     * @throws QueryException
     */
    public int[] executeBatchForSameSql(String sqlStr, List paramV) throws QueryException {
        checkConn();
        PerfTimer perfTimer = null;
        String key = "";
        String methodName = "executeBatchForSameSql";
        DBQueryHelper dbqr = new DBQueryHelper();
        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sqlStr);
        perfTimer = new PerfTimer();
        perfTimer.start();

        // Passing the list size as the batch count sends all parameter sets as one batch.
        int[] nRows = dbqr.executeBatchForSameSql(conn, sqlStr, paramV, paramV.size());
        updateMonitor(key, methodName, sqlStr, perfTimer, datasourceJndi);
        return nRows;
    }

    /**
     * Use the same sql to process the multiple batch sql.
     *
     * @param sqlStr     -- the sql String
     * @param paramV     -- parameter list
     * @param batchCount -- the number of the statements that is executed as a batch
     * @return int[] -- Execute the statements in batch mode and
     *         return an array of integer update counts, one element for each statement in the batch
     * @throws QueryException
     */
    public int[] executeBatchForSameSql(String sqlStr, List paramV, int batchCount) throws QueryException {
        checkConn();
        PerfTimer perfTimer = null;
        String key = "";
        String methodName = "executeBatchForSameSql";
        DBQueryHelper dbqr = new DBQueryHelper();
        key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sqlStr);
        perfTimer = new PerfTimer();
        perfTimer.start();

        int[] nRows = dbqr.executeBatchForSameSql(conn, sqlStr, paramV, batchCount);
        updateMonitor(key, methodName, sqlStr, perfTimer, datasourceJndi);
        return nRows;
    }

    /**
     * Prepares a call to a stored procedure in the database.
     *
     * @param sql -- a definition for a stored procedure.
     * @return CallableStatement -- used for calling a stored procedure.
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public CallableStatement prepareCall(String sql) throws QueryException {
        checkConn();
        try {
            // The returned statement is also held in cstmt, so removeDB closes it. A later
            // prepareCall or executeProc replaces it.
            cstmt = conn.prepareCall(sql);
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        return cstmt;
    }

    /**
     * Executes any SQL statement.
     *
     * @param sql -- SQL statement
     * @return boolean -- True if the first result is a ResultSet object, false if it is an update count or last result.
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public boolean execute(String sql) throws QueryException {
        checkConn();

        DBQueryHelper dbqr = new DBQueryHelper();

        PerfTimer perfTimer = null;
        String key = "";

        key = getMonitorKey();
        addToMonitor(key, "execute", datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        boolean bResult = dbqr.execute(conn, sql);

        updateMonitor(key, "execute", sql, perfTimer, datasourceJndi);

        return bResult;
    }

    /**
     * Execute an SQL statement that can return multiple results.
     *
     * @param sql    SQL statement to execute
     * @param params SQL parameter list
     * @return <code>true</code> the first result is a <code>ResultSet</code> object; <code>false</code>
     *         if the first result is an update count or there is no result
     * @throws QueryException
     */
    public boolean execute(String sql, List params) throws QueryException {
        checkConn();

        DBQueryHelper dbqr = new DBQueryHelper();

        PerfTimer perfTimer = null;
        String key = "";

        key = getMonitorKey();
        addToMonitor(key, "execute", datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        boolean bResult = dbqr.execute(conn, sql, params);

        updateMonitor(key, "execute ", sql, perfTimer, datasourceJndi);

        return bResult;
    }

    /**
     * Execute an stored procedure.
     *
     * @param sql    Prepared statement to run
     * @param params collection of properties to bind.
     * @return an integer value which indicates execute result.
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public int executeProc(String sql, List params) throws QueryException {
        DBQueryHelper dbqr = new DBQueryHelper();
        String methodName = "executeProc ";

        PerfTimer perfTimer = null;

        checkConn();
        String key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        int result = 0;
        try {
            cstmt = conn.prepareCall(sql);
            // Parameters are bound to positions 1..n in list order.
            for (int i = 1; i <= params.size(); i++) {
                dbqr.bindParameter(cstmt, i, params.get(i - 1));
            }
            result = cstmt.executeUpdate();
            cstmt.close();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            throw dbe;
        }

        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);
        return result;
    }

    /**
     * Execute an stored procedure.
     *
     * @param sql    Prepared statement to run
     * @param params collection of properties to bind
     * @param out    the parameter is used to register the OUT parameter.
     * @return the values of the OUT parameters
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public List executeQueryProc(String sql, List params, int out) throws QueryException {
        DBQueryHelper dbqr = new DBQueryHelper();
        Vector vect = new Vector();
        String methodName = "executeQueryProc ";

        PerfTimer perfTimer = null;

        checkConn();
        String key = getMonitorKey();
        addToMonitor(key, methodName, datasourceJndi, sql);

        perfTimer = new PerfTimer();
        perfTimer.start();

        try {
            cstmt = conn.prepareCall(sql);
            for (int i = 1; i <= params.size(); i++) {
                dbqr.bindParameter(cstmt, i, params.get(i - 1));
            }
            // OUT parameters follow the inputs. With 2 inputs and out = 1, position 3 is
            // registered. All are registered as VARCHAR.
            for (int j = 1; j <= out; j++) {
                cstmt.registerOutParameter(params.size() + j, Types.VARCHAR);
            }
            cstmt.executeUpdate();
            // The OUT values are returned in the same order they were registered, starting at
            // index 0.
            for (int j = 1; j <= out; j++) {
                vect.add(j - 1, cstmt.getObject(params.size() + j));
            }
            cstmt.close();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            throw dbe;
        }

        updateMonitor(key, methodName, sql, perfTimer, datasourceJndi);

        return vect;
    }

    /**
     * Return the number of rows in the ResultSet.
     *
     * @return number of rows in the result set
     * @throws QueryException
     */
    public int getNumRows() throws QueryException {
        // Counting moves the cursor to the end, and a forward-only result set cannot go back. Read
        // rows before calling this, or re-run the query. There is no null check, so calling it
        // before any query throws a NullPointerException.
        int nRow = 0;
        try {
            while (rs.next()) {
                nRow++;
            }
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        return nRow;
    }

    /**
     * Return the number of columns in the ResultSet.
     *
     * @return number of columns in the result set
     * @throws QueryException
     */
    public int getNumCols() throws QueryException {
        try {
            return rs.getMetaData().getColumnCount();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Get the next record in the ResultSet.
     *
     * @throws QueryException
     */
    public boolean next() throws QueryException {
        checkRS();

        try {
            return rs.next();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Return an array of all the column names in the resultset.
     *
     * @return an array of column names
     * @throws QueryException
     */
    public String[] getColNames() throws QueryException {
        // Returns the array itself, so changes made by the caller affect later reads until the
        // next query rebuilds it.
        return colNames;
    }

    /**
     * Return an array of all the column labels in the resultset.
     *
     * @return an array of column labels
     * @throws QueryException
     */
    public String[] getColLabels() throws QueryException {
        return colLabels;
    }

    /**
     * Create the arrays which hold the column names and labels from the resultset.
     *
     * @throws QueryException
     */
    private void createColNames() throws QueryException {
        // Throws if no query has produced a result set.
        checkRS();

        try {
            int nCols = rs.getMetaData().getColumnCount();
            colNames = new String[nCols];
            colLabels = new String[nCols];

            for (int i = 1; i <= nCols; i++) {
                colNames[i - 1] = rs.getMetaData().getColumnName(i);
                colLabels[i - 1] = rs.getMetaData().getColumnLabel(i);
            }
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * This method can transfer the resultset to the xml format through the JDBC.
     * <p/>
     * This method must be used before moving to the next record.
     *
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public String toRowSetXML() throws QueryException {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>\n");
        buf.append("<ROWSET>\n");
        buf.append("<DATA>\n");
        // getMetrix reads the cursor to the end, so this must be called before any next(). Rows
        // already passed are left out.
        Object[][] rowset = this.getMetrix();
        String tableName = "ResultTable";
        try {
            int nCol = rs.getMetaData().getColumnCount();
            for (int i = 0; i < rowset.length; i++) {
                Object[] row = rowset[i];
                buf.append(" <" + tableName + ">\n");
                for (int j = 1; j <= nCol; j++) {
                    String columnName = rs.getMetaData().getColumnName(j);
                    // Values are written as text with &, < and > escaped; SQL NULL appears as the
                    // text "null".
                    buf.append("  <" + columnName + ">" + String.valueOf(row[j - 1]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + columnName + "> \n");
                }
                buf.append(" </" + tableName + ">\n");
            }
            buf.append("</DATA>\n");
            buf.append("</ROWSET>\n");
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        return buf.toString();
    }

    /**
     * This method will get the table information by Object from the DB through the JDBC. This
     * method must be used before move to the next record.
     *
     * @throws com.pribedex.tap.system.query.QueryException
     *
     */
    public Object[][] getMetrix() throws QueryException {
        Object[][] rowset = null;
        ArrayList valueArrayList = new ArrayList();
        int nCol = 0;
        // Checks inline with the same message as checkRS.
        if (rs == null) {
            dbe = new QueryException(rb.getString(RESULTSET_NULL));
            log.error(rb.getString(RESULTSET_NULL));
            dbe.setLogged();
            throw dbe;
        }
        try {
            nCol = rs.getMetaData().getColumnCount();
            ArrayList row = null;
            while (rs.next()) {
                row = new ArrayList(nCol);
                for (int i = 1; i <= nCol; i++) {
                    Object obj = rs.getObject(i);
                    row.add(obj);
                }
                valueArrayList.add(row);
            }
            // Each row becomes an Object[] of nCol values. With no rows the result is a
            // zero-length array, not null.
            rowset = new Object[valueArrayList.size()][];
            for (int i = 0; i < rowset.length; i++) {
                rowset[i] = ((ArrayList) valueArrayList.get(i)).toArray();
            }
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        return rowset;
    }

    /**
     * This method will get the string value for the specified column number of the current row in the result set.
     * If the value is SQL NULL, the value is returned as an empty string.
     *
     * @param colNo number of the column to retrieve the value
     * @return String value in the column
     * @throws QueryException
     */
    public String getString(int colNo) throws QueryException {
        checkRS();
        String retValue = null;

        try {
            retValue = rs.getString(colNo);
            // wasNull must be called right after the get that it refers to. Calling another getter
            // first would report on that column instead.
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = NULL_STR;
            // The value is trimmed after NULL is mapped, so a NULL and a blank column both return
            // "".
            retValue = retValue.trim();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * This method will get the string value for the specified column name of the current row in the result set.
     * If the value is SQL NULL, the value is returned as an empty string.
     *
     * @param colName name of the column to retrieve the value
     * @return String value in the column
     * @throws QueryException
     */
    public String getString(String colName) throws QueryException {
        checkRS();
        String retValue = null;
        try {
            retValue = rs.getString(colName);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = NULL_STR;
            retValue = retValue.trim();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an int value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>int</code> value of the column.
     * @throws QueryException
     */
    public int getInt(int colNo) throws QueryException {
        checkRS();
        int retValue = -1;

        try {
            // JDBC returns 0 for SQL NULL here. Use isLastNull to tell it apart from a real 0. The
            // -1 initial value is never returned.
            retValue = rs.getInt(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an int value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>int</code> value of the column.
     * @throws QueryException
     */
    public int getInt(String colName) throws QueryException {
        checkRS();
        int retValue = -1;

        try {
            retValue = rs.getInt(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a long value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>long</code> value of the column.
     * @throws QueryException
     */
    public long getLong(int colNo) throws QueryException {
        checkRS();
        long retValue = 0;
        try {
            retValue = rs.getLong(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a long value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>long</code> value of the column.
     * @throws QueryException
     */
    public long getLong(String colName) throws QueryException {
        checkRS();
        long retValue = 0;
        try {
            retValue = rs.getLong(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
        return retValue;

    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a boolean value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>boolean</code> value of the column.
     * @throws QueryException
     */
    public boolean getBoolean(int colNo) throws QueryException {
        checkRS();
        boolean retValue;

        try {
            retValue = rs.getBoolean(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a boolean value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>boolean</code> value of the column.
     * @throws QueryException
     */
    public boolean getBoolean(String colName) throws QueryException {
        checkRS();
        boolean retValue = false;

        try {
            retValue = rs.getBoolean(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a float value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>float</code> value of the column.
     * @throws QueryException
     */
    public float getFloat(int colNo) throws QueryException {
        checkRS();
        float retValue = 0f;

        try {
            retValue = rs.getFloat(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a float value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>float</code> value of the column.
     * @throws QueryException
     */
    public float getFloat(String colName) throws QueryException {
        checkRS();
        float retValue = 0f;

        try {
            retValue = rs.getFloat(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a double value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>double</code> value of the column.
     * @throws QueryException
     */
    public double getDouble(int colNo) throws QueryException {
        checkRS();
        double retValue = 0.0;

        try {
            retValue = rs.getDouble(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a double value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>double</code> value of the column.
     * @throws QueryException
     */
    public double getDouble(String colName) throws QueryException {
        checkRS();
        double retValue = 0.0;

        try {
            retValue = rs.getDouble(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a BigDecimal value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>BigDecimal</code> value of the column.
     * @throws QueryException
     */
    public BigDecimal getBigDecimal(int colNo) throws QueryException {
        checkRS();
        BigDecimal retValue = null;

        try {
            retValue = rs.getBigDecimal(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as a BigDecimal value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>BigDecimal</code> value of the column.
     * @throws QueryException
     */
    public BigDecimal getBigDecimal(String colName) throws QueryException {
        checkRS();
        BigDecimal retValue = null;

        try {
            retValue = rs.getBigDecimal(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an array of byte values.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the bytes of the column.
     * @throws QueryException
     */
    public byte[] getBytes(int colNo) throws QueryException {
        checkRS();
        byte[] retValue = null;

        try {
            retValue = rs.getBytes(colNo);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an array of byte values.
     *
     * @param colName The column name from which to retrieve the value
     * @return the bytes of the column.
     * @throws QueryException
     */
    public byte[] getBytes(String colName) throws QueryException {
        checkRS();
        byte[] retValue = null;

        try {
            retValue = rs.getBytes(colName);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an byte value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>byte</code> value of the column.
     * @throws QueryException
     */
    public byte getByte(int colNo) throws QueryException {
        checkRS();
        byte retValue;

        try {
            retValue = rs.getByte(colNo);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an byte value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>byte</code> value of the column.
     * @throws QueryException
     */
    public byte getByte(String colName) throws QueryException {
        checkRS();
        byte retValue;

        try {
            retValue = rs.getByte(colName);
            isLastNull = rs.wasNull();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Time value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>Time</code> value of the column.
     * @throws QueryException
     */
    public Time getTime(int colNo) throws QueryException {
        checkRS();
        Time retValue = null;

        try {
            retValue = rs.getTime(colNo);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Time value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>Time</code> value of the column.
     * @throws QueryException
     */
    public Time getTime(String colName) throws QueryException {
        checkRS();
        Time retValue = null;

        try {
            retValue = rs.getTime(colName);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Timestamp value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>Timestamp</code> value of the column.
     * @throws QueryException
     */
    public Timestamp getTimestamp(int colNo) throws QueryException {
        checkRS();
        Timestamp retValue = null;

        try {
            retValue = rs.getTimestamp(colNo);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Timestamp value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>Timestamp</code> value of the column.
     * @throws QueryException
     */
    public Timestamp getTimestamp(String colName) throws QueryException {
        checkRS();
        Timestamp retValue = null;

        try {
            retValue = rs.getTimestamp(colName);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Date value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>Date</code> value of the column.
     * @throws QueryException
     */
    public Date getDate(int colNo) throws QueryException {
        checkRS();
        Date retValue = null;

        try {
            retValue = rs.getDate(colNo);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Date value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>Date</code> value of the column.
     * @throws QueryException
     */
    public Date getDate(String colName) throws QueryException {
        checkRS();
        Date retValue = null;

        try {
            retValue = rs.getDate(colName);
            isLastNull = rs.wasNull();
            if (isLastNull || retValue == null)
                retValue = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return retValue;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Object value.
     *
     * @param colNo The column number from which to retrieve the value
     * @return the <code>Object</code> value of the column.
     * @throws QueryException
     */
    public Object getObject(int colNo) throws QueryException {
        checkRS();
        Object object = null;
        try {
            object = rs.getObject(colNo);
            isLastNull = rs.wasNull();
            if (isLastNull || object == null)
                object = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return object;
    }

    /**
     * Gets the value of the designated column in the current row of this <code>ResultSet</code>
     * object as an Object value.
     *
     * @param colName The column name from which to retrieve the value
     * @return the <code>Object</code> value of the column.
     * @throws QueryException
     */
    public Object getObject(String colName) throws QueryException {
        checkRS();
        Object object = null;
        try {
            object = rs.getObject(colName);
            isLastNull = rs.wasNull();
            if (isLastNull || object == null)
                object = null;
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return object;
    }

    /**
     * @return <code>true</code> if the last column read was SQL NULL
     */
    public boolean isLastNull() {
        // Reflects the most recent typed getter.
        return isLastNull;
    }

    /**
     * Check if the ResultSet is null or not.
     *
     * @throws QueryException
     */
    private void checkRS() throws QueryException {
        if (rs == null) {
            dbe = new QueryException(rb.getString(RESULTSET_NULL));
            log.error(rb.getString(RESULTSET_NULL));
            dbe.setLogged();
            throw dbe;
        }
    }

    /**
     * Check if the Connection is null or not.
     *
     * @throws QueryException
     */
    private void checkConn() throws QueryException {
        if (conn == null) {
            dbe = new QueryException(rb.getString(CONNECTION_NULL));
            log.error(rb.getString(CONNECTION_NULL));
            dbe.setLogged();
            throw dbe;
        }
    }

    /**
     * Frees up all used resources for this connection.
     */
    private void closeResource() {
        // Each resource closes in its own try, so a failure on one still lets the rest close. The
        // result set and statements close before the connection. A field is set to null only when
        // its close succeeds.
        try {
            if (rs != null) {
                rs.close();
                rs = null;
            }
        } catch (SQLException e) {
            log.warn(rb.getString(CLOSING_RESULTSET) + e.getMessage());
        }

        try {
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        } catch (SQLException e) {
            log.warn(rb.getString(CLOSING_RESULTSET) + e.getMessage());
        }

        try {
            if (prepstmt != null) {
                prepstmt.close();
                prepstmt = null;
            }
        } catch (SQLException e) {
            log.warn(rb.getString(CLOSING_RESULTSET) + e.getMessage());
        }

        try {
            if (cstmt != null) {
                cstmt.close();
                cstmt = null;
            }
        } catch (SQLException e) {
            log.warn(rb.getString(CLOSING_RESULTSET) + e.getMessage());
        }

        try {
            if (conn != null) {
                conn.close();
                conn = null;
            }
        } catch (SQLException e) {
            log.warn(rb.getString(CLOSING_RESULTSET) + e.getMessage());
        }
    }


    /**
     * Get a connection for the datasource.
     *
     * @param dsJndiName The name of the JNDI of the datasource.
     * @throws QueryException
     * @return <code>Connection</code> The connection from the datasource.
     */
    private Connection getConnFromDS(String dsJndiName) throws QueryException {
        final DBConnection dbConn = new DBConnection();
        return dbConn.getConnFromDS(dsJndiName);
    }

    /**
     * Get a connection through the given JDBC driver and URL.
     *
     * @param strDriver The JDBC driver class name.
     * @param jdbcUrl   The JDBC URL.
     * @param strUser   The database user.
     * @param strPass   The database password.
     * @throws QueryException
     * @return <code>Connection</code> The opened connection.
     */
    private Connection getConnection(String strDriver, String jdbcUrl, String strUser, String strPass)
            throws QueryException {
        final DBConnection dbConn = new DBConnection();
        return dbConn.getConnection(strDriver, jdbcUrl, strUser, strPass);
    }

    private String getMonitorKey() {
        // The key is the current time in milliseconds, so two statements started in the same
        // millisecond share a key.
        return "DBQueryEngine_" + System.currentTimeMillis();
    }

    /**
     * Add the given SQL and other info to the monitoring display.
     */
    private void addToMonitor(String key, String functionName, String dataSourceName, String sql) {
        // A null name leaves the DataSource part out entirely. An empty name still prints "
        // DataSource[]".
        String dataSource = (dataSourceName == null) ? "" : new StringBuffer(" DataSource[").append(dataSourceName).append("]").toString();
        String displayText = new StringBuffer("### RUNNING  ").append(functionName).append(" [").append(dataSource)
                .append("] SQL statement: ").append(sql).toString();
        log.info(displayText);
        monitor(key, displayText, false);
    }

    private void monitor(String key, String displayText, boolean isUpdate) {
    }

    /**
     * Stops the timer, reports completion and logs the duration of the statement.
     */
    private void updateMonitor(String key, String methodName, String sql, PerfTimer perfTimer, String dataSourceName) {
        // Any exception here, including one from a null timer, is only logged as a warning, so
        // monitoring never hides the result or the original error.
        try {
            perfTimer.stop();
            updateMonitor(key, methodName, dataSourceName, sql);
            log.info(new StringBuffer(methodName).append(" sql[").append(sql).append("] duration: ")
                    .append(perfTimer.getFormatTime()).toString());
        } catch (Exception e) {
            log.warn(new StringBuffer("PerfTimer error: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Update monitoring information when a query was executed
     */
    private void updateMonitor(String key, String functionName, String dataSourceName, String sql) {
        String dataSource = (dataSourceName == null) ? "" : new StringBuffer(" DataSource[").append(dataSourceName).append("]").toString();
        String strMsg = new StringBuffer("COMPLETED. ").append(functionName).append(" - [").append(dataSource)
                .append("] SQL statement: ").append(sql).toString();
        log.info(strMsg);
        monitor(key, strMsg, true);
    }

    /**
     * Returns true if this instance currently holds a non-closed connection.
     */
    public boolean hasConnection() {
        // A SQLException from isClosed is treated as having no connection.
        boolean hasConnection = false;
        if (conn != null) {
            try {
                hasConnection = !conn.isClosed();
            } catch (SQLException e1) {
            }
        }
        return hasConnection;
    }

    /**
     * @return Returns the rs.
     */
    public ResultSet getRs() {
        return rs;
    }

    /**
     * @return the meta data of the current result set
     * @throws QueryException
     */
    public ResultSetMetaData getMetaData() throws QueryException {
        try {
            if (rs == null) {
                // This QueryException is thrown straight out, since the catch below only handles
                // SQLException, so it is not logged.
                throw new QueryException("Resultset is null.");
            }
            return rs.getMetaData();
        } catch (SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * @return the current connection
     */
    public Connection getConn() {
        return conn;
    }

    /**
     * Attempts to change the transaction isolation level for this Connection object to the one given.
     * @param transactionIsolation
     * @return true: if operating succeed, false: otherwise
     * @throws QueryException
     */
    public boolean setConnTransactionIsolationLevel(int transactionIsolation) throws QueryException {
        try{
            // A null or closed connection returns false rather than throwing. An isolation level
            // the database does not support throws instead.
            if(conn == null || conn.isClosed()){
                return false;
            }
            DatabaseMetaData dbmd = conn.getMetaData();
            if(!dbmd.supportsTransactionIsolationLevel(transactionIsolation)){
                throw new QueryException("Cannot Support TransactionIsolationLevel:  " + transactionIsolation);
            }
            conn.setTransactionIsolation(transactionIsolation);
            return true;
        }catch(QueryException e){
            throw e;
        }catch(SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }

    /**
     * Retrieves the current transaction isolation level for this Connection object.
     * @return the current transaction isolation level
     * @throws QueryException
     */
    public int getConnTransactionIsolationLevel() throws QueryException {
        try{
            // Unlike the setter, a null or closed connection throws here. This exception is not
            // logged.
            if(conn == null || conn.isClosed()){
                throw new QueryException("Connection is null or is closed.");
            }

            return conn.getTransactionIsolation();
        }catch(SQLException se) {
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }
    }
}
