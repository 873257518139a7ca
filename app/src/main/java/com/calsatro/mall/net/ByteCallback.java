/*
 * Implementers extend this; ApiClient calls succ or fail on the main thread.
 */
package com.calsatro.mall.net;

/**
 * The answer to {@link ApiClient#loadBytes}: the downloaded bytes, or why they could not be had.
 */
public abstract class ByteCallback {

    public abstract void succ(byte[] b);

    public abstract void fail(String error);
}
