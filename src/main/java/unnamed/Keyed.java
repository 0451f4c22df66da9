package unnamed;

/** kotlin.jvm.internal.markers.KMappedMarker: a Java view of a read-only Kotlin collection. */
public interface Keyed {
}
