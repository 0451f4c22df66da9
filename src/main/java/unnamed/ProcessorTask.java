package unnamed;

/** A merged CameraX processor lambda chosen by kind (13: hand an output to the processor). */
public final class ProcessorTask implements Runnable {
    public final ProcessorState state;
    public final int kind;
    public final SurfaceOutputRef output;

    public ProcessorTask(ProcessorState state, int kind, SurfaceOutputRef output) {
        this.state = state;
        this.kind = kind;
        this.output = output;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("CameraX surface processing is not part of this app");
    }
}
