/*
 * Holds a return type, value parameters, type parameters and errors, and builds its equality, hash
 * and text from all four. The receiver type and the stable-parameter-names flag are fixed at null
 * and false, so they show up in the text and hash but are never compared.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class MethodSignature {
    public final TypeReference returnType;
    public final List valueParameters;
    public final ArrayList typeParameters;
    public final List errors;

    public MethodSignature(TypeReference returnType, List valueParameters, ArrayList typeParameters, List errors) {
        this.returnType = returnType;
        this.valueParameters = valueParameters;
        this.typeParameters = typeParameters;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MethodSignature)) {
            return false;
        }
        MethodSignature methodSignature = (MethodSignature) obj;
        if (!this.returnType.equals(methodSignature.returnType) || !this.valueParameters.equals(methodSignature.valueParameters) || !this.typeParameters.equals(methodSignature.typeParameters) || !this.errors.equals(methodSignature.errors)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 961 is 31 squared, which keeps the usual 31-based chaining where each added field
        // multiplies the earlier ones.
        int hash = HashCodes.addHash(this.returnType.hashCode() * 961, 31, this.valueParameters);
        // Folds in the fixed false flag between the type parameters and the errors, in the same
        // order toString prints them.
        int withFlag = HashCodes.addBoolean((this.typeParameters.hashCode() + hash) * 31, false, 31);
        return this.errors.hashCode() + withFlag;
    }

    @Override
    public final String toString() {
        return "MethodSignatureData(returnType=" + this.returnType + ", receiverType=null, valueParameters=" + this.valueParameters + ", typeParameters=" + this.typeParameters + ", hasStableParameterNames=false, errors=" + this.errors + ")";
    }
}
