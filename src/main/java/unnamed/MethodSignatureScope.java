package unnamed;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * kotlin-reflect SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder:
 * the parameters and return type of one method, each as (descriptor, qualifiers).
 */
public class MethodSignatureScope {
    public final Dispatcher owner;
    public final String name;
    public final String descriptor;
    public final ArrayList parameters = new ArrayList<>();
    public Pair returnType;
    public Object typeFlags;

    public MethodSignatureScope(Dispatcher owner, String name, String descriptor) {
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
    }
}
