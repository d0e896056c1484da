/*
 * Describes a type parameter: its index, upper bounds, variance, visibility, reification,
 * referenced type and whether its bound is nullable.
 */
package app.core;

import java.util.List;

public interface TypeParameterInfo extends TypeVariableBase, KTypeParameterBase {

    TypeParameterInfo getBaseType();

    int getIndex();

    List getUpperBounds();

    TypeReference getReferencedType();

    boolean isReified();

    @Override
    Visibility getVisibility();

    Variance getVariance();

    boolean isNullableBound();
}
