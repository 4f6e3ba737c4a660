/*
 * Holds the settings for one database connection in public fields. It uses them to open a source
 * or target connection, and it can save those settings to a properties file or load them back.
 * Settings arrive either by direct field assignment or through readConnectionProperty, which fills
 * them from a file given by path or picked in a file chooser and remembers that file for
 * saveConnectionProperty. TesDBConnection opens a connection and closes it again to report
 * success. CreateDBConnection keeps the connection open in dbSourceCon or dbTargetCon, chosen by
 * connectionType. The Old variants build the URL from jdbcUrl themselves and go through
 * DriverManager for every database type, and getInstance hands out one shared instance.
 */
package com.pribedex.db.connectivity;

import com.db.rdbms.hiveservice.HiveService;
import com.db.rdbms.oracleservices.OracleService;
import com.db.rdbms.teradataservice.TeradataService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JFileChooser;

public  class JDBCDatabase {

    public  String connectionName,  connectionType,  database, driver, jdbcUrl, hostName, srcHostName, 
            tgtHostName, portNumber, sid, srcDbName, tgtDbName, userName, 
            srcUserName, tgtUserName,pwd, srcPwd, tgtPwd,
            savePW, dbName, logSourceDBName, logTargetDBName, logDBName;

    /**
     * Saved as "true" or "false"; on reading, Boolean.valueOf turns any other or missing value
     * into false.
     */
    public boolean logCheck;
    
    /**
     * Starting folder of the file chooser, taken from the working directory when the instance is
     * built.
     */
    String connectionDirectory = System.getProperty("user.dir");
     /**
      * The value "yes" makes the connection code use jdbcUrl unchanged as the whole connection
      * string; readConnectionProperty and CreateDBConnectionOld turn null into "no".
      */
     public  String ldap;

    /**
     * The shared instance returned by getInstance, created when the class loads.
     */
    final static JDBCDatabase jdbc = new JDBCDatabase();

    public Connection dbTargetCon;  
    public Connection getDbTargetCon() { return dbTargetCon; }
    public Connection setDbTargetCon(Connection con) { dbTargetCon = con; return dbTargetCon; }

    public Connection dbSourceCon;
    public Connection getDbSourceCon() { return dbSourceCon; }

    public static boolean connectionFlag = false;

    /**
     * saveConnectionProperty writes to filePath, so it has to be set first, normally by one of the
     * readConnectionProperty calls.
     */
    String filePath, connectionString;

    public String getConnectionName() {
        return connectionName;
    }

