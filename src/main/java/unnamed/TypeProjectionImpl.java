package unnamed;

/** kotlin-reflect TypeProjection: a type argument and its variance. */
public class TypeProjectionImpl {
    public final ProjectionVariance variance;
    public final KotlinTypeImpl type;

    public TypeProjectionImpl(ProjectionVariance variance, KotlinTypeImpl type) {
        this.variance = variance;
        this.type = type;
    }

    public KotlinTypeImpl getType() {
        return type;
    }
}
