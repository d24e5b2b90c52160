package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the APM agent's trace engine: the calls change nothing in the app.
 */
public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