    /**
     * If ldap is "yes", this delegates to TesDBConnectionOld after copying jdbcUrl into
     * connectionString. Otherwise it opens a connection per database type, stores it in the field
     * chosen by connectionType and closes it again. A database value that matches no case leaves
     * connection null. The close then throws NullPointerException, which the outer handler turns
     * into an error status.
     */
    public String TesDBConnection() throws SQLException {
        String status = "";
        System.out.println ("inside TesDBConnection()");
        System.out.println ("database : " + database);
        System.out.println ("ldap in TestConnection : " + ldap);

        // Container object for the connection
        Connection connection = null;
        
        if (ldap.equals("yes")) {
            this.connectionString = jdbcUrl;
            return TesDBConnectionOld();
        } else {
            
            try {
                
                // A null database makes the switch itself throw NullPointerException, which is
                // also caught below and reported as an error status.
                switch (database) {

                    case "HIVE": {

                        HiveService hiveService = new HiveService(this.userName, this.pwd, this.portNumber, this.hostName, this.sid);
                        connection = hiveService.getConnection();
                        break;
                    }
                    
                    case "ORACLE": {

                        OracleService oracleService = new OracleService(this.userName, this.pwd, this.portNumber, this.hostName, this.sid);
                        connection = oracleService.getConnection();
                        break;
                    }

                    // Teradata JDBC Connection
                    case "TERADATA": {

                        TeradataService teradataService = new TeradataService(this.userName, this.pwd, this.hostName, this.sid);
                        connection = teradataService.getConnection();
                        break;
                    }

                    // DB2-JDBC Connection
                    case "DB2": {

                        this.connectionString = jdbcUrl + hostName + ":" + portNumber + "/" + sid;
                        Class.forName(driver);
                        connection = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);
                        break;
                    }

                    //Sql server-JDBC Connection
                    case "SQL SERVER": {

                        // SQL Server puts the database in a property, not a path: the same values
                        // give jdbcUrl + "h:50000;database=D;".
                        this.connectionString = jdbcUrl + hostName + ":" + portNumber + ";database=" + sid + ";";
                        Class.forName(driver);
                        connection = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);
                        break;
                    }
                }

                // Closing can throw SQLException, so it gets its own handler that still fills
                // status with the message.
                try  {
                        
                    // ******************** Target Connection *********************

                    if ("Target".equals(this.connectionType)) {
                        // The field keeps the now-closed connection, so after a test it cannot be
                        // used for queries; CreateDBConnection is the method that leaves one open.
                        dbTargetCon = connection;

                        status = "Connection: " + connectionName + " successful";
                        dbTargetCon.close();

                        // ******************** Source Connection ************************
                    } else if ("Source".equals(connectionType)) {
                        dbSourceCon = connection;

                        status = "Connection: " + connectionName + " successful";
                        dbSourceCon.close();
                    }
                } catch (SQLException e) {
                    status = "Error establishing database connection: " + e.getMessage();
                    System.out.println("Error establishing database connection: " + e.getMessage());
                }
            }
            catch (Exception e) {
                status = "Error establishing database connection: " + e.getMessage();
                System.out.println("Error establishing database connection: " + e.getMessage());
            }
        }
        return status;
    }
    
    
    /**
     * Builds connectionString from jdbcUrl, hostName, portNumber and sid, comparing database
     * without regard to case. It then loads the driver class and opens and closes one connection
     * as a test. There is no Hive branch, so for Hive connectionString keeps whatever an earlier
     * call left in it.
     */
    public String TesDBConnectionOld() throws SQLException {
        String status = "";
        System.out.println ("inside TesDBConnection()");
        System.out.println ("database : " + database);
        System.out.println ("ldap in TestConnection : " + ldap);

        if (ldap.equals("yes")) {
            this.connectionString = jdbcUrl;

        // Teradata JDBC Connection
        } else if ("TERADATA".equalsIgnoreCase(database)) {
            this.connectionString = jdbcUrl + hostName + "/database =" + sid + ",tmode=ANSI,charset=UTF8";

        } else if ("ORACLE".equalsIgnoreCase(database)) {
            this.connectionString = jdbcUrl + hostName + ":" + portNumber + "/" + sid;
            System.out.println ("jbdcUrl:" + jdbcUrl);
            System.out.println ("connectionString:" + connectionString);

        // DB2-JDBC Connection
        } else if ("DB2".equalsIgnoreCase(database)) {
            this.connectionString = jdbcUrl + hostName + ":" + portNumber + "/" + sid;

        //Sql server-JDBC Connection
        } else if ("SQL SERVER".equalsIgnoreCase(database)) {
            this.connectionString = jdbcUrl + hostName + ":" + portNumber + ";database=" + sid + ";";
        }

        System.out.println ("connection String in TestConnection : " + this.connectionString);

        try {
            // Class.forName registers the driver class named in the settings; if it is not on the
            // classpath, an error status is returned before any connect attempt.
            Class.forName (driver);
        }

        catch (ClassNotFoundException e) {
            status = "Error loading driver: " + e.getMessage();
            return status;
        }

        try {
            
            // ******************** Target Connection *********************
            
            if ("Target".equals(this.connectionType)) {
                this.dbTargetCon = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);

                status = "Connection: " + this.connectionName + " successful";
                this.dbTargetCon.close();

            // ******************** Source Connection ************************
            } else if ("Source".equals(this.connectionType)) {
                this.dbSourceCon = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);
                status = "Connection: " + this.connectionName + " successful";
                this.dbSourceCon.close();
             }
        }
        catch (SQLException e) {
            status = "Error establishing database connection: " + e.getMessage();
            System.out.println("Error establishing database connection: " + e.getMessage());
             e.printStackTrace();
        }
       
        return status;
       
    }
    
    
    
    // Create database connection
    public String CreateDBConnection() {
         String status = "";

            // Container object for the connection
            Connection connection = null;
            
            // Create connection for the selected database type
            try {

                switch (database) {

                    case "HIVE": {

                        HiveService hiveService = new HiveService(this.userName, this.pwd,
                        this.portNumber, this.hostName, this.sid);
                        connection = hiveService.getConnection();

                        break;
                    }
                    
                    case "ORACLE": {

                        OracleService oracleService = new OracleService(this.userName, this.pwd,
                        this.portNumber, this.hostName, this.sid);
                        connection = oracleService.getConnection();

                        break;
                    }

                    // Teradata JDBC Connection
                    case "TERADATA": {

                        TeradataService teradataService = new TeradataService(this.userName, this.pwd, this.hostName, this.sid);
                        connection = teradataService.getConnection();

                        break;
                    }

                    // DB2-JDBC Connection
                    case "DB2": {

                        this.connectionString = jdbcUrl + hostName + ":" + portNumber + "/" + sid;
                        Class.forName (driver);
                        connection = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);

                        break;
                    }

                    //Sql server-JDBC Connection
                    case "SQL SERVER": {

                        this.connectionString = jdbcUrl + hostName + ":" + portNumber + ";database=" + sid + ";";
                        Class.forName (driver);
                        connection = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);

                        break;
                    }
                }
                  
                // A database value that matches no case leaves connection null, and the method
                // then returns an empty status.
                if (connection != null) {

                    // ******************** Target Connection *********************

                    if ("Target".equalsIgnoreCase(this.connectionType)) {

                        // connectionString is only set by the DB2 and SQL Server branches, so for
                        // Hive, Oracle or Teradata this prints the value left by an earlier call.
                        System.out.println (
                        "Attempting to connect Target Database using Connection String : " + this.connectionString);

                        this.dbTargetCon = connection;
                        this.logTargetDBName = this.logDBName;
                        this.tgtHostName = this.hostName;
                        this.tgtUserName = this.userName;
                        this.tgtPwd = this.pwd;
                        this.tgtDbName = this.sid;

                        System.out.println ("\nTarget Connection: " + this.connectionName + " with user: "
                        + this.userName + " connected");

                        status = "Target Connection: " + this.connectionName + " with user: "
                        + this.userName + " connected";

                        // ******************** Source Connection ************************
                    } else if ("Source".equalsIgnoreCase(this.connectionType)) {

                        System.out.println (
                        "Attempting to connect Source Database using Connection String : " + this.connectionString + "\n");

                        this.dbSourceCon = connection;
                        this.logSourceDBName = this.logDBName;
                        this.srcHostName = this.hostName;
                        this.srcUserName = this.userName;
                        this.srcPwd = this.pwd;
                        this.srcDbName = this.sid;
                        System.out.println ("Source Connection: " + this.connectionName + " with user: "
                        + this.userName + " connected");

                        status = "Source Connection: " + this.connectionName + " with user: "
                        + this.userName + " connected";

                    }
                }
            }
            catch (Exception ex) {
                status = "Error establishing database connection: " + ex.getMessage();
            }

        return status;
    }
    
    
    // Create database connection
    public String CreateDBConnectionOld() throws SQLException {
        String status = "";

        System.out.println ("database: " + database + "\n");
         if (ldap == null) {
               ldap = "no";
         }
        // if "LDAP", using given connection string
        if (ldap.equals ("yes")) {
            this.connectionString = jdbcUrl;

        // else, use appropriate url, hostname, port, and db
        // Teradata JDBC Connection
        } else if ("TERADATA".equals(database)) {
            this.connectionString = jdbcUrl + hostName + "/database =" + sid + ",tmode=ANSI,charset=UTF8";

        // Oracle-JDBC Connection
        } else if ("ORACLE".equals(database)) {
             this.connectionString = jdbcUrl + hostName + ":" + portNumber + "/" + sid;

        // DB2-JDBC Connection
        } else if ("DB2".equals(database)) {
             this.connectionString = jdbcUrl + hostName + ":" + portNumber + "/" + sid;

        //Sql server-JDBC Connection
        } else if ("SQL SERVER".equalsIgnoreCase(database)) {
             this.connectionString = jdbcUrl + hostName + ":" + portNumber + ";database=" + sid + ";";

        // hiv2-JDBC Connection
        } else if ("HIVE".equalsIgnoreCase(database)) {
            this.connectionString = "jdbc:hive2://" + hostName + ":" + portNumber + "/" + sid;
        }

        System.out.println ("connection String in CreateDBConnection : " + this.connectionString);

        // The driver is loaded before any connect attempt; a missing class returns at once,
        // leaving both connection fields untouched.
        try {
            Class.forName (driver);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "Error loading driver: " + e.getMessage();
        }

        try {

            // ******************** Target Connection *********************

            if ("Target".equalsIgnoreCase(this.connectionType)) {

                System.out.println (
                    "Attempting to connect Target Database using Connection String : " + this.connectionString);
                this.dbTargetCon = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);

                System.out.println ("\nTarget Connection: " + this.connectionName + " with user: "
                    + this.userName + " connected");

                status = "Target Connection: " + this.connectionName + " with user: "
                    + this.userName + " connected";

                // ******************** Source Connection ************************
            } else if ("Source".equalsIgnoreCase(this.connectionType)) {

                System.out.println (
                    "Attempting to connect Source Database using Connection String : " + this.connectionString + "\n");
                this.dbSourceCon = DriverManager.getConnection(this.connectionString, this.userName, this.pwd);
                System.out.println ("Source Connection: " + this.connectionName + " with user: "
                    + this.userName + " connected");

                status = "Source Connection: " + this.connectionName + " with user: "
                    + this.userName + " connected";

            }
        } catch (SQLException e) {
            status = "Error establishing database connection: " + e.getMessage();
        }

        return status;
    }

    // Close the database connection
    public void CloseTargetDBConnection() throws SQLException {
        try {
            if (dbTargetCon != null) dbTargetCon.close();
        } catch (Exception e) {
            System.out.println ("Error when closing database connection: " + e.getMessage());
        }
    }

    // Close the database connection
    public void CloseSourcetDBConnection() throws SQLException {
        try {
            if (dbSourceCon != null) dbSourceCon.close();
        } catch (Exception e) {
             System.out.println ("Error when closing database connection: " + e.getMessage());
        }
    }

    // Save Connection Properties
    public void saveConnectionProperty()
    throws FileNotFoundException, IOException {

        // The stream is opened before the permissions are set, so the file already exists (or is
        // truncated) when they are applied.
        Properties DBConnProps = new Properties();
        FileOutputStream fos;
        fos = new FileOutputStream (this.filePath);
        // The file holds the password, so only its owner may read or write it.
        File file = new File(this.filePath);
        // Order matters: the first two calls drop read and write access for everyone, including
        // the owner. The last two then give both back to the owner only. Doing them in the
        // opposite order would end with no access at all.
        file.setReadable(false, false);
        file.setWritable(false, false);
        file.setReadable(true, true);
        file.setWritable(true, true);

        System.out.println (" dfddssdff " + connectionName);

        // Connection Properties; a field that is not set is left out, and reads back as null
        putIfSet (DBConnProps, "jdbc.connectionName", this.connectionName);
        putIfSet (DBConnProps, "jdbc.connectionType", this.connectionType);
        putIfSet (DBConnProps, "jdbc.rdbms", this.database);
        putIfSet (DBConnProps, "jdbc.driver", this.driver);
        putIfSet (DBConnProps, "jdbc.url", this.jdbcUrl);
        putIfSet (DBConnProps, "jdbc.hostName", this.hostName);
        putIfSet (DBConnProps, "jdbc.portNumber", portNumber);
        putIfSet (DBConnProps, "jdbc.sid", sid);
        putIfSet (DBConnProps, "jdbc.userName", userName);
        putIfSet (DBConnProps, "jdbc.password", pwd);
        putIfSet (DBConnProps, "jdbc.ldap", ldap);
        // logCheck is a primitive, so it is always written, as "true" or "false", unlike the
        // string fields.
        DBConnProps.put ("jdbc.log.check", logCheck + "");
        putIfSet (DBConnProps, "jdbc.log.logDBName", this.logDBName);

        // Properties.store escapes the keys and values and writes the given text as a header
        // comment line above them.
        DBConnProps.store (fos, "Database Connection Properties");
        fos.close();
    }

    /**
     * Properties is a Hashtable, whose put throws NullPointerException on a null value, so unset
     * fields are skipped instead of stored.
     */
    private static void putIfSet(Properties props, String key, String value) {
        if (value != null) props.put(key, value);
    }

    /**
     * Tells the no-argument readConnectionProperty to read filePath instead of showing the file
     * chooser; it is set only by the path overload and cleared at the end of a successful read.
     */
    boolean fileflag = false;

    // Read Connection Properties
    public void readConnectionProperty(String path)
    throws FileNotFoundException, IOException {
       this.filePath = path;
        fileflag = true;
       readConnectionProperty(); 
    }


    // Read Connection Properties
    public void readConnectionProperty()
    throws FileNotFoundException, IOException {

        Properties DBConnProps = new Properties();
        FileInputStream fis;
        // Without a preset path, the user picks a file in a Swing chooser that starts in
        // connectionDirectory and accepts files only.
        if (fileflag) {
             fis = new FileInputStream (new File(this.filePath));
        }
        else {
       
        File directory = new File(connectionDirectory);
        //  JFileChooser file path
        JFileChooser fileChooser = new JFileChooser();
        //  preset the default directory
       
       
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setCurrentDirectory(directory);
        // Cancelling or closing the dialog returns with all fields and filePath unchanged.
        if (fileChooser.showDialog(fileChooser, "OK") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Remembering the chosen path lets a later saveConnectionProperty write back to the same
        // file.
        this.filePath = fileChooser.getSelectedFile().getAbsolutePath(); 
        fis = new FileInputStream (fileChooser.getSelectedFile());
        }
        DBConnProps.load(fis);
        fis.close();
        // Each key missing from the file sets its field to null, which matches how putIfSet leaves
        // unset fields out when saving.
        this.connectionName = DBConnProps.getProperty ("jdbc.connectionName");
        this.connectionType = DBConnProps.getProperty ("jdbc.connectionType");
        this.database = DBConnProps.getProperty ("jdbc.rdbms");
        this.driver = DBConnProps.getProperty ("jdbc.driver");
        this.jdbcUrl = DBConnProps.getProperty ("jdbc.url");
        this.hostName = DBConnProps.getProperty ("jdbc.hostName");
        this.portNumber = DBConnProps.getProperty ("jdbc.portNumber");
        this.sid = DBConnProps.getProperty ("jdbc.sid");
        this.userName = DBConnProps.getProperty ("jdbc.userName");
        this.pwd = DBConnProps.getProperty ("jdbc.password");
        this.ldap = DBConnProps.getProperty ("jdbc.ldap");
        this.logCheck = Boolean.valueOf(DBConnProps.getProperty ("jdbc.log.check"));
        this.logDBName = DBConnProps.getProperty ("jdbc.log.logDBName");

        System.out.println("ldap in readConnectionProperty : " + this.ldap);
         // Turning a missing ldap setting into "no" keeps the ldap.equals checks in the connection
         // methods from throwing on null.
         if (ldap == null) {
               ldap = "no";
         }

         // Clearing the flag means the next call without a path shows the chooser again instead of
         // re-reading the same file.
         fileflag = false;
    }

    //Static getInstance method
    public static JDBCDatabase getInstance() {
        return jdbc;
    }
}
