/*
 * InfoFactory that delegates to the first entry in factories that supports a type, so array order
 * sets priority.
 */
package app.core;

public final class FactoryRegistry implements InfoFactory {
    public InfoFactory[] factories;

    @Override
    public final MessageDescriptor infoFor(Class type) {
        for (InfoFactory factory : this.factories) {
            if (factory.supports(type)) {
                return factory.infoFor(type);
            }
        }
        // When no factory supports the type, Assertions.fail receives the class name. null is
        // returned only if that call returns normally.
        Assertions.fail("No factory is available for message type: ".concat(type.getName()));
        return null;
    }

    @Override
    public final boolean supports(Class type) {
        for (InfoFactory factory : this.factories) {
            if (factory.supports(type)) {
                return true;
            }
        }
        return false;
    }
}
