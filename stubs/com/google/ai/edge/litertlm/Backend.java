// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Backend (0.18.0), which is not served here:
// the compute unit an engine runs on, named as the native side expects ("CPU", "GPU", "NPU").
package com.google.ai.edge.litertlm;

public abstract class Backend {
    public final String name;

    protected Backend(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The CPU with an optional thread count (null lets the native side choose). */
    public static final class CPU extends Backend {
        public final Integer threadCount;

        /** The second argument is the Kotlin default-argument mask of the original constructor. */
        public CPU(Integer threadCount, int mask) {
            super("CPU");
            this.threadCount = threadCount;
        }

        public CPU() {
            this(null, 1);
        }
    }

    public static final class GPU extends Backend {
        public GPU() {
            super("GPU");
        }
    }

    /** The NPU, reached through the dispatch libraries in the app's native library directory. */
    public static final class NPU extends Backend {
        public final String libraryDir;

        public NPU(String libraryDir) {
            super("NPU");
            this.libraryDir = libraryDir;
        }
    }
}
