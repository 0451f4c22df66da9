/*
 * Exposes Member.isSynthetic as a one-argument function reference, so INSTANCE can be passed
 * wherever a Function1 is expected.
 */
package unnamed;

import java.lang.reflect.Member;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SyntheticMemberProperty extends FunctionReferenceImpl implements Function1 {
    public static final SyntheticMemberProperty INSTANCE = new SyntheticMemberProperty(1, Member.class, "isSynthetic", "isSynthetic()Z", 0);

    public SyntheticMemberProperty(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a Member throws ClassCastException; the boolean result is boxed
        // before it is returned.
        Member member = (Member) obj;
        return Boolean.valueOf(member.isSynthetic());
    }
}
