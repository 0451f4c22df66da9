package unnamed;

import java.io.File;
import java.util.Comparator;

/** Comparator lambdas merged into one class; kind chooses the ordering. */
public final class FileComparator implements Comparator {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 10:
                // Pending error reports: by file name (the submission id), ascending.
                return ((File) a).getName().compareTo(((File) b).getName());
            case 15:
                // Finished LiteRT-LM optimizations: most recently modified first.
                return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
            case 17:
                // Chat models: the highest provisional quality score first.
                return Integer.compare(((ProviderModel) b).provisionalQualityScore, ((ProviderModel) a).provisionalQualityScore);
            default:
                Errors.unreachable();
                return 0;
        }
    }
}
