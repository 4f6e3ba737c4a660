/*
 * Supplies the message text for the database layer's numbered codes through the standard
 * ResourceBundle mechanism. The two-column table pairs each code constant inherited from
 * DBResource with a string made of that code, a hyphen and a description. getContents hands the
 * table to ListResourceBundle, which builds its key lookup from it. A lookup such as
 * getString(RETRY_EXCEPTION) therefore yields "020018-Exception during executeQuery, number left
 * to retry = ", ready for a caller to append detail.
 */
package com.pribedex.db.resource;

import java.util.ListResourceBundle;

public class DBBundle
extends ListResourceBundle 
implements DBResource
{
    /**
     * ListResourceBundle calls this when it builds its key lookup. The same array instance is
     * returned each time, so entries are read from the field as it stands at that moment.
     */
    public Object[][] getContents() {
        return contents;
    }
    /**
     * Each row is {key, value}, and the keys are the DBResource codes. They must be distinct,
     * since a repeated key would leave one row's text unreachable by lookup. Each value starts
     * with its own code, so a logged message carries the code without the caller adding it.
     */
    private Object[][] contents = {
        {ERROR,                       ERROR + "-ERROR "},
        {WARNING,                     WARNING + "-WARNING "},
        {CANT_RETRIEVE_DATACOLUMN,    CANT_RETRIEVE_DATACOLUMN + "-Cannot retrieve DataColumn for null column name"},
        {CLOSING_CONNECTION,          CLOSING_CONNECTION + "-Error closing Connection in DBQueryHelper"},
        {CLOSING_PREPSTMT,            CLOSING_PREPSTMT + "-Error closing Prepared Statement in DBQueryHelper"},
        {CLOSING_RESULTSET,           CLOSING_RESULTSET + "-Error closing ResultSet / Prepared Statement in DBQueryHelper"},
        {CLOSING_STATEMEMT,           CLOSING_STATEMEMT + "-Error closing Statement in DBQueryHelper"},
        {DAO_EXCEPTION,               DAO_EXCEPTION + "-Data Access Object (DefaultDAO) exception."},
        {EJB_CREATE_MESSAGE,          EJB_CREATE_MESSAGE + "-ejbCreate."},
        {EJB_EXCEPTION,               EJB_EXCEPTION + "-EJB Exception, Finding "},
        {EVENT_EXCEPTION,             EVENT_EXCEPTION + "-Event Exception trying to fire Threshold Event"},
        {INTERRUPTED_DURING_RETRY,    INTERRUPTED_DURING_RETRY + "-Interrupted during executeQuery retry sleep"},
        {NULL_XMLCELLSET,             NULL_XMLCELLSET + "-Null XMLCellSet"},
        {QUERY_EXCEPTION,             QUERY_EXCEPTION + "-Received QueryException. - "},
        {REMOTE_EXCEPTION,            REMOTE_EXCEPTION + "-Remote exception trying to locate Bean- "},
        {RESULTSET_NULL,              RESULTSET_NULL + "-Result Set is null."},
        {RESULTSET_NOT_AVAIL,         RESULTSET_NOT_AVAIL + "-Received ResultSetNotAvailableException "},
        {RESULTSET_NOT_SUCCESSFUL,    RESULTSET_NOT_SUCCESSFUL + "-Result Set Not SUCCESSFUL"},
        {RETRY_EXCEPTION,             RETRY_EXCEPTION + "-Exception during executeQuery, number left to retry = "},
        {ROWSET_NULL,                 ROWSET_NULL + "-Rowset is null."},
        {SCHEDULER_EXCEPTION,         SCHEDULER_EXCEPTION + "-Scheduler Exception "},
        {SERVICE_LOCATOR_EXCEPTION,   SERVICE_LOCATOR_EXCEPTION + "-Service locator exception finding Remote interface for "},
        {SERVICE_LOCATOR_LOCAL_EXCEPTION,   SERVICE_LOCATOR_LOCAL_EXCEPTION + "-Service locator exception finding Local interface for "},
        {SQL_EXCEPTION,               SQL_EXCEPTION + "-SQL Exception "},
        {XMLCELLSET_NULL,             XMLCELLSET_NULL + "-XML Cell Set is NULL"},
        {UNEXPECTED_ERROR,            UNEXPECTED_ERROR + "-Unexpected Exception."},
        {NOTSUPPORTED_DATABASE,       NOTSUPPORTED_DATABASE + "-Not supported database: "},
        {CONNECTION_NULL,             CONNECTION_NULL + "-The connection is null. "},
        {SERVICE_LOCATOR_DATASOURCE_EXCEPTION,  SERVICE_LOCATOR_DATASOURCE_EXCEPTION + "-Service locator exception finding datasource-"}
    };
}
