package unnamed;

import java.util.ArrayList;

/** kotlin-reflect ArgumentList: a plain list of type arguments. */
public class TypeArgumentList extends ArrayList implements TypeArgumentListRef {
}
