/*
 * Kotlin function reference to File.isFile with one argument, usable wherever a Function1 is
 * expected; invoke casts its argument to File and returns the boxed check result.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class FileIsFileReference extends FunctionReferenceImpl implements Function1 {
    public static final FileIsFileReference IS_FILE = new FileIsFileReference(1, File.class, "isFile", "isFile()Z", 0);

    public FileIsFileReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        File file = (File) p0;
        return file.isFile();
    }
}
