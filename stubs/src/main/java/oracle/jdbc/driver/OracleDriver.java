/*
 * Stand-in for the Oracle server and its JDBC driver, which can't be had here: accepts
 * jdbc:oracle:thin:@host:port/sid and hands the SQL on to an in-memory H2 database (see
 * ServerStandInDriver).
 */
package oracle.jdbc.driver;

import com.pribedex.stubs.ServerStandInDriver;

public class OracleDriver extends ServerStandInDriver {
    static {
        register(new OracleDriver());
    }

    public OracleDriver() {
        // Only the thin form is accepted here, while Oracle's driver also takes other jdbc:oracle:
        // forms such as oci.
        super("oracle", "jdbc:oracle:thin:@");
    }
}
