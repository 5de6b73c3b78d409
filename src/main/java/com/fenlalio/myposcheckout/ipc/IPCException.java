/*
 * One checked exception for bad settings, bad input, failed calls and unverifiable responses, with
 * an optional cause.
 */
package com.fenlalio.myposcheckout.ipc;

/**
 * Thrown when a request, its configuration or the API's response is not valid
 */
public class IPCException extends Exception {
    public IPCException(String message) {
        super(message);
    }

    public IPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
