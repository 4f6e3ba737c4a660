package com.pribedex.db;

import com.pribedex.db.resource.DBBundle;
import com.pribedex.db.resource.DBResource;
import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.util.SqlParseUtils;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/* ---------------------------------------------------------------------------*/

/**
 * <p>
 * This class includes all DB operations, such as query, insert, update, delete.
 * </p>
 * 
 */
public class DBQueryHelper implements DBResource {
    /**
     * One helper instance keeps the last exception it built in dbe and reuses its resource bundle
     * for every call.
     */
    private static Logger log = Logger.getLogger(DBQueryHelper.class);

    private ResourceBundle rb;

    private QueryException dbe; // QueryException will handle all exception

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Creates a new instance of DBQueryHelper
     * </p>
     * 
     */
    public DBQueryHelper() throws QueryException {
      rb = ResourceBundle.getBundle(DBBundle.class.getName(), new Locale(Locale.getDefault().getLanguage(),
          Locale.getDefault().getCountry()));
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Executes the given SQL statement, which returns a single <code>ResultSet</code> object.
     * </p>
     * <p>
     * <B>IMPORTANT:</B> Caller of this method must ensure the <code>ResultSet</code>, <code>Statement</code> and
     * <code>Connection</code> are closed after usage. For example:
     * 
     * <pre>
     * finally {
     * 	if (rs != null) {
     * 		try {
     * 			rs.close();
     * 		} catch (java.sql.SQLException e) {
     * 		}
     * 	}
     * 	if (stmt != null) {
     * 		try {
     * 			stmt.close();
     * 		} catch (java.sql.SQLException e) {
     * 		}
     * 	}
     * }
     * </pre>
     * 
     * </p>
     * 
     * @param conn
     *            <code>Connection</code> - a JDBC connection
     * @param sql
     *            <code>String</code> - a SQL statement
     * @param stmt
     *            <code>Statement</code> - a JDBC statement
     * @return a <code>ResultSet</code> object that contains the data produced by the given query; * never * <code>null</code>
     * @exception QueryException
     *                if a database access error occurs
     */
    public ResultSet executeQuery(Connection conn, String sql, Statement stmt) throws QueryException {
        // Runs the SQL on a Statement the caller created. The caller keeps ownership of that
        // Statement and of the ResultSet it returns.
        ResultSet result = null;

        // Blank SQL is rejected before the driver is called.
        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }

        try {
            result = stmt.executeQuery(sql);
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            // The vendor error code is copied onto the QueryException as a string, so callers can
            // branch on it.
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        }

        return result;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Executes the given SQL statement, which returns a single <code>ResultSet</code> object.
     * </p>
     * <p>
     * <B>IMPORTANT:</B> Caller of this method must ensure the <code>ResultSet</code>, <code>Statement</code> and
     * <code>Connection</code> are closed after usage. For example:
     * 
     * <pre>
     * finally {
     * 	if (rs != null) {
     * 		try {
     * 			rs.close();
     * 		} catch (java.sql.SQLException e) {
     * 		}
     * 	}
     * 	if (stmt != null) {
     * 		try {
     * 			stmt.close();
     * 		} catch (java.sql.SQLException e) {
     * 		}
     * 	}
     * }
     * </pre>
     * 
     * </p>
     * 
     * @param conn
     *            <code>Connection</code> - a JDBC connection
     * @param sql
     *            <code>String</code> - a SQL statement
     * @param params
     *            <code>List</code> - a list of parameters
     * @param prepStmt
     *            <code>PreparedStatement</code> - a prepared JDBC statement
     * @return a <code>ResultSet</code> object that contains the data produced by the given query; * never * <code>null</code>
     * @exception QueryException
     *                if a database access error occurs
     */
    public ResultSet executeQuery(Connection conn, String sql, List params, PreparedStatement prepStmt) throws QueryException {
        // The parameters are bound onto the caller's PreparedStatement, which must have been
        // prepared from this same SQL. The number of parameters must equal the number of '?' marks
        // in that SQL, or a QueryException is thrown.
        ResultSet result = null;

        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }

        try {
            // prepareStatement returns the same statement it was given, so the ResultSet stays
            // tied to the caller's statement.
            prepStmt = prepareStatement(conn, prepStmt, sql, params);
            result = prepStmt.executeQuery();
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        }

        return result;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Executes the given SQL statements, which may return update counts for the database, but don't return result sets.
     * </p>
     * 
     * @return an array with update rows
     *         belong to this per SQL in the batch
     * @exception QueryException
     *                if a database access error occurs
     */
    public int[] executeBatch(Connection conn, String[] sqls) throws QueryException {
        Statement stmt = null;
        // counts has one slot per SQL. A null array throws NullPointerException here, and an empty
        // array runs an empty batch.
        int[] counts = new int[sqls.length];
        try {
            stmt = conn.createStatement();
            // The statement is new, so clearing the batch only makes sure it starts empty.
            stmt.clearBatch();
            for (int i = 0; i < sqls.length; i++) {
                // Each statement is trimmed before it is added, and the update counts come back in
                // the same order as the array.
                stmt.addBatch(sqls[i].trim());
            }

            counts = stmt.executeBatch();

        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        } finally {
            // A close failure is only logged as a warning, so it never hides the exception thrown
            // from the try block.
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                log.warn(rb.getString(CLOSING_STATEMEMT) + e.getMessage());
            }
        }
        return counts;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Executes the given SQL statements with same format, which may return update counts for the database, but don't return result sets and support
     * batch count
     * </p>
     * 
     * @return an array with update rows
     *         belong to this per SQL in the batch
     * @exception QueryException
     *                if a database access error occurs
     */
    public int[] executeBatchForSameSql(Connection conn, String sql, List paramV, int batchCount) throws QueryException {
        // counts is sized to the full parameter list and filled chunk by chunk in order. For
        // example, 10 rows with batchCount 4 give two full batches (rows 0-3 and 4-7) plus a batch
        // of the 2 rows left over (rows 8-9), and all 10 counts end up in order. A batchCount of 0
        // throws ArithmeticException at the division below.
        int[] counts = new int[paramV.size()]; // storage all rows count for
        // every SQLs.
        List countList = new Vector();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(sql);

            // loop is the number of full batches. Integer division leaves the remaining rows for
            // the block after this loop.
            int loop = paramV.size() / batchCount;
            List tempList = null;
            int tempCounts[] = null;
            int i = 0, j = 0;
            for (j = 0; j < loop; j++) {
                // The batch is cleared before each chunk, so rows from the previous executeBatch
                // are not sent again.
                stmt.clearBatch();
                tempList = paramV.subList(j * batchCount, (j + 1) * batchCount);
                for (i = 0; i < tempList.size(); i++) {
                    List v = (List) tempList.get(i);
                    // Each row is a List of values, and its size is checked against the '?' count
                    // for every row.
                    bindParameters(stmt, sql, v);
                    stmt.addBatch();
                }
                tempCounts = stmt.executeBatch();
                countList.add(tempCounts);
            }

            // for the left part;
            if ((paramV.size() % batchCount) > 0) {
                // This runs only when the size is not a multiple of batchCount. It takes the final
                // size % batchCount rows.
                stmt.clearBatch();
                tempList = paramV.subList(paramV.size() - (paramV.size() % batchCount), paramV.size());
                for (i = 0; i < tempList.size(); i++) {
                    List v = (List) tempList.get(i);
                    bindParameters(stmt, sql, v);
                    stmt.addBatch();
                }
                tempCounts = stmt.executeBatch();
                countList.add(tempCounts);
            }

            // add the result to the return result list
            int index = 0;
            // The per-chunk count arrays are joined in the order they ran, so counts[k] matches
            // row k of paramV.
            for (i = 0; i < countList.size(); i++) {
                tempCounts = (int[]) countList.get(i);
                for (j = 0; j < tempCounts.length; j++) {
                    counts[index] = tempCounts[j];
                    index++;
                }
            }
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                log.warn(rb.getString(CLOSING_STATEMEMT) + e.getMessage());
            }
        }
        return counts;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Executes the given SQL statement, which may be an INSERT, UPDATE, or DELETE statement or an SQL statement that returns nothing, such as an SQL DDL
     * statement.
     * </p>
     * 
     * @param conn
     *            <code>Connection</code> -
     *            a JDBC connection
     * @param sql
     *            <code>String</code> -
     *            a SQL statement
     * @param params
     *            <code>List</code> -
     *            parameters that correspond to the encoded parameter values in the sql statement (the sql statement's params). If list doesn't
     *            have enough values * or has too many values for those in the sql statement, a QueryException will be thrown.
     * @return either (1) the row count for INSERT, UPDATE or DELETE statements, or (2) 0 for SQL statements that return nothing
     * @exception QueryException
     *                if a database access error occurs
     */
    public int executeUpdate(Connection conn, String sql, List params) throws QueryException {
        // check if there is a sql to be run
        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }
        // The -1 start value is returned only if no update ran, and that path always throws, so
        // callers see the driver's row count.
        int nRows = -1;
        PreparedStatement prepStmt = null;
        try {
            // The statement is prepared here and then filled in by prepareStatement, which returns
            // the same object.
            prepStmt = conn.prepareStatement(sql);
            prepStmt = prepareStatement(conn, prepStmt, sql, params);
            nRows = prepStmt.executeUpdate();
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        } finally {
            try {
                if (prepStmt != null)
                    prepStmt.close();
            } catch (SQLException e) {
                // A close failure is printed rather than thrown, so the row count or the original
                // error still reaches the caller.
                e.printStackTrace();
            }
        }
        return nRows;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Executes the given SQL statement,
     * </p>
     * 
     * @param conn
     *            <code>Connection</code> -
     *            a JDBC connection
     * @param sql
     *            <code>String</code> -
     *            a SQL statement
     * @return either (1) the row count for INSERT, UPDATE or DELETE statements, or (2) 0 for SQL statements that return nothing
     * @exception QueryException
     *                if a database access error occurs
     */
    public int executeUpdate(Connection conn, String sql) throws QueryException {
        // check if there is a sql to be run
        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }
        int nRows = -1;
        Statement stmt = null;
        try {
            // Runs the SQL as-is without parameters, so any values must already be part of the SQL
            // text.
            stmt = conn.createStatement();
            nRows = stmt.executeUpdate(sql);
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return nRows;
    }

    /* --------------------------------------------------------------------------- */

    /**
     * <p>
     * Executes the given SQL statement, which may return multiple results.
     * </p>
     * <p>
     * <B>IMPORTANT:</B> Caller of this method must ensure the <code>ResultSet</code>, <code>Statement</code> and <code>Connection</code> are closed
     * after usage. For example:
     * 
     * <pre>
     * finally {
     * 	if (rs != null) {
     * 		try {
     * 			rs.close();
     * 		} catch (java.sql.SQLException e) {
     * 		}
     * 	}
     * 	if (stmt != null) {
     * 		try {
     * 			stmt.close();
     * 		} catch (java.sql.SQLException e) {
     * 		}
     * 	}
     * }
     * </pre>
     * 
     * </p>
     * 
     * @param conn
     *            <code>Connection</code> -
     *            a JDBC connection
     * @param sql
     *            <code>String</code> -
     *            a SQL statement
     * @param params
     *            <code>List</code> -
     *            parameters that correspond to the encoded parameter values in the sql statement (the sql statement's params). If list doesn't have enough
     *            values * or has too many values for those in the sql statement, a QueryException will be thrown.
     * @return <code>true</code> if the first result is a <code>ResultSet</code>
     * @exception QueryException
     *                if a database access error occurs
     */
    public boolean execute(Connection conn, String sql, List params) throws QueryException {
        // check if there is a sql to be run
        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }

        boolean bRet = false;
        CallableStatement cstmt = null;
        try {
            // Uses prepareCall so that stored procedure calls work as well as plain SQL. The cast
            // below holds because prepareStatement returns the object it was passed.
            cstmt = conn.prepareCall(sql);
            cstmt = (CallableStatement) prepareStatement(conn, cstmt, sql, params);
            bRet = cstmt.execute();
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        } finally {
            // The statement is closed on every path, so any ResultSet it produced is closed too.
            // Only the boolean from execute() reaches the caller.
            if (cstmt != null) {
                try {
                    cstmt.close();
                } catch (SQLException e) {
                    log.error(e.getMessage());
                }
            }
        }
        return bRet;
    }


