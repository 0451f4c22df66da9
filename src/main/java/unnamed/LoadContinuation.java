/*
 * Holds a suspended load call of StateMachine: state, frame and context keep its locals, and
 * invokeSuspend stores the resumed value, sets the sign bit of resumeLabel and re-enters
 * outer.resume with this object.
 */
package unnamed;

public final class LoadContinuation extends BaseContinuation {
    public LoadRequest state;
    public LlmProvider frame;
    public EmbeddingModel context;
    public Object input;
    public int resumeLabel;
    public final StateMachine outer;

    public LoadContinuation(StateMachine stateMachine, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.outer = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.outer.resume(null, this);
    }
}
