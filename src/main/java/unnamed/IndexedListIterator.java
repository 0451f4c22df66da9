package unnamed;

import java.util.ListIterator;

/**
 * An iterator over a list with indexed access to the iterated elements.
 */
public final class IndexedListIterator extends AbstractIndexedIterator implements ListIterator {
  public final int size;
  public int position;
  public final IndexedList list;

  /**
   * Constructs an iterator positioned so that {@code position} will be the first
   * element returned by {@code next}.
   *
   * @param position position of the first element to be returned by {@code next}
   */
  public IndexedListIterator(IndexedList elements, int position) {
    super(2);
    int size = elements.size();
    // position may range from 0 to size inclusive; size means the iterator starts at the end.
    Checks.checkPositionIndex(position, size);
    // Size is fixed here, so elements added to or removed from the list later are not reflected in
    // hasNext.
    this.size = size;
    this.position = position;
    this.list = elements;
  }

  public final Object elementAt(int index) {
    return list.get(index);
  }

  @Override
  public final void set(Object element) {
    // The iterator is read-only; set and add always throw.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean hasNext() {
    return this.position < size;
  }

  @Override
  public final boolean hasPrevious() {
    return this.position > 0;
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      return elementAt(this.position++);
    }
    Errors.throwNoSuchElement();
    return null;
  }

  @Override
  public final int nextIndex() {
    return this.position;
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      return elementAt(--this.position);
    }
    Errors.throwNoSuchElement();
    return null;
  }

  @Override
  public final int previousIndex() {
    // Returns -1 when positioned before the first element.
    return this.position - 1;
  }
}
