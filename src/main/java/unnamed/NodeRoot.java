package unnamed;

/** kotlin-reflect KCallableImpl as an accessor's callable. */
public interface NodeRoot {
}
