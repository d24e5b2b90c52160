package com.tencent.matrix.trace.core;

/**
 * Stand-in for the method-trace agent: method enter and exit marks that change nothing in the app.
 */
public class AppMethodBeat {

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }
}
