/*
 * Describes a pending future by reading the completer its owner holds weakly, reporting the
 * completer's tag, or noting that the completer has been collected.
 */
package unnamed;

public final class FutureDescriber extends FutureBase {
  public final WeakFutureAdapter owner;

  public FutureDescriber(WeakFutureAdapter weakFutureAdapter) {
    this.owner = weakFutureAdapter;
  }

  @Override
  public final String describePending() {
    CompleterState completer = (CompleterState) this.owner.reference.get();
    if (completer == null) {
      return "Completer object has been garbage collected, future will fail soon";
    }
    return "tag=[" + completer.tag + "]";
  }
}
