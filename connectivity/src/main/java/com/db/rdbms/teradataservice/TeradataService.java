package com.db.rdbms.teradataservice;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens connections to a Teradata server through its JDBC driver, in ANSI mode with UTF8.
 */
public class TeradataService {
    private final String userName, pwd, hostName, sid;

    public TeradataService(String userName, String pwd, String hostName, String sid) {
        this.userName = userName;
        this.pwd = pwd;
        this.hostName = hostName;
        this.sid = sid;
    }

    public Connection getConnection() throws ClassNotFoundException, SQLException {
        Class.forName("com.teradata.jdbc.TeraDriver");
        return DriverManager.getConnection("jdbc:teradata://" + hostName + "/database=" + sid + ",tmode=ANSI,charset=UTF8", userName, pwd);
    }
}
