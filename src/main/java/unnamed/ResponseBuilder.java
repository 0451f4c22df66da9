/*
 * Accumulates the fields of a ResponseMessage and builds it, in the style of a protocol-buffer
 * lite builder. Presence is tracked in bitField0. Bits 1 through 32 mark the six scalar and nested
 * fields, bit 64 marks that itemList is a private mutable copy, and bit 128 marks that
 * unknownFields was set. buildPartial copies the state into a new message and renumbers builder
 * bit 128 to message bit 64, and mergeFrom(ResponseMessage) reverses that mapping. Parsing, clone
 * and the generic mergeFrom all go through the typed mergeFrom, so the field-merge rules live in
 * one place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResponseBuilder extends ExtendableMessageBuilder {
    public int bitField0;
    public int firstValue;
    public int secondValue;
    public FieldMessage firstMessage;
    public int thirdValue;
    public FieldMessage secondMessage;
    public int fourthValue;
    /**
     * Either shared with a message, or, while bit 64 is set, owned by this builder and safe to
     * append to.
     */
    public List itemList;
    public ExtraMessage unknownFields;

    /**
     * Starts both nested fields at FieldMessage.DEFAULT_INSTANCE and the list at the immutable
     * empty list, so merges can compare against these defaults by identity instead of checking for
     * null.
     */
    public static ResponseBuilder create() {
        ResponseBuilder builder = new ResponseBuilder();
        FieldMessage instance = FieldMessage.DEFAULT_INSTANCE;
        builder.firstMessage = instance;
        builder.secondMessage = instance;
        builder.itemList = Collections.EMPTY_LIST;
        builder.unknownFields = ExtraMessage.EMPTY;
        return builder;
    }

    @Override
    public final ProtoMessage build() {
        // buildPartial never checks required fields, so isInitialized decides here; on failure
        // buildPartial has still already frozen itemList.
        ResponseMessage result = this.buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        throw new MessageNotInitializedException();
    }

    @Override
    public final Object clone() {
        // Copies through a partial build and a merge rather than field by field. Because
        // buildPartial freezes this builder's itemList, the clone adopts that same unmodifiable
        // list and copies it only on its first append.
        ResponseBuilder builder = ResponseBuilder.create();
        builder.mergeFrom(this.buildPartial());
        return builder;
    }

    @Override
    public final AbstractBuilder mergeFrom(CodedInput input, ExtensionLookup extensionRegistry) {
        try {
            ResponseMessage unfinished = null;
            ResponseMessage parsed;
            try {
                try {
                    ResponseMessage.PARSER.getClass();
                    parsed = new ResponseMessage(input, extensionRegistry);
                } catch (InvalidMessageException e) {
                    // InvalidMessageException carries the partly parsed message, which is kept so
                    // the outer handler can merge what was read before rethrowing.
                    unfinished = (ResponseMessage) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable e) {
                // Keep whatever was read before the failure, then rethrow.
                if (unfinished != null) {
                    this.mergeFrom(unfinished);
                }
                throw e;
            }
            this.mergeFrom(parsed);
            return this;
        } catch (Throwable thrown) {
            // rethrow always throws; the throw statement only satisfies the compiler's rule that
            // the method must return or throw.
            throw rethrow(thrown);
        }
    }

    @Override
    public final AbstractBuilder mergeFrom(LiteMessage other) {
        // Casts without a check, so any other LiteMessage type fails with ClassCastException.
        ResponseMessage typedOther = (ResponseMessage) other;
        this.mergeFrom(typedOther);
        return this;
    }

    /**
     * Throws any Throwable unchanged, checked ones included, without wrapping: the cast to the
     * type parameter T is erased at runtime, and the compiler accepts T as declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final ResponseMessage buildPartial() {
        ResponseMessage message = new ResponseMessage(this);
        // copiedBits collects the message's presence bits; the values are copied whatever the
        // flags, and only presence depends on them.
        int copiedBits = 0;
        int flags = this.bitField0;
        if ((flags & 1) == 1) {
            copiedBits = 0 | 1;
        }
        message.firstValue = this.firstValue;
        if ((flags & 2) == 2) {
            copiedBits |= 2;
        }
        message.secondValue = this.secondValue;
        if ((flags & 4) == 4) {
            copiedBits |= 4;
        }
        message.firstMessage = this.firstMessage;
        if ((flags & 8) == 8) {
            copiedBits |= 8;
        }
        message.thirdValue = this.thirdValue;
        if ((flags & 16) == 16) {
            copiedBits |= 16;
        }
        message.secondMessage = this.secondMessage;
        if ((flags & 32) == 32) {
            copiedBits |= 32;
        }
        message.fourthValue = this.fourthValue;
        if ((flags & 64) == 64) {
            // Bit 64 means the list is a private mutable copy; it is wrapped read-only and the bit
            // is cleared, so message and builder share an immutable list and a later append copies
            // it first. For example, flags 69 become 5 after & -65.
            this.itemList = Collections.unmodifiableList(this.itemList);
            this.bitField0 = flags &= -65;
        }
        message.itemList = this.itemList;
        // Builder bit 128 (unknownFields set) becomes message bit 64, because the message uses bit
        // 64 for this field.
        if ((flags & 128) == 128) {
            copiedBits |= 64;
        }
        message.unknownFields = this.unknownFields;
        message.bitField0 = copiedBits;
        return message;
    }

    public final void mergeFrom(ResponseMessage other) {
        ResponseMessage responseMessage = other;
        // The identity check makes merging the default instance a no-op, skipping even the
        // extension and unknown-field merges.
        if (responseMessage == ResponseMessage.DEFAULT_INSTANCE) {
            return;
        }
        ResponseMessage responseMessage2 = other;
        int flags = responseMessage2.bitField0;
        if ((flags & 1) == 1) {
            int value = responseMessage2.firstValue;
            this.bitField0 = this.bitField0 | 1;
            this.firstValue = value;
        }
        int flags2 = responseMessage2.bitField0;
        if ((flags2 & 2) == 2) {
            int value = responseMessage2.secondValue;
            this.bitField0 = this.bitField0 | 2;
            this.secondValue = value;
        }
        int flags3 = responseMessage2.bitField0;
        if ((flags3 & 4) == 4) {
            FieldMessage otherMessage = responseMessage2.firstMessage;
            // A nested field is merged field by field only when this builder already holds a
            // non-default value; otherwise the incoming message replaces it.
            if ((this.bitField0 & 4) == 4 && this.firstMessage != FieldMessage.DEFAULT_INSTANCE) {
                FieldMessageBuilder builder = FieldMessage.toBuilder(this.firstMessage);
                builder.mergeFrom(otherMessage);
                this.firstMessage = builder.buildPartial();
            } else {
                this.firstMessage = otherMessage;
            }
            this.bitField0 = this.bitField0 | 4;
        }
        int flags4 = responseMessage2.bitField0;
        if ((flags4 & 8) == 8) {
            int value = responseMessage2.thirdValue;
            this.bitField0 = this.bitField0 | 8;
            this.thirdValue = value;
        }
        int flags5 = responseMessage2.bitField0;
        if ((flags5 & 16) == 16) {
            FieldMessage otherMessage = responseMessage2.secondMessage;
            if ((this.bitField0 & 16) == 16 && this.secondMessage != FieldMessage.DEFAULT_INSTANCE) {
                FieldMessageBuilder builder = FieldMessage.toBuilder(this.secondMessage);
                builder.mergeFrom(otherMessage);
                this.secondMessage = builder.buildPartial();
            } else {
                this.secondMessage = otherMessage;
            }
            this.bitField0 = this.bitField0 | 16;
        }
        int flags6 = responseMessage2.bitField0;
        if ((flags6 & 32) == 32) {
            int value = responseMessage2.fourthValue;
            this.bitField0 = this.bitField0 | 32;
            this.fourthValue = value;
        }
        List otherItems = responseMessage2.itemList;
        if (!otherItems.isEmpty()) {
            // An empty list is replaced by the other message's list itself, not a copy, so bit 64
            // is cleared to mark it as not owned.
            if (this.itemList.isEmpty()) {
                this.itemList = otherItems;
                this.bitField0 = this.bitField0 & -65;
            } else {
                // Copy on first write: a shared or unmodifiable list is copied into an ArrayList
                // once, and bit 64 stops later merges from copying it again.
                if ((this.bitField0 & 64) != 64) {
                    this.itemList = new ArrayList<Object>(this.itemList);
                    this.bitField0 = this.bitField0 | 64;
                }
                this.itemList.addAll(otherItems);
            }
        }
        int flags7 = responseMessage2.bitField0;
        // Message bit 64 maps back to builder bit 128 for unknownFields.
        if ((flags7 & 64) == 64) {
            ExtraMessage otherFields = responseMessage2.unknownFields;
            if ((this.bitField0 & 128) == 128 && this.unknownFields != ExtraMessage.EMPTY) {
                ExtraMessageBuilder builder = ExtraMessage.newBuilder(this.unknownFields);
                builder.merge(otherFields);
                this.unknownFields = builder.build();
            } else {
                this.unknownFields = otherFields;
            }
            this.bitField0 = this.bitField0 | 128;
        }
        // Extension fields and the base unknown fields are merged last, whatever the presence bits
        // say.
        this.mergeExtensionFields(responseMessage2);
        this.baseUnknownFields = this.baseUnknownFields.merge(responseMessage2.baseUnknownFields);
    }
}
