package unnamed;

/** A constant object kept in TypeCasts (kotlin TypeIntrinsics); its role is unknown. */
public final class EmptyValue {
}
