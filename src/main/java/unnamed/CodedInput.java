/*
 * Abstract protobuf wire reader for tags, int32 values and nested messages built by a parser. It
 * can also skip a field by its tag, taking an output for the skipped data.
 */
package unnamed;

import java.io.IOException;

/** protobuf-lite CodedInputStream (kotlin-reflect's shaded copy). */
public abstract class CodedInput {
    public abstract int readTag() throws IOException;

    public abstract int readInt32() throws IOException;

    public abstract ProtoMessage readMessage(MessageParser parser, ExtensionLookup extensionRegistry) throws IOException;

    public abstract boolean skipField(int tag, CodedOutput output) throws IOException;
}
