package unnamed;

import java.util.List;

/** kotlin-reflect SimpleType as the Java type enhancement names it. */
public interface SimpleTypeModel extends UnwrappedTypeModel {
    List getArguments();

    TypeConstructorImpl typeConstructor();

    TaskCollection getAnnotations();

    boolean isNullable();

    SimpleTypeModel withNullability(boolean nullable);
}
