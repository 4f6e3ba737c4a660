package com.pribedex.tap.system.query;

import java.io.Serializable;

/**
 * In-memory row set: the column names and the values of every row of a query, kept apart from the
 * connection so that it can be passed on and serialized. Rows and columns count from 0.
 */
public class XmlRowSet implements Serializable {
    private final String[] colNames;
    private final Object[][] values;

    /**
     * @param colNames the column names, as DBQueryEngine.getColNames gives them
     * @param values   one array of values a row, as DBQueryEngine.getMetrix gives them
     */
    public XmlRowSet(String[] colNames, Object[][] values) {
        this.colNames = colNames;
        this.values = values;
    }

    public int getNumRows() {
        return values.length;
    }

    public int getNumCols() {
        return colNames.length;
    }

    public String[] getColNames() {
        return colNames;
    }

    public Object[][] getValueArray() {
        return values;
    }

    public Object getValue(int row, int col) {
        return values[row][col];
    }

    /**
     * @return the index, from 0, of the column of that name; names match without regard to case
     * @throws QueryException when no column has that name
     */
    public int getColumnIndexFromName(String name) throws QueryException {
        for (int i = 0; i < colNames.length; i++) {
            if (colNames[i].equalsIgnoreCase(name))
                return i;
        }
        throw new QueryException("No column named " + name + " in the row set.");
    }

    /**
     * @return the rows as XML, in the shape of DBQueryEngine.toRowSetXML
     */
    public String toRowSetXML() {
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" ?>\n<ROWSET>\n<DATA>\n");
        for (int i = 0; i < values.length; i++) {
            buf.append(" <ResultTable>\n");
            for (int j = 0; j < colNames.length; j++) {
                buf.append("  <" + colNames[j] + ">" + String.valueOf(values[i][j]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + colNames[j] + "> \n");
            }
            buf.append(" </ResultTable>\n");
        }
        buf.append("</DATA>\n</ROWSET>\n");
        return buf.toString();
    }
}
