package com.obvovan.ptouch.sdk;

/**
 * Resource Class
 */
public final class R {
    /**
     * Suppresses default constructor, ensuring non-instantiability.
     */
    private R() {
        super();
    }
}
