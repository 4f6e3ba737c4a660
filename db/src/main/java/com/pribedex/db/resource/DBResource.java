/*
 * Declares the string codes that identify each database-layer message. They serve as keys into
 * DBBundle and also open each message's text there. DBBundle implements this interface so it can
 * use the constants unqualified.
 */
package com.pribedex.db.resource;

public interface DBResource 
{
    /**
     * Every code is a six-digit string rather than a number, so leading zeros are kept both as a
     * lookup key and in printed messages.
     */
    public final static String ERROR                        = "020001";
    public final static String WARNING                      = "020002";
    public final static String CANT_RETRIEVE_DATACOLUMN     = "020003";
    public final static String CLOSING_CONNECTION           = "020004";
    public final static String CLOSING_PREPSTMT             = "020005";
    public final static String CLOSING_RESULTSET            = "020006";
    public final static String CLOSING_STATEMEMT            = "020007";
    public final static String DAO_EXCEPTION                = "020008";
    public final static String EJB_CREATE_MESSAGE           = "020009";
    public final static String EJB_EXCEPTION                = "020010";
    public final static String EVENT_EXCEPTION              = "020011";
    public final static String INTERRUPTED_DURING_RETRY     = "020012";
    public final static String NULL_XMLCELLSET              = "020013";
    public final static String QUERY_EXCEPTION              = "020014";
    /**
     * Lookups go by value, not by declaration order, so this code sitting out of numeric sequence
     * changes nothing. A new code needs only a value not used by any other constant and a matching
     * row in DBBundle.
     */
    public final static String REMOTE_EXCEPTION             = "020029";
    public final static String RESULTSET_NULL               = "020015";
    public final static String RESULTSET_NOT_AVAIL          = "020016";
    public final static String RESULTSET_NOT_SUCCESSFUL     = "020017";
    public final static String RETRY_EXCEPTION              = "020018";
    public final static String ROWSET_NULL                  = "020019";
    public final static String SERVICE_LOCATOR_EXCEPTION    = "020020";
    public final static String SCHEDULER_EXCEPTION          = "020021";
    public final static String SQL_EXCEPTION                = "020022";
    public final static String UNEXPECTED_ERROR             = "020023";
    public final static String XMLCELLSET_NULL              = "020024";
    public final static String NOTSUPPORTED_DATABASE        = "020025";
    public final static String CONNECTION_NULL              = "020026";
    public final static String SERVICE_LOCATOR_LOCAL_EXCEPTION    = "020027";
    /**
     * Each constant here has a row in DBBundle. A code without one would make a getString lookup
     * throw MissingResourceException.
     */
    public final static String SERVICE_LOCATOR_DATASOURCE_EXCEPTION    = "020028";
}
