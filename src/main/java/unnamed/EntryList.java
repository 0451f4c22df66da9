package unnamed;

import java.util.List;

/** The read-only list of an enum's constants in declaration order (Kotlin's kotlin.enums.EnumEntries). */
public interface EntryList extends List {
}
