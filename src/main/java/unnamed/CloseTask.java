package unnamed;

/** A merged CameraX lambda chosen by kind (9: close a surface output). */
public final class CloseTask implements Runnable {
    public final int kind;
    public final SurfaceOutputRef output;

    public CloseTask(int kind, SurfaceOutputRef output) {
        this.kind = kind;
        this.output = output;
    }

    @Override
    public void run() {
        output.close();
    }
}
