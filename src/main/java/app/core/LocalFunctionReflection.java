/*
 * Singleton reflection target, created in the static initializer, whose getJavaClass always throws
 * UnsupportedReflectionError instead of returning a class.
 */
package app.core;

public final class LocalFunctionReflection extends ReflectionTarget {
    public static final LocalFunctionReflection INSTANCE;

    @Override
    public Class<?> getJavaClass() {
        String message = "Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection";
        throw new UnsupportedReflectionError(message);
    }

    static {
        LocalFunctionReflection instance = new LocalFunctionReflection();
        INSTANCE = instance;
    }
}
