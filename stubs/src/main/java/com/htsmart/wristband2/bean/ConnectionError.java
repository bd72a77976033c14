package com.htsmart.wristband2.bean;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): why a connect failed, and whether the SDK retries.
 */
public class ConnectionError {
    private final Throwable throwable;
    private final boolean retry;

    public ConnectionError(Throwable throwable, boolean retry) {
        this.throwable = throwable;
        this.retry = retry;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isRetry() {
        return retry;
    }
}
