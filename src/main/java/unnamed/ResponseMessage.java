/*
 * A lite message with four int fields, two nested FieldMessage fields and an item list. It is made
 * either from a ResponseBuilder or read from a CodedInput with an extension lookup.
 * DEFAULT_INSTANCE and PARSER are static fields that every instance shares.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/** kotlin-reflect metadata message that ResponseBuilder builds (ValueParameter-like; which one is unsure). */
public final class ResponseMessage extends LiteMessage {
    public static ResponseMessage DEFAULT_INSTANCE;
    public static MessageParser PARSER;
    public int bitField0;
    public int firstValue;
    public int secondValue;
    public FieldMessage firstMessage;
    public int thirdValue;
    public FieldMessage secondMessage;
    public int fourthValue;
    public List itemList;
    public ExtraMessage unknownFields;
    public ByteData baseUnknownFields;

    public ResponseMessage(CodedInput input, ExtensionLookup extensionRegistry) throws IOException {
        throw new UnsupportedOperationException();
    }

    public ResponseMessage(ResponseBuilder builder) {
    }
}
