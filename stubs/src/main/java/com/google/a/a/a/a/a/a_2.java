package com.google.a.a.a.a.a;

/**
 * Stands in for the desugaring helper that the first commit calls under its obfuscated name
 * (ThrowableExtension.printStackTrace): b(t) prints the throwable's stack trace.
 */
public final class a_2 {
    public static void b(Throwable throwable) {
        throwable.printStackTrace();
    }
}
