package unnamed;

import java.util.ArrayList;

/** kotlin-reflect collector of a class's members (a null object; which one is unsure). */
public interface MemberCollector {
    void visitMembers(ClassModel classModel, ArrayList members);
}
