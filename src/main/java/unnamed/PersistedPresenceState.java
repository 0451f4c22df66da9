/*
 * Holds a value snapshot of five fields (app state, provider state, model id, compute and a
 * context-token count) with field-by-field equality, a matching hash and a readable text form.
 */
package unnamed;

public final class PersistedPresenceState {
    public final int contextTokens;

    public final String providerState;

    public final String appState;

    public final String modelId;

    public final String compute;


    /**
     * Arguments come in a different order from the field declarations: appState first,
     * contextTokens last.
     */
    public PersistedPresenceState(String appState, String providerState, String modelId, String compute, int contextTokens) {
        this.appState = appState;
        this.providerState = providerState;
        this.modelId = modelId;
        this.compute = compute;
        this.contextTokens = contextTokens;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PersistedPresenceState) {
                PersistedPresenceState other = (PersistedPresenceState) o;
                // Equal only when all four strings match by equals and the token counts are equal;
                // appState is dereferenced directly, so it must be non-null.
                if (this.appState.equals(other.appState) && this.providerState.equals(other.providerState) && this.modelId.equals(other.modelId) && this.compute.equals(other.compute) && this.contextTokens == other.contextTokens) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from appState's hash times 31, folds in the other three strings in declaration
        // order via StringUtils.hashString with 31 as multiplier, then adds contextTokens, whose
        // Integer hash is the int itself.
        int hash = this.appState.hashCode() * 31;
        int withProvider = StringUtils.hashString(this.providerState, hash, 31);
        int withModel = StringUtils.hashString(this.modelId, withProvider, 31);
        int withCompute = StringUtils.hashString(this.compute, withModel, 31);
        return Integer.hashCode(this.contextTokens) + withCompute;
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringUtils.builderOf("PersistedPresenceState(appState=", this.appState, ", providerState=", this.providerState, ", modelId=");
        StringUtils.append(builder, this.modelId, ", compute=", this.compute, ", contextTokens=");
        return StringUtils.finish(builder, this.contextTokens, ")");
    }
}
