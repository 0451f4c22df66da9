package unnamed;

/** kotlin-reflect StarProjectionImpl: the star argument of one type parameter. */
public class StarProjectionImpl extends TypeProjectionImpl {
    public final TypeParameterDescriptorImpl parameter;

    public StarProjectionImpl(TypeParameterDescriptorImpl parameter) {
        super(ProjectionVariance.OUT_VARIANCE, null);
        this.parameter = parameter;
    }
}
