package com.pribedex.tap.system.util;

/**
 * Raised when a JNDI lookup fails; the naming exception is kept as the cause.
 */
public class ServiceLocatorException extends Exception {

    public ServiceLocatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
