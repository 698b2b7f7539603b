/*
 * Null check that throws NullPointerException with the message as text, else returns the value
 * unchanged for inline use.
 */
package com.mivira.pujiang.util;

public class Preconditions {

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
