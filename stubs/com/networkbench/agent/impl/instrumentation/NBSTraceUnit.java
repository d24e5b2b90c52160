package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the APM agent's trace unit: only a field type in the screens; it holds nothing.
 */
public class NBSTraceUnit {
}
