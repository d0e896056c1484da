/*
 * Names five thread states, from holding a CPU to terminated.
 */
package app.core;

public enum ThreadState {
    CPU_ACQUIRED,

    BLOCKING,

    PARKING,

    DORMANT,

    TERMINATED;


    private ThreadState() {
    }
}
