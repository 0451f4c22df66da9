package unnamed;

/** kotlin-reflect KPropertyImpl as an accessor's property. */
public interface NodeScope {
}
