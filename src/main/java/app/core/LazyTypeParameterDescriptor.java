/*
 * Builds a type parameter descriptor from a type parameter declaration and a resolver context. The
 * parameter's name, variance and reified flag are resolved up front in the superclass call.
 * Annotations are held in a LazyAnnotations object backed by the context's storage. Upper bounds
 * are computed anew on every getUpperBounds call: the declared bounds are collected and each one
 * is resolved through the context's type resolver.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LazyTypeParameterDescriptor extends AbstractTypeParameterDescriptor {
    public final TypeParameterDeclaration declaration;
    public final LazyAnnotations annotations;
    /**
     * The context is kept so that getUpperBounds can still reach its type parameter resolver and
     * type resolver after construction.
     */
    public final LazyResolverContext source;

    public LazyTypeParameterDescriptor(LazyResolverContext context, TypeParameterDeclaration typeParameter, int i) {
        // Checked in the super call arguments, so a null storage or containing declaration fails
        // with its argument index, 0 or 1.
        super(i, DescriptorSources.DEFAULT, containingOf(context), storageOf(context),
                NameResolution.resolveName((NameSource) context.nameSource, typeParameter.rawName),
                varianceOf(typeParameter), typeParameter.reified);
        this.source = context;
        this.declaration = typeParameter;
        // storageOf is called again here, so the storage lookup and its null check run a second
        // time.
        this.annotations = new LazyAnnotations(storageOf(context), new DispatchingLambda(this, (byte) 18));
    }

    /**
     * Maps the declaration's variance by ordinal: 0 becomes IN_VARIANCE, 1 becomes OUT_VARIANCE
     * and 2 keeps the INVARIANT default; any other ordinal throws.
     */
    private static TypeVariance varianceOf(TypeParameterDeclaration typeParameter) {
        TypeVariance variance = TypeVariance.INVARIANT;
        int iOrdinal = typeParameter.variance.ordinal();
        if (iOrdinal == 0) {
            variance = TypeVariance.IN_VARIANCE;
        } else if (iOrdinal == 1) {
            variance = TypeVariance.OUT_VARIANCE;
        } else if (iOrdinal != 2) {
            KotlinErrors.throwNoWhenBranchMatched();
            throw null;
        }
        return variance;
    }

    private static DescriptorStorage storageOf(LazyResolverContext context) {
        DescriptorStorage storage = (DescriptorStorage) ((ResolverComponents) context.components).storage;
        if (storage == null) {
            AbstractTypeParameterDescriptor.reportNullArgument(0);
            throw null;
        }
        return storage;
    }

    private static ContainingDeclaration containingOf(LazyResolverContext context) {
        // The storage is checked first to keep the reported index order. The super call evaluates
        // containingOf before storageOf, yet a null storage is still reported as argument 0 ahead
        // of a null containing declaration as argument 1.
        storageOf(context);
        ContainingDeclaration containingDeclaration = (ContainingDeclaration) context.containingDeclaration;
        if (containingDeclaration == null) {
            AbstractTypeParameterDescriptor.reportNullArgument(1);
            throw null;
        }
        return containingDeclaration;
    }

    @Override // app.core.AbstractTypeParameterDescriptor
    public final AnnotationSet getAnnotations() {
        return this.annotations;
    }

    @Override // app.core.AbstractTypeParameterDescriptor
    public final List getUpperBounds() {
        LazyResolverContext context = this.source;
        TypeParameterResolver resolver = (TypeParameterResolver) context.typeParameterResolver;
        List upperBounds = StringChecks.collectUpperBounds(this.declaration, resolver);
        // Each declared bound is resolved in declaration order, so the returned list matches the
        // source bounds one to one.
        if (!upperBounds.isEmpty()) {
            PlayerWebState playerWebState = (PlayerWebState) context.typeResolver;
            ArrayList arrayList = new ArrayList(ag0.f0(upperBounds, 10));
            Iterator it = upperBounds.iterator();
            while (it.hasNext()) {
                arrayList.add(playerWebState.resolveType((ClientMessage) it.next()));
            }
            return arrayList;
        }
        // Without declared bounds, fall back to the single default bound.
        return CollectionsKt2.listOfSingle(BuiltInsLookup.builtInsOf(this).getDefaultBound());
    }
}
