/*
 * Extends IOException so that code catching I/O failures also catches it, while getStatus tells an
 * HTTP error apart from a missing answer.
 */
package com.miretor.wings.data.client;

import java.io.IOException;

/**
 * A request that failed: the server's HTTP status, or 0 when no answer came.
 */
public class RequestException extends IOException {

    private final int status;

    public RequestException(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
