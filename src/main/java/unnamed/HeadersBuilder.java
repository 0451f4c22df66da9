/*
 * Collects headers in one flat list where addHeader appends a name followed by its trimmed value.
 * add and addAll also accept arbitrary objects, and the instance-query methods search those by
 * class. build copies the list into a String array, so the array store fails unless every element
 * is a String.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.text.StringsKt;

public final class HeadersBuilder {

  /**
   * When filled through addHeader, even indexes hold names and odd indexes hold values.
   */
  public final ArrayList namesAndValues;

  public static String describeElements(HeadersBuilder headers) {
    List<String> base = new ArrayList<>();
    for (Object element : headers.namesAndValues) base.add(element.getClass().getSimpleName());
    return String.join(" | ", base);
  }

  public HeadersBuilder() {
    namesAndValues = new ArrayList<>(20);
  }

  public void add(Object data) {
    namesAndValues.add(data);
  }


  public void addHeader(String name, String value) {
    HeaderChecks.checkName(name);
    // Both checks run before anything is appended, so a rejected pair leaves the list unchanged.
    HeaderChecks.checkValue(value, name);
    addHeaderUnchecked(name, value);
  }


  public void addHeaderUnchecked(String name, String value) {
    namesAndValues.add(name);
    // Only the value is trimmed; " text/html " is stored as "text/html", while the name is stored
    // as given.
    namesAndValues.add(StringsKt.trim(value).toString());
  }

  @SuppressWarnings("unchecked")

  public void addAll(Object headers) {

    // Arrays are appended in order and empty arrays are skipped; a null argument falls through
    // every branch and is silently ignored, while any other unsupported type throws.
    if (headers instanceof Object[] o) {
      if(o.length>0){
        namesAndValues.ensureCapacity( namesAndValues.size()+o.length);
        Collections.addAll(namesAndValues, o);
      }
    } else if (headers instanceof Collection) {
      namesAndValues.addAll((Collection) headers);
    } else if (headers instanceof Iterable) {
      for (var item : (Iterable<?>) headers) {
        namesAndValues.add(item);
      }
    } else if (headers instanceof Iterator) {
      Iterator<?> it = (Iterator<?>) headers;
      while (it.hasNext()) {
        namesAndValues.add(it.next());
      }
    } else {
      if (headers != null)
        throw new UnsupportedOperationException(
            "Don't know how to spread " + headers.getClass());
    }
  }



  public void removeByName(String name) {
    // Matching ignores case: for [Accept, a, accept, b], removeByName("ACCEPT") removes both
    // pairs, and stepping back by two makes the loop recheck the slot that the next pair shifted
    // into.
    for (int index = 0; index < namesAndValues.size(); index += 2) {
      if (name.equalsIgnoreCase((String) namesAndValues.get(index))) {
        namesAndValues.remove(index);
        namesAndValues.remove(index); // same index again, value follows name
        index -= 2; // step back so loop increment doesn't skip an element
      }
    }
  }

  public Headers build() {
    return new Headers(((String[]) namesAndValues.toArray(new String[0])));
  }

  public boolean containsInstanceOf(Class<?> type) {
    // isAssignableFrom also matches subclasses, whereas getInstanceOf requires the exact class and
    // casts the match to Part.
    for (Object item : namesAndValues) if (type.isAssignableFrom(item.getClass())) return true;
    return false;
  }

  public Part getInstanceOf(Class<?> compare) {
    for (Object item : namesAndValues) if (item.getClass() == compare) return (Part) item;
    return null;
  }

  public ArrayList getAllInstancesOf(Class<?> type) {
    var list = new ArrayList();
    for (Object item : namesAndValues) if (type.isAssignableFrom(item.getClass())) list.add(item);
    return list;
  }

  public HeadersBuilder(CapacityHint hint) {
    namesAndValues = new ArrayList<>(1);
  }

  /**
   * Starts from a copy of the given list's elements in their order.
   */
  public HeadersBuilder(List list) {
    namesAndValues = new ArrayList<>(list);
  }

  public HeadersBuilder(int capacity) {
    namesAndValues = new ArrayList<>(capacity);
  }
}
