/*
 * Represents a protocol buffer message with thirteen optional scalar or nested fields, two
 * repeated message lists and extensions, and supports parsing, size computation and serialization.
 * The parsing constructor reads tags from a CodedInput, fills fields, sets presence bits in
 * bitField0 and collects unrecognised fields into unknownFields. getSerializedSize and writeTo
 * walk the same fields in the same order, each guarded by the same presence bit, so the computed
 * size matches the bytes written. Size and initialization results are cached in fields that
 * nothing here resets, so changing a field after the message has been measured or checked leaves
 * stale cached answers.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientMessage extends GeneratedMessageBase {
    public static final MessageParser PARSER = new MessageParser((byte) 22);
    /**
     * Shared default instance. The static block resets it, after which its nested message fields
     * point back to the instance itself.
     */
    public static final ClientMessage DEFAULT_INSTANCE = new ClientMessage();
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    public byte memoizedIsInitialized;
    /**
     * Cached serialized byte count, -1 until getSerializedSize first runs.
     */
    public int memoizedSerializedSize;
    public final UnknownFieldSet unknownFields;
    public List extensionItems;
    /**
     * Presence bits, which do not follow field-number order: 1 flagEnabled (field 3), 2 count (4),
     * 4 firstMessage (5), 8 lengthA (8), 16 valueM (6), 32 valueN (7), 64 valueO (9), 128 valueP
     * (12), 256 secondMessage (10), 512 valueR (11), 1024 thirdMessage (13), 2048 valueT (14),
     * 4096 valueU (1).
     */
    public int bitField0;
    public int valueT;
    public ClientMessage thirdMessage;
    public int valueP;
    public int valueR;
    public ClientMessage secondMessage;
    public int valueO;
    public int lengthA;
    public int valueN;
    public int valueM;
    public ClientMessage firstMessage;
    public int count;
    public boolean flagEnabled;
    public List items;
    public int valueU;

    static {
        // This runs after DEFAULT_INSTANCE has been assigned, so resetFields sets the default
        // instance's three nested message fields to the instance itself rather than to null.
        DEFAULT_INSTANCE.resetFields();
    }

    public ClientMessage(MessageBuilder messageBuilder) {
        super(messageBuilder);
        // Both caches start unset, and the unknown fields are taken from the builder.
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = messageBuilder.unknownFields;
    }

    public ClientMessage() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    /**
     * Creates a builder and merges every set field of the given message into it. The parser uses
     * this when a nested message field arrives more than once.
     */
    public static MessageBuilder toBuilder(ClientMessage clientMessage) {
        MessageBuilder builder = MessageBuilder.create();
        builder.mergeFields(clientMessage);
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        // Returns the cached answer when one is known. Otherwise it checks child items, present
        // nested messages, extension items and extensions in turn, caching 0 at the first failure
        // or 1 once all of them pass.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ChildMessage) this.items.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        // Nested messages are checked only when their presence bit is set, because an unset field
        // holds the default instance.
        if ((this.bitField0 & 4) == 4 && !this.firstMessage.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        if ((this.bitField0 & 256) == 256 && !this.secondMessage.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        if ((this.bitField0 & 1024) == 1024 && !this.thirdMessage.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        for (int i = 0; i < this.extensionItems.size(); i++) {
            if (!((StubMessage) this.extensionItems.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        int serializedSize;
        // Returns the cached size when one is present. Otherwise it adds the tag-plus-value size
        // of each present field in writeTo's order, then the extension and unknown-field bytes,
        // and caches the total.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        if ((this.bitField0 & 4096) == 4096) {
            serializedSize = CodedOutput.computeInt32Size(1, this.valueU) + 0;
        } else {
            serializedSize = 0;
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            serializedSize += CodedOutput.computeMessageSize(2, (MessageLite) this.items.get(i2));
        }
        if ((this.bitField0 & 1) == 1) {
            // A boolean is a one-byte varint, so the cost is the tag size plus 1. For field 3 the
            // tag is 24, which fits in one byte, giving 2 bytes.
            serializedSize += CodedOutput.computeTagSize(3) + 1;
        }
        if ((this.bitField0 & 2) == 2) {
            serializedSize += CodedOutput.computeInt32Size(4, this.count);
        }
        if ((this.bitField0 & 4) == 4) {
            serializedSize += CodedOutput.computeMessageSize(5, this.firstMessage);
        }
        if ((this.bitField0 & 16) == 16) {
            serializedSize += CodedOutput.computeInt32Size(6, this.valueM);
        }
        if ((this.bitField0 & 32) == 32) {
            serializedSize += CodedOutput.computeInt32Size(7, this.valueN);
        }
        if ((this.bitField0 & 8) == 8) {
            serializedSize += CodedOutput.computeInt32Size(8, this.lengthA);
        }
        if ((this.bitField0 & 64) == 64) {
            serializedSize += CodedOutput.computeInt32Size(9, this.valueO);
        }
        if ((this.bitField0 & 256) == 256) {
            serializedSize += CodedOutput.computeMessageSize(10, this.secondMessage);
        }
        if ((this.bitField0 & 512) == 512) {
            serializedSize += CodedOutput.computeInt32Size(11, this.valueR);
        }
        if ((this.bitField0 & 128) == 128) {
            serializedSize += CodedOutput.computeInt32Size(12, this.valueP);
        }
        if ((this.bitField0 & 1024) == 1024) {
            serializedSize += CodedOutput.computeMessageSize(13, this.thirdMessage);
        }
        if ((this.bitField0 & 2048) == 2048) {
            serializedSize += CodedOutput.computeInt32Size(14, this.valueT);
        }
        for (int i3 = 0; i3 < this.extensionItems.size(); i3++) {
            // Field 100 has tag 802 (100 × 8 + 2), which needs two varint bytes, so each entry
            // costs two tag bytes plus its length prefix and body.
            serializedSize += CodedOutput.computeMessageSize(100, (MessageLite) this.extensionItems.get(i3));
        }
        int size = extensionsSerializedSize() + serializedSize;
        return this.memoizedSerializedSize = size + this.unknownFields.size();
    }

    @Override
    public final MessageBuilderLite newBuilderForType() {
        return MessageBuilder.create();
    }

    @Override
    public final MessageBuilderLite toBuilder() {
        return toBuilder(this);
    }

    @Override
    public final void writeTo(CodedOutput codedOutput) {
        // Called only to fill memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        ExtensionWriter extensionWriter = new ExtensionWriter(this);
        if ((this.bitField0 & 4096) == 4096) {
            codedOutput.writeInt32(1, this.valueU);
        }
        for (int i = 0; i < this.items.size(); i++) {
            codedOutput.writeMessage(2, (MessageLite) this.items.get(i));
        }
        if ((this.bitField0 & 1) == 1) {
            boolean z = this.flagEnabled;
            // The boolean is written as tag 3 with varint wire type 0, followed by a raw 1 or 0,
            // which matches the single value byte counted in getSerializedSize.
            codedOutput.writeTag(3, 0);
            codedOutput.writeRawVarint32(z ? 1 : 0);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutput.writeInt32(4, this.count);
        }
        if ((this.bitField0 & 4) == 4) {
            codedOutput.writeMessage(5, this.firstMessage);
        }
        if ((this.bitField0 & 16) == 16) {
            codedOutput.writeInt32(6, this.valueM);
        }
        if ((this.bitField0 & 32) == 32) {
            codedOutput.writeInt32(7, this.valueN);
        }
        if ((this.bitField0 & 8) == 8) {
            codedOutput.writeInt32(8, this.lengthA);
        }
        if ((this.bitField0 & 64) == 64) {
            codedOutput.writeInt32(9, this.valueO);
        }
        if ((this.bitField0 & 256) == 256) {
            codedOutput.writeMessage(10, this.secondMessage);
        }
        if ((this.bitField0 & 512) == 512) {
            codedOutput.writeInt32(11, this.valueR);
        }
        if ((this.bitField0 & 128) == 128) {
            codedOutput.writeInt32(12, this.valueP);
        }
        if ((this.bitField0 & 1024) == 1024) {
            codedOutput.writeMessage(13, this.thirdMessage);
        }
        if ((this.bitField0 & 2048) == 2048) {
            codedOutput.writeInt32(14, this.valueT);
        }
        for (int i2 = 0; i2 < this.extensionItems.size(); i2++) {
            codedOutput.writeMessage(100, (MessageLite) this.extensionItems.get(i2));
        }
        // The extension writer is given the limit 200 here, so its extensions follow the regular
        // fields and field 100.
        extensionWriter.writeUntil(200, codedOutput);
        // Unknown fields go last, as the raw bytes the parser captured.
        codedOutput.writeRawBytes(this.unknownFields);
    }

    public final boolean hasExtensionLimit() {
        // Bit 16 is the presence bit the parser sets with valueM (field 6), so this reports
        // whether valueM was present.
        return (this.bitField0 & 16) == 16;
    }

    public final void resetFields() {
        // Restores the defaults: zero, false, the default instance for nested messages, and the
        // shared immutable empty list for both repeated fields. Because that list cannot be
        // modified, the parser must replace it before adding to it, and mutableBits tracks when
        // that has happened.
        List list = Collections.EMPTY_LIST;
        this.items = list;
        this.flagEnabled = false;
        this.count = 0;
        this.firstMessage = DEFAULT_INSTANCE;
        this.lengthA = 0;
        this.valueM = 0;
        this.valueN = 0;
        this.valueO = 0;
        this.valueP = 0;
        this.secondMessage = DEFAULT_INSTANCE;
        this.valueR = 0;
        this.thirdMessage = DEFAULT_INSTANCE;
        this.valueT = 0;
        this.valueU = 0;
        this.extensionItems = list;
    }

    public ClientMessage(CodedInput input, ExtensionRegistry extensionRegistry) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        resetFields();
        FieldWriter fieldWriter = new FieldWriter((byte) 0);
        // Unknown fields are re-encoded into fieldWriter through this output and become the
        // unknownFields set once parsing stops.
        CodedOutput unknownFieldsOutput = CodedOutput.newInstance(fieldWriter, 1);
        // Records which repeated lists have been swapped from the shared empty list to a fresh
        // ArrayList: bit 1 for items and bit 16384 for extensionItems.
        int mutableBits = 0;
        boolean done = false;
        while (!done) {
            try {
                try {
                    try {
                        int tag = input.readTag();
                        MessageParser messageParser = PARSER;
                        // Each tag is the field number times 8 plus the wire type, so 8 is field 1
                        // as a varint and 42 is field 5 as a length-delimited message.
                        switch (tag) {
                            case 0:
                                // Tag 0 means the input holds no more fields.
                                done = true;
                                break;
                            case 8:
                                this.bitField0 |= 4096;
                                this.valueU = input.readInt32();
                                break;
                            case 18:
                                // The first item replaces the immutable empty list with an
                                // ArrayList, and later items reuse that list.
                                if ((mutableBits & 1) != 1) {
                                    this.items = new ArrayList();
                                    mutableBits |= 1;
                                }
                                this.items.add(input.readMessage(ChildMessage.PARSER, extensionRegistry));
                                break;
                            case 24:
                                this.bitField0 |= 1;
                                // Any nonzero varint counts as true. Reading all 64 bits also
                                // accepts values longer than 32 bits.
                                this.flagEnabled = input.readRawVarint64() != 0;
                                break;
                            case 32:
                                this.bitField0 |= 2;
                                this.count = input.readInt32();
                                break;
                            case 42:
                                MessageBuilder firstBuilder = null;
                                // If field 5 was already seen, the new occurrence is merged into
                                // the earlier one through a builder instead of replacing it,
                                // following protobuf's rule that repeated occurrences of a
                                // singular message field merge.
                                if ((this.bitField0 & 4) == 4) {
                                    ClientMessage currentFirst = this.firstMessage;
                                    // getClass throws a NullPointerException if the field is null.
                                    currentFirst.getClass();
                                    firstBuilder = toBuilder(currentFirst);
                                }
                                ClientMessage parsedFirst = (ClientMessage) input.readMessage(messageParser, extensionRegistry);
                                this.firstMessage = parsedFirst;
                                if (firstBuilder != null) {
                                    firstBuilder.mergeFields(parsedFirst);
                                    this.firstMessage = firstBuilder.buildPartial();
                                }
                                // The presence bit is set only after reading, so the merge check
                                // above sees earlier occurrences only.
                                this.bitField0 |= 4;
                                break;
                            case 48:
                                this.bitField0 |= 16;
                                this.valueM = input.readInt32();
                                break;
                            case 56:
                                this.bitField0 |= 32;
                                this.valueN = input.readInt32();
                                break;
                            case 64:
                                this.bitField0 |= 8;
                                this.lengthA = input.readInt32();
                                break;
                            case 72:
                                this.bitField0 |= 64;
                                this.valueO = input.readInt32();
                                break;
                            case 82:
                                MessageBuilder secondBuilder = null;
                                if ((this.bitField0 & 256) == 256) {
                                    ClientMessage currentSecond = this.secondMessage;
                                    currentSecond.getClass();
                                    secondBuilder = toBuilder(currentSecond);
                                }
                                ClientMessage parsedSecond = (ClientMessage) input.readMessage(messageParser, extensionRegistry);
                                this.secondMessage = parsedSecond;
                                if (secondBuilder != null) {
                                    secondBuilder.mergeFields(parsedSecond);
                                    this.secondMessage = secondBuilder.buildPartial();
                                }
                                this.bitField0 |= 256;
                                break;
                            case 88:
                                this.bitField0 |= 512;
                                this.valueR = input.readInt32();
                                break;
                            case 96:
                                this.bitField0 |= 128;
                                this.valueP = input.readInt32();
                                break;
                            case 106:
                                MessageBuilder thirdBuilder = null;
                                if ((this.bitField0 & 1024) == 1024) {
                                    ClientMessage currentThird = this.thirdMessage;
                                    currentThird.getClass();
                                    thirdBuilder = toBuilder(currentThird);
                                }
                                ClientMessage parsedThird = (ClientMessage) input.readMessage(messageParser, extensionRegistry);
                                this.thirdMessage = parsedThird;
                                if (thirdBuilder != null) {
                                    thirdBuilder.mergeFields(parsedThird);
                                    this.thirdMessage = thirdBuilder.buildPartial();
                                }
                                this.bitField0 |= 1024;
                                break;
                            case 112:
                                this.bitField0 |= 2048;
                                this.valueT = input.readInt32();
                                break;
                            // 802 is field 100 with wire type 2 (100 × 8 + 2).
                            case 802:
                                if ((mutableBits & 16384) != 16384) {
                                    this.extensionItems = new ArrayList();
                                    mutableBits |= 16384;
                                }
                                this.extensionItems.add(input.readMessage(StubMessage.PARSER, extensionRegistry));
                                break;
                            default:
                                // Copies the unrecognised field into unknownFieldsOutput. A false
                                // result ends the loop, just as tag 0 does.
                                if (!parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidProtocolException e) {
                        // The partially parsed message is attached so that callers can see what
                        // was read before the failure.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException ioException) {
                        // Other I/O errors are wrapped in a protocol exception that carries the
                        // same message and the partial message.
                        InvalidProtocolException invalidProtocolException = new InvalidProtocolException(ioException.getMessage());
                        invalidProtocolException.unfinishedMessage = this;
                        throw invalidProtocolException;
                    }
                } catch (Throwable th) {
                    // On any failure the same finishing steps as a normal end run before the
                    // rethrow, so the partial message attached to the exception has frozen lists
                    // and its unknown fields recorded.
                    if ((mutableBits & 1) == 1) {
                        this.items = Collections.unmodifiableList(this.items);
                    }
                    if ((mutableBits & 16384) == 16384) {
                        this.extensionItems = Collections.unmodifiableList(this.extensionItems);
                    }
                    try {
                        unknownFieldsOutput.flush();
                    } catch (IOException ignored) {
                    } finally {
                        // The finally block assigns unknownFields even when flush fails.
                        this.unknownFields = fieldWriter.toUnknownFieldSet();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            } catch (Throwable outer) {
                throw rethrow(outer);
            }
        }
        // Freezes only the lists the parser filled. Lists never touched stay as the shared empty
        // list.
        if ((mutableBits & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
        }
        if ((mutableBits & 16384) == 16384) {
            this.extensionItems = Collections.unmodifiableList(this.extensionItems);
        }
        try {
            unknownFieldsOutput.flush();
        } catch (IOException ignored) {
        } finally {
            this.unknownFields = fieldWriter.toUnknownFieldSet();
        }
        // Extensions are made immutable last, after the lists and unknown fields are settled.
        makeExtensionsImmutable();
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
