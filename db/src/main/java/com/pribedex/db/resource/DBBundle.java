package com.pribedex.db.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle that maps each DBResource code to its message text. Each message starts with the
 * same code and a dash, so logged text shows the number even without the key.
 */
public class DBBundle
extends ListResourceBundle 
implements DBResource
{
    /**
     * Returns the live array rather than a copy. ListResourceBundle reads it once, on first
     * lookup, to build its key map.
     */
    public Object[][] getContents() {
        return contents;
    }
    /**
     * Each row is {key, message}, and the key must be a DBResource constant. Row order does not
     * matter because lookup is by key. Messages ending in a space, "- " or "for " expect the
     * caller to append detail, such as a count or a name.
     */
    private Object[][] contents = {
        {ERROR,                       "020001"+"-ERROR "},
        {WARNING,                     "020002"+"-WARNING "},
        {CANT_RETRIEVE_DATACOLUMN,    "020003"+"-Cannot retrieve DataColumn for null column name"},
        {CLOSING_CONNECTION,          "020004"+"-Error closing Connection in DBQueryHelper"},
        {CLOSING_PREPSTMT,            "020005"+"-Error closing Prepared Statement in DBQueryHelper"},
        {CLOSING_RESULTSET,           "020006"+"-Error closing ResultSet / Prepared Statement in DBQueryHelper"},
        {CLOSING_STATEMEMT,           "020007"+"-Error closing Statement in DBQueryHelper"},
        {DAO_EXCEPTION,               "020008"+"-Data Access Object (DefaultDAO) exception."},
        {EJB_CREATE_MESSAGE,          "020009"+"-ejbCreate."},
        {EJB_EXCEPTION,               "020010"+"-EJB Exception, Finding "},
        {EVENT_EXCEPTION,             "020011"+"-Event Exception trying to fire Threshold Event"},
        {INTERRUPTED_DURING_RETRY,    "020012"+"-Interrupted during executeQuery retry sleep"},
        {NULL_XMLCELLSET,             "020013"+"-Null XMLCellSet"},
        {QUERY_EXCEPTION,             "020014"+"-Received QueryException. - "},
        {REMOTE_EXCEPTION,            "020029"+"-Remote exception trying to locate Bean- "},
        {RESULTSET_NULL,              "020015"+"-Result Set is null."},
        {RESULTSET_NOT_AVAIL,         "020016"+"-Received ResultSetNotAvailableException "},
        {RESULTSET_NOT_SUCCESSFUL,    "020017"+"-Result Set Not SUCCESSFUL"},
        {RETRY_EXCEPTION,             "020018"+"-Exception during executeQuery, number left to retry = "},
        {ROWSET_NULL,                 "020019"+"-Rowset is null."},
        {SCHEDULER_EXCEPTION,         "020021"+"-Scheduler Exception "},
        {SERVICE_LOCATOR_EXCEPTION,   "020020"+"-Service locator exception finding Remote interface for "},
        {SERVICE_LOCATOR_LOCAL_EXCEPTION,   "020027"+"-Service locator exception finding Local interface for "},
        {SQL_EXCEPTION,               "020022"+"-SQL Exception "},
        {XMLCELLSET_NULL,             "020024"+"-XML Cell Set is NULL"},
        {UNEXPECTED_ERROR,            "020023"+"-Unexpected Exception."},
        {NOTSUPPORTED_DATABASE,       "020025"+"-Not supported database: "},
        {CONNECTION_NULL,             "020026"+"-The connection is null. "},
        {SERVICE_LOCATOR_DATASOURCE_EXCEPTION,  "020028"+"-Service locator exception finding datasource-"}
    };
}
