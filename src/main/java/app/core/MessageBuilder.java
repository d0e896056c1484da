/*
 * Builds NestedMessage instances by setting fields, merging other messages in, and parsing input.
 * One bitField records which fields were set and whether each of the two lists is a mutable copy
 * owned by this builder. buildPartial turns that record into the message's bitField0 and freezes
 * the lists. mergeFields goes the other way: it copies set fields in from a message, and copies a
 * list before its first append. build, clone and both mergeFrom overloads are thin layers over
 * these two methods.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends AbstractMessageBuilder {
    /**
     * Bit 1 marks items as a mutable ArrayList owned by this builder, and bit 16384 does the same
     * for entries; bits 2 through 8192 mark, in order, that enabled, index, child, width, height,
     * padding, margin, parent, secondChild, weight, thirdChild, extent and total were set.
     */
    public int bitField;
    public boolean enabled;
    public int extent;
    public List entries;
    public NestedMessage child;
    public NestedMessage secondChild;
    public NestedMessage thirdChild;
    public List items;
    public int total;
    public int height;
    public int width;
    public int weight;
    public int index;
    public int padding;
    public int margin;
    public int parent;

    /**
     * Starts with bitField zero, both lists empty, and all three children set to the default
     * instance, so mergeFields can test isEmpty and identity with the default without null checks.
     */
    public static MessageBuilder create() {
        MessageBuilder toBuilder = new MessageBuilder();
        List emptyList = Collections.emptyList();
        toBuilder.items = emptyList;
        NestedMessage defaultInstance = NestedMessage.DEFAULT_INSTANCE;
        toBuilder.child = defaultInstance;
        toBuilder.secondChild = defaultInstance;
        toBuilder.thirdChild = defaultInstance;
        toBuilder.entries = emptyList;
        return toBuilder;
    }

    /**
     * Copies every field into a new message whatever its bit, and shifts each presence bit down
     * one place because the message keeps no ownership bit; for example bitField 1|2|8 = 11
     * freezes items, leaves 10, and yields resultBits 1|4 = 5.
     */
    public final NestedMessage buildPartial() {
        NestedMessage result = new NestedMessage(this);
        int bitField = this.bitField;
        int resultBits = 1;
        // Wrapping the list and clearing bit 1 hands it to the message, so a later append in
        // mergeFields copies it first instead of changing the built message's list.
        if ((bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            bitField &= -2;
            this.bitField = bitField;
        }
        result.items = this.items;
        // resultBits starts with bit 1 set and drops it here when enabled was never set; every
        // later bit is only ORed in.
        if ((bitField & 2) != 2) {
            resultBits = 0;
        }
        boolean enabled = this.enabled;
        result.flagEnabled = enabled;
        if ((bitField & 4) == 4) {
            resultBits |= 2;
        }
        int index = this.index;
        result.count = index;
        if ((bitField & 8) == 8) {
            resultBits |= 4;
        }
        NestedMessage child = this.child;
        result.firstMessage = child;
        if ((bitField & 16) == 16) {
            resultBits |= 8;
        }
        int width = this.width;
        result.width = width;
        if ((bitField & 32) == 32) {
            resultBits |= 16;
        }
        int height = this.height;
        result.height = height;
        if ((bitField & 64) == 64) {
            resultBits |= 32;
        }
        int padding = this.padding;
        result.padding = padding;
        if ((bitField & 128) == 128) {
            resultBits |= 64;
        }
        int margin = this.margin;
        result.margin = margin;
        if ((bitField & 256) == 256) {
            resultBits |= 128;
        }
        int parent = this.parent;
        result.parent = parent;
        if ((bitField & 512) == 512) {
            resultBits |= 256;
        }
        NestedMessage secondChild = this.secondChild;
        result.secondMessage = secondChild;
        if ((bitField & 1024) == 1024) {
            resultBits |= 512;
        }
        int weight = this.weight;
        result.weight = weight;
        if ((bitField & 2048) == 2048) {
            resultBits |= 1024;
        }
        NestedMessage thirdChild = this.thirdChild;
        result.thirdMessage = thirdChild;
        if ((bitField & 4096) == 4096) {
            resultBits |= 2048;
        }
        int extent = this.extent;
        result.extent = extent;
        if ((bitField & 8192) == 8192) {
            resultBits |= 4096;
        }
        int total = this.total;
        result.total = total;
        // Same hand-over for entries; only this.bitField is cleared, as the local copy is not read
        // again.
        if ((bitField & 16384) == 16384) {
            this.entries = Collections.unmodifiableList(this.entries);
            this.bitField &= -16385;
        }
        result.extensionItems = this.entries;
        result.bitField0 = resultBits;
        return result;
    }

    /**
     * The lists are frozen by buildPartial even when the message fails isInitialized and the
     * exception is thrown.
     */
    @Override
    public final ProtoMessage build() {
        NestedMessage buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw new MessageNotInitializedException();
    }

    /**
     * The fresh builder's empty lists take the snapshot's frozen lists by reference, and
     * copy-on-append keeps the two builders from changing each other's lists.
     */
    @Override
    public final Object clone() {
        Object create = create();
        MessageBuilder messageBuilder = (MessageBuilder) create;
        messageBuilder.mergeFields(buildPartial());
        return (MessageBuilder) create;
    }

    /**
     * Scalars whose bit is set in other.bitField0 overwrite this builder's values, lists are
     * appended, and a child is merged recursively only when this builder already holds a
     * non-default one; otherwise other's child replaces it.
     */
    public final MessageBuilder mergeFields(NestedMessage other) {
        NestedMessage defaultInstance = NestedMessage.DEFAULT_INSTANCE;
        if (other == defaultInstance) {
            return this;
        }
        if (!other.items.isEmpty()) {
            // An empty list here is replaced by other's list itself, with ownership cleared, so
            // nothing is copied unless something is appended later.
            if (this.items.isEmpty()) {
                this.items = other.items;
                this.bitField &= -2;
            } else {
                // Copy before the first append, because the current list may be shared with a
                // built message or another builder.
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }
                this.items.addAll(other.items);
            }
        }
        int otherBits = other.bitField0;
        if ((otherBits & 1) == 1) {
            boolean enabled = other.flagEnabled;
            this.bitField |= 2;
            this.enabled = enabled;
        }
        if ((otherBits & 2) == 2) {
            int count = other.count;
            this.bitField |= 4;
            this.index = count;
        }
        // Message bit 4 maps to builder bit 8; when both sides hold a real child, the two are
        // merged field by field through a temporary builder.
        if ((otherBits & 4) == 4) {
            NestedMessage otherChild = other.firstMessage;
            NestedMessage child = this.child;
            if ((this.bitField & 8) != 8 || child == defaultInstance) {
                this.child = otherChild;
            } else {
                MessageBuilder childBuilder = NestedMessage.toBuilder(child);
                childBuilder.mergeFields(otherChild);
                this.child = childBuilder.buildPartial();
            }
            this.bitField |= 8;
        }
        if ((other.bitField0 & 8) == 8) {
            int width = other.width;
            this.bitField |= 16;
            this.width = width;
        }
        if (other.hasExtensionLimit()) {
            int height = other.height;
            this.bitField |= 32;
            this.height = height;
        }
        otherBits = other.bitField0;
        if ((otherBits & 32) == 32) {
            int padding = other.padding;
            this.bitField |= 64;
            this.padding = padding;
        }
        if ((otherBits & 64) == 64) {
            int margin = other.margin;
            this.bitField |= 128;
            this.margin = margin;
        }
        if ((otherBits & 128) == 128) {
            int parent = other.parent;
            this.bitField |= 256;
            this.parent = parent;
        }
        if ((otherBits & 256) == 256) {
            NestedMessage otherSecondChild = other.secondMessage;
            NestedMessage secondChild = this.secondChild;
            if ((this.bitField & 512) != 512 || secondChild == defaultInstance) {
                this.secondChild = otherSecondChild;
            } else {
                MessageBuilder secondChildBuilder = NestedMessage.toBuilder(secondChild);
                secondChildBuilder.mergeFields(otherSecondChild);
                this.secondChild = secondChildBuilder.buildPartial();
            }
            this.bitField |= 512;
        }
        otherBits = other.bitField0;
        if ((otherBits & 512) == 512) {
            int weight = other.weight;
            this.bitField |= 1024;
            this.weight = weight;
        }
        if ((otherBits & 1024) == 1024) {
            NestedMessage otherThirdChild = other.thirdMessage;
            NestedMessage thirdChild = this.thirdChild;
            if ((this.bitField & 2048) != 2048 || thirdChild == defaultInstance) {
                this.thirdChild = otherThirdChild;
            } else {
                MessageBuilder thirdChildBuilder = NestedMessage.toBuilder(thirdChild);
                thirdChildBuilder.mergeFields(otherThirdChild);
                this.thirdChild = thirdChildBuilder.buildPartial();
            }
            this.bitField |= 2048;
        }
        otherBits = other.bitField0;
        if ((otherBits & 2048) == 2048) {
            int extent = other.extent;
            this.bitField |= 4096;
            this.extent = extent;
        }
        if ((otherBits & 4096) == 4096) {
            int total = other.total;
            this.bitField |= 8192;
            this.total = total;
        }
        // Same share-or-copy rule as items, with ownership bit 16384.
        if (!other.extensionItems.isEmpty()) {
            if (this.entries.isEmpty()) {
                this.entries = other.extensionItems;
                this.bitField &= -16385;
            } else {
                if ((this.bitField & 16384) != 16384) {
                    this.entries = new ArrayList(this.entries);
                    this.bitField |= 16384;
                }
                this.entries.addAll(other.extensionItems);
            }
        }
        mergeExtensionFields(other);
        // Unknown fields are concatenated, so those from both sides are kept.
        unknownFields = unknownFields.concat(other.unknownFields);
        return this;
    }

    /**
     * If parsing fails with InvalidMessageException, the partial message it carries is merged
     * before the exception goes on, so fields read before the failure stay in this builder.
     */
    @Override
    public final BaseMessageBuilder mergeFrom(CodedReader input, ExtensionLookup extensionLookup) {
        try {
            NestedMessage partial = null;
            NestedMessage parsed;
            try {
                try {
                    // Keeps the catch clause below valid for a checked exception.
                    if (false) {
                        throw (InvalidMessageException) null;
                    }
                    NestedMessage.PARSER.getClass();
                    parsed = new NestedMessage(input, extensionLookup);
                } catch (InvalidMessageException e) {
                    partial = (NestedMessage) e.partialMessage;
                    throw e;
                }
            } catch (Throwable failure) {
                // Keep whatever was read before the failure.
                if (partial != null) {
                    mergeFields(partial);
                }
                throw failure;
            }
            mergeFields(parsed);
            return this;
        } catch (Throwable thrown) {
            // Passes through rethrow unchanged, so checked parsing exceptions reach the caller
            // without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Casts without checking the type, so a message of any other class fails with
     * ClassCastException.
     */
    @Override
    public final BaseMessageBuilder mergeFrom(GeneratedMessageBase message) {
        mergeFields((NestedMessage) message);
        return this;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
