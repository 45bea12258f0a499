/*
 * Checked exception carrying the message and the underlying cause of a failed encryption.
 */
package com.evrovan.wificallingmidlibrary.tools.des3.des3;

/**
 * The 3DES step could not encrypt.
 */
public class UAMServiceException extends Exception {

    public UAMServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
