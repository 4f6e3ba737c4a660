package com.db.rdbms.oracleservices;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens connections to an Oracle server through its thin JDBC driver.
 */
public class OracleService {
    private final String userName, pwd, portNumber, hostName, sid;

    public OracleService(String userName, String pwd, String portNumber, String hostName, String sid) {
        this.userName = userName;
        this.pwd = pwd;
        this.portNumber = portNumber;
        this.hostName = hostName;
        this.sid = sid;
    }

    public Connection getConnection() throws ClassNotFoundException, SQLException {
        Class.forName("oracle.jdbc.driver.OracleDriver");
        return DriverManager.getConnection("jdbc:oracle:thin:@" + hostName + ":" + portNumber + "/" + sid, userName, pwd);
    }
}
