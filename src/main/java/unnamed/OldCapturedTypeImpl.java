package unnamed;

/** kotlin-reflect captured type of the old inference. */
public class OldCapturedTypeImpl implements CapturedTypeRef {
}
