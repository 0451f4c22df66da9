/*
 * Accepts only directory entries whose name equals expectedName exactly, with a case-sensitive
 * match that ignores the directory argument.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class NameMatchFilter implements FilenameFilter {
    public final String expectedName;

    public NameMatchFilter(String expectedName) {
        this.expectedName = expectedName;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        return name.equals(this.expectedName);
    }
}
