/*
 * Builds an annotation model for a Deprecated annotation. It has a message argument, a nested
 * ReplaceWith annotation holding an expression and a lazily supplied imports value, and a level
 * argument that points to an enum entry. The KeyName constants are the argument names used as map
 * keys.
 */
package app.core;

import java.util.Map;

public abstract class DeprecatedAnnotations {
    public static final KeyName messageKey = KeyName.identifier("message");
    public static final KeyName replaceWithKey = KeyName.identifier("replaceWith");
    public static final KeyName levelKey = KeyName.identifier("level");
    public static final KeyName expressionKey = KeyName.identifier("expression");
    public static final KeyName importsKey = KeyName.identifier("imports");

    /**
     * str is the message and str2 the replacement expression. str3 names the entry of the
     * deprecation-level enum.
     */
    public static final DeprecatedAnnotation createDeprecatedAnnotation(AnnotationTarget annotationTarget, String str, String str2, String str3) {
        // The imports value is wrapped in LazyValue, so it is built from the annotation target
        // only when it is needed.
        Map replaceWithArguments = PairMaps.toMap(new KeyValuePair[]{new KeyValuePair(expressionKey, new StringValue(str2)), new KeyValuePair(importsKey, new LazyValue(EmptyValues.INSTANCE, new AnnotationValueSource(annotationTarget, (byte) 0)))});
        DeprecatedAnnotation deprecatedAnnotation = new DeprecatedAnnotation(annotationTarget, AnnotationFields.replaceWith, replaceWithArguments);
        QualifiedName levelName = AnnotationFields.deprecationLevel;
        // The level's enum class reference is built from the parent and short name of
        // AnnotationFields.deprecationLevel.
        Map deprecatedArguments = PairMaps.toMap(new KeyValuePair[]{new KeyValuePair(messageKey, new StringValue(str)), new KeyValuePair(replaceWithKey, new ElevationHolder((Object) deprecatedAnnotation)), new KeyValuePair(levelKey, new EnumValue(new QualifiedClassRef(levelName.parent(), levelName.path.shortName()), KeyName.identifier(str3)))});
        return new DeprecatedAnnotation(annotationTarget, AnnotationFields.deprecated, deprecatedArguments);
    }
}
