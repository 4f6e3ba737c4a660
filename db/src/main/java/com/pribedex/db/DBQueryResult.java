package com.pribedex.db;

import com.pribedex.db.resource.DBBundle;
import com.pribedex.db.resource.DBResource;
import com.pribedex.tap.system.query.QueryException;
import com.pribedex.tap.system.query.XmlRowSet;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class represents result of a database.
 * 
**/
public class DBQueryResult implements DBResource, Serializable {
	private XmlRowSet xrs;
	private boolean isLastNull;
	private String NULL_STR = "";
	private static Logger log;
	private int pointer;
	private static ResourceBundle rb;
	private QueryException dbe;

	/**
	 * constructor
	 * @param XmlRowSet xrs
	 * @exception QueryException
	**/	
	public DBQueryResult (XmlRowSet xrs) throws QueryException {
		// The logger and resource bundle are static, so they stay out of the serialized form, but
		// they are set up again on every construction.
		log = Logger.getLogger(DBQueryResult.class);
		// The bundle locale is rebuilt from only the default language and country, so any variant
		// of the default locale is dropped when looking up messages.
		rb = ResourceBundle.getBundle(DBBundle.class.getName(), new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
		// A null row set is rejected at once, so every other method can use xrs without a null
		// check.
		if (xrs == null) {
			dbe = new QueryException(rb.getString(ROWSET_NULL));
			log.error(rb.getString(ROWSET_NULL));
			// The exception is flagged as already logged before it is thrown, so callers that
			// honour the flag do not log it a second time.
			dbe.setLogged();
			throw dbe;
		}
		this.xrs = xrs;
		// No value has been read yet; each getter then records whether its own value was null.
		isLastNull = false;
		// The pointer starts before the first row; next() must be called once before any getter
		// reads row 0.
		pointer = -1;
	}

	/**
	 * To get XmlRowSet
	 * @return XmlRowSet
	**/
	public XmlRowSet getRowSet(){
		return xrs;
	}

	/**
	 * To know if it is a DBCursor
	 * @return boolean
	**/
	public boolean isCursor(){
		return false;
	}


	/**
	 * To get number of rows
	 * @return int
	 * @exception QueryException
	**/
	public int getNumRows() throws QueryException {
		return xrs.getNumRows();
	}

	/**
	 * To get number of columns
	 * @return int
	 * @exception QueryException
	**/
	public int getNumCols() throws QueryException {
		return xrs.getNumCols();
	}

	/**
	 * To move pointer to next row
	 * @return boolean
	 * @exception QueryException
	**/
	public boolean next() throws QueryException {
		// The pointer is advanced even when the rows are used up, so repeated calls keep moving it
		// further past the end and keep returning false.
		pointer++;
		// With zero rows the first call gives pointer 0, which is not less than 0, so it returns
		// false.
		return pointer < xrs.getNumRows();
	}

	/**
	 * To get column names from the fetched database
	 * @return Stirng[] - array of column names
	 * @exception QueryException
	**/
	public String[] getColNames() throws QueryException {
		return xrs.getColNames();
	}

	/**
	 * To convert result to an xml string
	 * @return String
	 * @exception QueryException
	**/	
	public String toRowSetXML() throws QueryException {
		return xrs.toRowSetXML();
	}

	/**
	 * To get an two dimention array of result
	 * @return Object[][]
	 * @exception QueryException
	**/
	public Object[][] getMetrix() throws QueryException {
		return xrs.getValueArray();
	}

	/**
	 * To get the integer value of a column indexed by column number (start from 1)
	 * @param int colNo
	 * @return int
	 * @exception QueryException
	**/
	public int getInt(int colNo) throws QueryException {
		Integer retValue = null;
		Object retObject = null;
		try{
			// Column numbers given by callers start at 1, while the row set is indexed from 0;
			// column 1 reads index 0.
			retObject = xrs.getValue(pointer, colNo-1);
			isLastNull = (retObject == null);
			// Casting null succeeds, so a null value reaches the return below, which gives 0.
			retValue = (Integer) retObject;
		}catch(ClassCastException ce) {
			// A value of another type, such as a Long in an int column, is reported as a
			// QueryException that keeps the cast error as its cause.
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		// A null column comes back as 0, as in DBQueryEngine; isLastNull tells it from a real 0.
		return retValue == null ? 0 : (int) retValue;
	}

	/**
	 * To get the integer value of a column indexed by column name
	 * @param String colName
	 * @return int
	 * @exception QueryException
	**/
	public int getInt(String colName) throws QueryException {
	        Integer retValue = null;
		Object  retObject = null;
		try {
			// The index from the name is passed on unchanged, unlike the numeric overload, which
			// subtracts 1.
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			isLastNull = (retObject == null);
			retValue = (Integer) retObject;
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (int) retValue;
	}
	
	/**
	 * To get the long value of a column indexed by column number (start from 1)
	 * @param int colNo
	 * @return long
	 * @exception QueryException
	**/
	public long getLong(int colNo) throws QueryException {
		Long    retValue  = null;
		Object  retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			isLastNull = (retObject == null);
			retValue = (Long)retObject;		
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (long) retValue;
	}

	/**
	 * To get the long value of a column indexed by column name
	 * @param String colName
	 * @return long
	 * @exception QueryException
	**/
	public long getLong(String colName) throws QueryException {
		Long    retValue  = null;
		Object  retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			isLastNull = (retObject == null);
			retValue = (Long)retObject;
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}		
		return retValue == null ? 0 : (long) retValue;
	}

	/**
	 * To get the boolean value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return boolean
	 * @exception QueryException
	**/
	public boolean getBoolean(int colNo) throws QueryException {
		Boolean retValue  = null;
		Object  retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			// Here the cast comes before the null check; casting null always succeeds, so the
			// order makes no difference to the result.
			retValue = (Boolean) retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? false : (boolean) retValue;
	}

	/**
	 * To get the boolean value of a column from database indexed by column name
	 * @param String colName
	 * @return boolean
	 * @exception QueryException
	**/
	public boolean getBoolean(String colName) throws QueryException {
		Boolean retValue = null;
		Object  retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer,colNo);
			retValue = (Boolean)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? false : (boolean) retValue;
	}

	/**
	 * To get the float value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return float
	 * @exception QueryException
	**/
	public float getFloat(int colNo) throws QueryException {                                                    
	        Float retValue = null;
		Object retObject = null;
		try {	
			retObject = xrs.getValue(pointer, colNo-1);
			retValue = (Float) retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {	
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (float) retValue;
	}

	/**
	 * To get the float value of a column from database indexed by column name
	 * @param String colName
	 * @return float
	 * @exception QueryException
	**/
	public float getFloat(String colName) throws QueryException {
		Float retValue = null;
		Object  retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);			
			retObject = xrs.getValue(pointer,colNo);
			retValue = (Float)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (float) retValue;
	}

	/**
	 * To get the double value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return double
	 * @exception QueryException
	**/
	public double getDouble(int colNo) throws QueryException {
		Double retValue = null;
		Object  retObject = null;
		try {	
			retObject = xrs.getValue(pointer, colNo-1);
			retValue = (Double)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (double) retValue;
	}

	/**
	 * To get the double value of a column from database indexed by column name
	 * @param String colName
	 * @return double
	 * @exception QueryException
	**/
	public double getDouble(String colName) throws QueryException {
		Double retValue = null;
		Object  retObject = null;

		try {	
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (Double)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (double) retValue;
	}

	/**
	 * To get the BigDecimal value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return BigDecimal
	 * @exception QueryException
	**/
	public BigDecimal getBigDecimal(int colNo) throws QueryException {
		BigDecimal retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			retValue  = (BigDecimal)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		// For reference types a null column is returned as null; isLastNull tells it apart from a
		// real value.
		return retValue;
	}

	/**
	 * To get the BigDecimal value of a column from database indexed by column name
	 * @param String colName
	 * @return BigDecimal
	 * @exception QueryException
	**/
	public BigDecimal getBigDecimal(String colName) throws QueryException {
		BigDecimal retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (BigDecimal)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the bytes value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return byte[]
	 * @exception QueryException
	**/
	public byte[] getBytes(int colNo) throws QueryException {
		byte[] retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			// The array is returned exactly as the row set gave it.
			retValue = (byte[])retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the bytes value of a column from database indexed by column name
	 * @param String colName
	 * @return byte[]
	 * @exception QueryException
	**/
	public byte[] getBytes(String colName) throws QueryException {
		byte[] retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (byte[])retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the byte value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return byte
	 * @exception QueryException
	**/
	public byte getByte(int colNo) throws QueryException {
		Byte retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			retValue = (Byte)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (byte) retValue;
	}

	/**
	 * To get the byte value of a column from database indexed by column name
	 * @param String colName
	 * @return byte
	 * @exception QueryException
	**/
	public byte getByte(String colName) throws QueryException {
		Byte retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (Byte)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue == null ? 0 : (byte) retValue;
	}

	/**
	 * To get the Time value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return Time
	 * @exception QueryException
	**/
	public Time getTime(int colNo) throws QueryException {
		Time retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			retValue = (Time)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the Time value of a column from database indexed by column name
	 * @param String colName
	 * @return Time
	 * @exception QueryException
	**/
	public Time getTime(String colName) throws QueryException {
		Time retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (Time)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the Timestamp value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return Timestamp
	 * @exception QueryException
	**/
	public Timestamp getTimestamp(int colNo) throws QueryException {
		Timestamp retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			retValue = (Timestamp)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the Timestamp value of a column from database indexed by column name
	 * @param String colName
	 * @return Timestamp
	 * @exception QueryException
	**/
	public Timestamp getTimestamp(String colName) throws QueryException {
		Timestamp retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (Timestamp)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the Date value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return Date
	 * @exception QueryException
	**/
	public Date getDate(int colNo) throws QueryException {
		Date retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			retValue = (Date)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the Date value of a column from database indexed by column name
	 * @param String colName
	 * @return Date
	 * @exception QueryException
	**/
	public Date getDate(String colName) throws QueryException {
		Date retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			retValue = (Date)retObject;
			isLastNull = (retObject == null);
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the String value of a column from database indexed by column number (start from 1)
	 * @param int colNo
	 * @return String
	 * @exception QueryException
	**/
	public String getString(int colNo) throws QueryException {
		String retValue = null;
		Object retObject = null;
		try {
			retObject = xrs.getValue(pointer, colNo-1);
			isLastNull = (retObject == null);
			if (isLastNull) {
				// A null column comes back as NULL_STR, not null; use isLastNull to tell it from a
				// real value.
				retValue = NULL_STR;
			}else {
				// Any stored type is turned into text with toString and trimmed, so leading and
				// trailing blanks are lost; a ClassCastException cannot happen on this path.
				retValue = retObject.toString().trim();
			}
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To get the String value of a column from database indexed by column name
	 * @param String colName
	 * @return String
	 * @exception QueryException
	**/
	public String getString(String colName) throws QueryException {
		String retValue = null;
		Object retObject = null;
		try {
			int colNo = xrs.getColumnIndexFromName(colName);
			retObject = xrs.getValue(pointer, colNo);
			isLastNull = (retObject == null);
			if (isLastNull) {
				retValue = NULL_STR;
			}else {
				retValue = retObject.toString().trim();
			}
		}catch(ClassCastException ce) {
			dbe = new QueryException(ce.getMessage(), ce);
			log.error(rb.getString(QUERY_EXCEPTION)+ce.getMessage());
			dbe.setLogged();
			throw dbe;
		}
		return retValue;
	}

	/**
	 * To know if the value returned from database is null
	 * @return boolean
	**/
	public boolean isLastNull() {
		return isLastNull;
	}
}
