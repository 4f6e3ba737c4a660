/*
 * Resolves JNDI names for data sources from settings in tap.properties and runs one-off queries.
 * The name helpers load the properties on each call and turn any failure into a QueryException.
 * The query helpers each build a fresh DBQueryEngine, connect, execute, read at most the first
 * row, and release the engine in a finally block.
 */
package com.pribedex.db;

import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.util.PropertiesLoader;

/**
 * Utilities
**/
public class DBUtil{

	/**
	 * The appServerName property picks the prefix: on tomcat, "MyDS" becomes "java:comp/env/MyDS",
	 * on jboss "java:/MyDS", and on weblogic the name is kept as is.
	 */
	public static String getJndiName(String dsName)throws QueryException {
		try{
			PropertiesLoader bootProps = PropertiesLoader.getLoader("tap.properties");
			if(bootProps == null){
				return "";
			}else if("jboss".equalsIgnoreCase(bootProps.getProperty("appServerName")))
				return "java:/"+dsName;
			else if("tomcat".equalsIgnoreCase(bootProps.getProperty("appServerName")))
				return "java:comp/env/"+dsName;
			else if("weblogic".equalsIgnoreCase(bootProps.getProperty("appServerName")))
				return dsName;
			else
				throw new QueryException("Not supported web server.");
		}catch(Exception e){
			// The unsupported-server exception thrown above is also caught here and rewrapped,
			// keeping its message.
			throw new QueryException(e.getMessage(), e);
		}
	}

	public static String getDefaultDSJndi()throws QueryException {
		String jndi = "";
		try{
			PropertiesLoader bootProps = PropertiesLoader.getLoader("tap.properties");
			if(bootProps == null)
				return "";
			else
				jndi = bootProps.getProperty("jndiDefaultDS");
		}catch(Exception e){
			throw new QueryException(e.getMessage(), e);
		}
		return jndi;
	}
	
	public static String getAdhocDSJndi() throws QueryException {
		String jndi = "";
		try {
			PropertiesLoader bootProps = PropertiesLoader.getLoader("tap.properties");
			if(bootProps == null)
				return "";
			else
				jndi = bootProps.getProperty("jndiAdhocDS");
		}catch(Exception e){
			throw new QueryException(e.getMessage(), e);
		}
		return jndi;
	}


	public static boolean isExits(String query) throws QueryException{
		boolean bExists = false;
		DBQueryEngine dLocal = null;
		try{
			dLocal = new DBQueryEngine();
			dLocal.createConnection();
			dLocal.executeQuery(query);
			// One returned row is enough for a true result; no further rows are read.
			if(dLocal.next()){
				bExists = true;
			}
		}catch(QueryException e){
			throw new QueryException(e.getMessage(), e);
		}finally{
			// Runs whether the query succeeds or throws, so the engine is always released.
			dLocal.removeDB();
		}
		return bExists;
	}
	
	public static Object getOnlyObject(String query) throws QueryException{
		Object object = null;
		DBQueryEngine dLocal = null;
		try{
			dLocal = new DBQueryEngine();
			dLocal.createConnection();
			dLocal.executeQuery(query);
			if(dLocal.next()){
				// Only column 1 of the first row is read; with no rows, null is returned.
				object = dLocal.getObject(1);
			}
		}catch(QueryException e){
			throw new QueryException(e.getMessage(), e);
		}finally{
			dLocal.removeDB();
		}
		return object;
	}


}
