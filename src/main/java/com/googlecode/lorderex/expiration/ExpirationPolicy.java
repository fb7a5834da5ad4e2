package com.googlecode.lorderex.expiration;

/** Expiration policy, supplied by the caller. */
public interface ExpirationPolicy {
    /** Tells if the entry has expired. */
    boolean isExpired(Object key, Object value);
}