    public boolean execute(Connection conn, String sql) throws QueryException {
        // check if there is a sql to be run
        if (sql == null || sql.trim().length() == 0) {
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }

        boolean bRet = false;
        CallableStatement cstmt = null;
        try {
            // Same as the parameterised form, but no parameters are bound, so the SQL must contain
            // no '?' marks.
            cstmt = conn.prepareCall(sql);
            bRet = cstmt.execute();
        } catch (SQLException e) {
            dbe = new QueryException(e.getMessage(), e);
            log.error(rb.getString(SQL_EXCEPTION) + e.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(e.getErrorCode()));
            throw dbe;
        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                } catch (SQLException e) {
                    log.error(e.getMessage());
                }
            }
        }
        return bRet;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Prepare a statement by binding the parameters
     * </p>
     * 
     * @param conn
     *            <code>Connection</code> -
     *            a JDBC connection
     * @param prepStmt
     *            <code>PreparedStatement</code> -
     *            a prepared JDBC statement
     * @param sql
     *            <code>String</code> -
     *            a SQL statement
     * @param params
     *            <code>List</code> -
     *            parameters that correspond to the encoded parameter values in the sql statement (the sql statement's params). If list doesn't have enough
     *            values * or has too many values for those in the sql statement, a QueryException will be thrown.
     * @return a prepared statement
     * @exception QueryException
     *                if an error occurs
     */

    private PreparedStatement prepareStatement(Connection conn, PreparedStatement prepStmt, String sql, List params) throws QueryException {
        // check if there is a sql to be run
        if (sql == null || sql.trim().length() == 0) {
            // The blank-SQL check is repeated, so this guard also applies to callers that reach
            // this method directly.
            throw new QueryException("Empty sql statement passed in, cannot prepare: " + sql);
        }

        try {
            // bind parameters
            bindParameters(prepStmt, sql, params);
        } catch (SQLException se) {
            // SQLExceptions from binding become QueryExceptions with the vendor error code
            // attached. A count mismatch in bindParameters is already a QueryException and passes
            // straight through.
            dbe = new QueryException(se.getMessage(), se);
            log.error(rb.getString(SQL_EXCEPTION) + se.getMessage());
            dbe.setLogged();
            dbe.setErrorCode(String.valueOf(se.getErrorCode()));
            throw dbe;
        }

        return prepStmt;
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * <p>
     * Binds parameters for Prepared statements. If not enough parameters are provided in the list, or if too many parameters are provided in the
     * list,
     * an error will be thrown.
     * </p>
     * 
     * @param prepStmt
     *            <code>PreparedStatement</code> -
     *            a prepared JDBC statement
     * @param sql
     *            <code>String</code> -
     *            a SQL statement
     * @param params
     *            <code>List</code> -
     *            parameters that correspond to the encoded parameter values in the sql statement (the sql statement's params). If list doesn't
     *            have enough values * or has too many values for those in the sql statement, a QueryException will be thrown.
     * @exception QueryException
     *                if an error occurs
     * @exception SQLException
     *                if an error occurs during a database operation
     */
    private void bindParameters(PreparedStatement prepStmt, String sql, List params) throws QueryException, SQLException {
        // Get number of parameters required...
        int numParamsNeeded = SqlParseUtils.getPSNumParams(sql);
        // ...and determine number actually provided in the list
        int numParamsProvided = (params == null ? 0 : params.size());

        // Throw an error if not enough/too many parameters provided
        if (numParamsProvided != numParamsNeeded) {
            throw new QueryException("Number of parameters in QueryObject does not match number of ?s in query string");
        }

        // OK, bind each parameter in turn
        for (int i = 1; i <= numParamsProvided; i++) {
            Object value = params.get(i - 1);
            bindParameter(prepStmt, i, value);
        }
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Decide what kind of object it is, and call the corresponding bindParameter() method.
     */
    protected void bindParameter(PreparedStatement prepStmt, int nPos, Object value) throws SQLException {

        // The order of the type checks decides how each value is bound. A null value is bound as a
        // VARCHAR null.
        if (value == null) {
            prepStmt.setNull(nPos, Types.VARCHAR);
        } else if (value instanceof Integer) {
            bindParameter(prepStmt, nPos, (Integer) value);
        } else if (value instanceof String) {
            bindParameter(prepStmt, nPos, (String) value);
        } else if (value instanceof Double) {
            bindParameter(prepStmt, nPos, (Double) value);
        } else if (value instanceof Byte) {
            bindParameter(prepStmt, nPos, (Byte) value);
        } else if (value instanceof Date) {
            bindParameter(prepStmt, nPos, (Date) value);
        } else if (value instanceof Long) {
            bindParameter(prepStmt, nPos, (Long) value);
        } else if (value instanceof Boolean) {
            bindParameter(prepStmt, nPos, (Boolean) value);
        } else if (value instanceof Timestamp) {
            bindParameter(prepStmt, nPos, (Timestamp) value);
        } else if (value instanceof BigDecimal) {
            bindParameter(prepStmt, nPos, (BigDecimal) value);
        } else if (value instanceof Short) {
            bindParameter(prepStmt, nPos, (Short) value);
        } else if (value instanceof Time) {
            bindParameter(prepStmt, nPos, (Time) value);
        } else if (value instanceof byte[]) {
            bindParameter(prepStmt, nPos, (byte[]) value);
        } else if (value instanceof Character) {
            bindParameter(prepStmt, nPos, (Character) value);
        } else {
            // Any type not listed above is handed to the driver as it is.
            prepStmt.setObject(nPos, value);
        }
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Integer field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Integer value) throws SQLException {
        prepStmt.setInt(nPos, value.intValue());
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Double field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Double value) throws SQLException {
        prepStmt.setDouble(nPos, value.doubleValue());
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Byte field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Byte value) throws SQLException {
        prepStmt.setByte(nPos, value.byteValue());
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Date field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Date value) throws SQLException {
        prepStmt.setDate(nPos, value);
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Long field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Long value) throws SQLException {
        prepStmt.setLong(nPos, value.longValue());
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single String field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, String value) throws SQLException {
        prepStmt.setString(nPos, value);
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Boolean field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Boolean value) throws SQLException {
        prepStmt.setBoolean(nPos, value.booleanValue());
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Timestamp field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Timestamp value) throws SQLException {
        prepStmt.setTimestamp(nPos, value);
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single BigDecimal field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, BigDecimal value) throws SQLException {
        prepStmt.setBigDecimal(nPos, value);
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Short field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Short value) throws SQLException {
        prepStmt.setShort(nPos, value.shortValue());
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Time field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Time value) throws SQLException {
        prepStmt.setTime(nPos, value);
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single byte array field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, byte[] value) throws SQLException {
        prepStmt.setBytes(nPos, value);
    }

    /* ---------------------------------------------------------------------------*/

    /**
     * Binds a single Character field (all the bindParameter() methods set a parameter)
     */
    private void bindParameter(PreparedStatement prepStmt, int nPos, Character value) throws SQLException {
        // A Character is sent as a one-character string.
        prepStmt.setString(nPos, "" + value.charValue());
    }
}
