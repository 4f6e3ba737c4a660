package com.pribedex.example;

import com.pribedex.db.DBQueryEngine;
import com.pribedex.db.connectivity.JDBCDatabase;

import java.util.List;
import java.util.Vector;

/**
 * Opens the Source connection that a connection file names, and runs statements on it through
 * DBQueryEngine: a table, two rows inserted with parameters, and a select over them.
 */
public class ConnectionExample {

    public static void main(String[] args) throws Exception {
        // The default path is relative, so without an argument the program must run from the
        // directory that holds example.
        String path = args.length > 0 ? args[0] : "example/oracle-source.properties";
        JDBCDatabase jdbc = JDBCDatabase.getInstance();
        jdbc.readConnectionProperty(path);
        System.out.println("Status: " + jdbc.CreateDBConnection());

        DBQueryEngine engine = new DBQueryEngine();
        engine.createConnection(jdbc.getDbSourceCon());
        engine.executeUpdate("CREATE TABLE customer (id INT PRIMARY KEY, name VARCHAR(40))");
        String insert = "INSERT INTO customer (id, name) VALUES (?, ?)";
        Vector params = new Vector();
        params.add(1);
        params.add("Ada Lovelace");
        // Each insert takes exactly two values, one for each ? in the statement.
        engine.executeUpdate(insert, params);
        params = new Vector();
        params.add(2);
        params.add("Alan Turing");
        engine.executeUpdate(insert, params);

        List rows = engine.getResultList("SELECT id, name FROM customer ORDER BY id");
        for (int i = 0; i < rows.size(); i++) {
            System.out.println("Row: " + rows.get(i));
        }

        // The engine lets go of the connection before the file's Source connection is closed.
        engine.removeDB();
        jdbc.CloseSourcetDBConnection();
    }
}
