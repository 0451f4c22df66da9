/*
 * Writes a TranslationRequest as two fields, source language and target language, through a
 * ValueWriter. The field descriptors are built once in the static block.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class TranslationRequestEncoder implements ObjectEncoder {
    public static final TranslationRequestEncoder INSTANCE = new TranslationRequestEncoder();
    public static final FieldSpec SOURCE_LANGUAGE;
    public static final FieldSpec TARGET_LANGUAGE;

    static {
        // Each descriptor carries a Protobuf-keyed property map with its own NullableFactory
        // argument: 1 for the source field and 2 for the target field.
        HashMap sourceProperties = Chains.mapOf(Protobuf.class, new NullableFactory(1));
        SOURCE_LANGUAGE = new FieldSpec("sourceLanguage", Chains.build(sourceProperties));
        HashMap targetProperties = Chains.mapOf(Protobuf.class, new NullableFactory(2));
        TARGET_LANGUAGE = new FieldSpec("targetLanguage", Chains.build(targetProperties));
    }

    @Override
    public final void accept(Object value, Object context) throws IOException {
        // value must be a TranslationRequest and context a ValueWriter, or the cast fails. Source is
        // written before target.
        TranslationRequest translationRequest = (TranslationRequest) value;
        ValueWriter valueWriter = (ValueWriter) context;
        // The language values are passed as they are, so a null language reaches the writer
        // unchanged.
        valueWriter.add(SOURCE_LANGUAGE, translationRequest.sourceLanguage);
        valueWriter.add(TARGET_LANGUAGE, translationRequest.targetLanguage);
    }
}
