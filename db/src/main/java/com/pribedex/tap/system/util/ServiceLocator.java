package com.pribedex.tap.system.util;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Looks DataSources up in the JNDI tree that the application server binds, and keeps each one
 * found under its name, so later lookups of the same name skip the naming service.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    private final Map dataSources = new HashMap();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public synchronized DataSource getDataSource(String jndiName) throws ServiceLocatorException {
        DataSource ds = (DataSource) dataSources.get(jndiName);
        if (ds == null) {
            try {
                ds = (DataSource) new InitialContext().lookup(jndiName);
            } catch (NamingException ne) {
                throw new ServiceLocatorException(ne.getMessage(), ne);
            }
            dataSources.put(jndiName, ds);
        }
        return ds;
    }
}
