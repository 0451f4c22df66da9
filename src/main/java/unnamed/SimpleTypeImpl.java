package unnamed;

/** kotlin-reflect SimpleType. */
public abstract class SimpleTypeImpl extends UnwrappedTypeImpl implements SimpleTypeRef {
}
