package unnamed;

/** CameraX RetryPolicy.ExecutionState: count is its status. Library piece: declaration only. */
public class EvalInput {
    public int count;
}
