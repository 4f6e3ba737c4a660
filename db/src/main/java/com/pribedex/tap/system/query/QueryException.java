package com.pribedex.tap.system.query;

/**
 * Checked exception for every failed data-access call. A thrower that has already logged the
 * failure marks it with setLogged(), so callers that read isLogged() do not log it again; a
 * vendor SQL error code, where there is one, travels in errorCode.
 */
public class QueryException extends Exception {
    private boolean logged = false;
    private String errorCode;

    public QueryException(String message) {
        super(message);
    }

    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }

    public void setLogged() {
        logged = true;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
