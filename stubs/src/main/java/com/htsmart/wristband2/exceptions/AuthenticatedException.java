package com.htsmart.wristband2.exceptions;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): the band is bound to another user.
 */
public class AuthenticatedException extends Exception {
    public AuthenticatedException(String message) {
        super(message);
    }
}
