package com.db.rdbms.hiveservice;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens connections to a Hive server through its JDBC driver.
 */
public class HiveService {
    private final String userName, pwd, portNumber, hostName, sid;

    public HiveService(String userName, String pwd, String portNumber, String hostName, String sid) {
        this.userName = userName;
        this.pwd = pwd;
        this.portNumber = portNumber;
        this.hostName = hostName;
        this.sid = sid;
    }

    public Connection getConnection() throws ClassNotFoundException, SQLException {
        Class.forName("org.apache.hive.jdbc.HiveDriver");
        return DriverManager.getConnection("jdbc:hive2://" + hostName + ":" + portNumber + "/" + sid, userName, pwd);
    }
}
