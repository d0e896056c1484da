/*
 * Describes the JSON object type to the serialization framework as a non-nullable, non-inline map
 * with two elements. Lookups by name, index and descriptor go to valueDescriptor, which pairs the
 * string descriptor with the JSON element descriptor. Annotation and optional queries also call it
 * but then return fixed answers.
 */
package app.core;

import java.util.List;

public final class JsonObjectDescriptor implements SerialDescriptor {
    public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
    public static final String serialName = "kotlinx.serialization.json.JsonObject";
    public final PrimitiveDescriptor valueDescriptor;

    public JsonObjectDescriptor() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        JsonElementSerializer jsonElementSerializer = JsonSerializers.ELEMENT;
        StringSerializer keySerializer = StringSerializer.INSTANCE;
        this.valueDescriptor = new PrimitiveDescriptor(stringSerializer.descriptor, jsonElementSerializer.getDescriptor());
    }

    @Override
    public final SerialKindType getKind() {
        return SerialKind.MAP;
    }

    @Override
    public final String getSerialName() {
        return serialName;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String str) {
        // getClass rejects a null name with a NullPointerException before the lookup is delegated.
        str.getClass();
        return valueDescriptor.getElementIndex(str);
    }

    @Override
    public final int getElementsCount() {
        // A map descriptor exposes two elements. getElementName only turns the index into text, so
        // 0 becomes "0".
        return 2;
    }

    @Override
    public final String getElementName(int i) {
        return String.valueOf(i);
    }

    @Override
    public final List getElementAnnotations(int i) {
        valueDescriptor.getElementAnnotations(i);
        // The delegate's result is ignored, and the answer is always an empty list.
        return EmptyList.INSTANCE;
    }

    @Override
    public final List getAnnotations() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        return valueDescriptor.getElementDescriptor(i);
    }

    @Override
    public final boolean isElementOptional(int i) {
        valueDescriptor.isElementOptional(i);
        return false;
    }

    @Override
    public final boolean isInline() {
        return false;
    }
}
