/*
 * Packs thirty small one-argument functions into a single UnaryFunction class and chooses the
 * behaviour by a byte kind. Each public constant is a shared instance created in the static
 * initializer with its own kind from 0 to 29. invoke switches on that kind, casts its argument to
 * the type the branch expects, and returns a boolean, a name, a type, a formatted string or a
 * wrapper. The branches cover three areas: Java reflection on classes and parameterized types,
 * formatting of parameters and members, and checks on declarations and unwrapped types. Because
 * each branch casts its argument, passing the wrong argument type fails with ClassCastException
 * instead of returning a default.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public final class TypeMapping implements UnaryFunction {
    public static final TypeMapping OWNER_TYPE;
    public static final TypeMapping TYPE_ARGUMENTS;
    public static final TypeMapping SIMPLE_NAME_EMPTY;
    public static final TypeMapping SIMPLE_NAME_VALID;
    public static final TypeMapping DESCRIPTOR_NAME;
    public static final TypeMapping DESCRIPTOR_VALUE;
    public static final TypeMapping DESCRIPTOR_TYPE;
    public static final TypeMapping CLASS_ID;
    public static final TypeMapping STRING_VALUE;
    public static final TypeMapping BOOLEAN_TYPE;
    public static final TypeMapping INT_TYPE;
    public static final TypeMapping VOID_TYPE;
    public static final TypeMapping CLASS_DESCRIPTOR;
    public static final TypeMapping LONG_VALUE;
    public static final TypeMapping INTERNAL_NAME;
    public static final TypeMapping VALUE_PARAMETER_TYPE;
    public static final TypeMapping RETURN_TYPE;
    public static final TypeMapping IS_ANNOTATION;
    public static final TypeMapping CLASS_FLAG_CHECK;
    public static final TypeMapping FUNCTION_FLAG;
    public static final TypeMapping FUNCTION_CHECK;
    public static final TypeMapping PARAMETER_KIND;
    public static final TypeMapping IDENTITY_LM;
    public static final TypeMapping IDENTITY_SQ;
    public static final TypeMapping IDENTITY_M60;
    public static final TypeMapping IS_CLASS_DESCRIPTOR;
    public static final TypeMapping NOT_HP0;
    public static final TypeMapping TYPE_PARAMETERS;
    public static final TypeMapping ALIAS_CHECK;
    public static final TypeMapping FUNCTION_LIKE_CHECK;
    /**
     * Selects the branch that invoke runs. Kinds 0 to 28 have their own cases; every other value,
     * including 29 and negative bytes, falls through to the alias-or-type-parameter check after
     * the switch.
     */
    public final byte kind;

  /**
   * The constructor is public, so a new instance with the same kind behaves exactly like the
   * matching constant.
   */
  public TypeMapping(byte kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0:
        {
          ParameterizedType pt = (ParameterizedType) obj;
          List types = ReflectTypes.TYPES;
          // Only a parameterized owner is kept: for Outer<String>.Inner<Integer> the result is
          // Outer<String>, while a top-level or raw owner gives null.
          Type ownerType = pt.getOwnerType();
          return ownerType instanceof ParameterizedType ? (ParameterizedType) ownerType : null;
        }
      case 1:
        {
          ParameterizedType pt = (ParameterizedType) obj;
          List types = ReflectTypes.TYPES;
          // For Map<String, Integer> the result holds String then Integer in declaration order,
          // turned into a List by ArrayUtils.asList.
          Type[] actualTypeArguments = pt.getActualTypeArguments();
          return ArrayUtils.asList(actualTypeArguments);
        }
      case 2:
        {
          Class cls = (Class) obj;
          // Anonymous classes have an empty simple name, so this is true for them and false for
          // named classes.
          return cls.getSimpleName().length() == 0;
        }
      case 3:
        {
          Class cls = (Class) obj;
          String simpleName = cls.getSimpleName();
          // A simple name that fails the identifier check, such as the empty name of an anonymous
          // class, is set to null, so the branch returns null instead of building an identifier.
          if (KeyName.isValidIdentifier(simpleName)) {
          } else {
            simpleName = null;
          }
          return simpleName != null ? KeyName.identifier(simpleName) : null;
        }
      case 4:
        {
          ValueParameter parameter = (ValueParameter) obj;
          String name = parameter.getName();
          // An unnamed parameter prints as an underscore, giving "_: " followed by the type's
          // string form; a parameter named count gives "count: " plus its type.
          if (name == null) {
            name = "_";
          }
          return new StringBuilder(name).append(": ").append(parameter.getType()).toString();
        }
      case 5:
        {
          ValueParameter parameter = (ValueParameter) obj;
          return TypeFormatter.format(parameter.getType(), false);
        }
      case 6:
        {
          ValueParameter parameter = (ValueParameter) obj;
          return TypeFormatter.format(parameter.getType(), false);
        }
      case 7:
        {
          KeyName name = (KeyName) obj;
          return CoroutineLauncher.fromName(name);
        }
      case 8:
        {
          String s = (String) obj;
          return s;
        }
      case 9:
        {
          AnnotationTarget f = (AnnotationTarget) obj;
          BooleanTypeCheck check =
              BooleanTypeCheck.INSTANCE;
          return f.isPrimitiveOf(PrimitiveKind.BOOLEAN);
        }
      case 10:
        {
          AnnotationTarget f = (AnnotationTarget) obj;
          IntTypeCheck check =
              IntTypeCheck.INSTANCE;
          return f.isPrimitiveOf(PrimitiveKind.INT);
        }
      case 11:
        {
          AnnotationTarget f = (AnnotationTarget) obj;
          PrimitiveTypeCheck check =
              PrimitiveTypeCheck.INSTANCE;
          return f.isPrimitive();
        }
      case 12:
        {
          Class cls = (Class) obj;
          return ReflectTypes.descriptorOf(
              cls);
        }
      case 13:
        {
          ColorValue color;
          // Only Boolean.FALSE selects ColorValue.DEFAULT. Any other argument is cast to Integer,
          // so Boolean.TRUE or a Long throws ClassCastException, and null is passed straight to
          // CoroutineUtils2.fromInt.
          if (Intrinsics.areEqual(obj, Boolean.FALSE)) {
            long defaultValue =
                ColorValue.DEFAULT;
            color = new ColorValue(defaultValue);
          } else {
            Integer num = (Integer) obj;
            long value = CoroutineUtils2.fromInt(num);
            color = new ColorValue(value);
          }
          return color;
        }
      case 14:
        {
          String s = (String) obj;
          // A string of one character, such as "I", is returned as it is; longer strings are
          // handed to StringUtils.unwrap with ';' and "L".
          return (s.length() <= 1
              ? s
              : StringUtils.unwrap(';', "L", s));
        }
      case 15:
        {
          // The cast requires a FunctionMember even though the value is held as a CallableMember.
          CallableMember member =
              (FunctionMember) obj;
          ReceiverParameter receiver = member.getReceiverParameter();
          return receiver.getType();
        }
      case 16:
        {
          CallableMember member =
              (FunctionMember) obj;
          return member.getReturnType();
        }
      case 17:
        {
          UnwrappedType type =
              (UnwrappedType) obj;
          return (type instanceof SpecialTypeMarker);
        }
      case 18:
        {
          UnwrappedType type =
              (UnwrappedType) obj;
          Declaration declaration = type.getConstructor().getDeclaration();
          Boolean result;
          // A type constructor with no declaration counts as not matching.
          if (declaration == null) {
            result = Boolean.FALSE;
          } else {
            KeyName name2 = declaration.getName();
            QualifiedName target =
                KnownNames.TARGET_NAME;
            // The short-name comparison runs first, so && skips computing the qualified name for
            // most declarations; both must equal KnownNames.TARGET_NAME to give true.
            boolean z = (Intrinsics.areEqual(name2, target.path.shortName())
                && Intrinsics.areEqual(DescriptorUtils.qualifiedNameOf(declaration), target));
            result = Boolean.valueOf(z);
          }
          return result;
        }
      case 19:
        {
          FunctionMember isFunction =
              (FunctionMember) obj;
          // isSpecial is asked about the function returned by DescriptorUtils.unwrapOrigin, not
          // about the argument itself.
          return TextInputNodeAccessor.isSpecial(DescriptorUtils.unwrapOrigin(isFunction));
        }
      case 20:
        {
          FunctionMember hasSamCandidate =
              (FunctionMember) obj;
          int flags = AnnotationFormatVisitor.FLAGS;
          // The further cast to SimpleFunction means that other FunctionMember types throw here.
          SimpleFunction function = (SimpleFunction) hasSamCandidate;
          // True only when the function is eligible and some overridden member satisfies a
          // DescriptorPredicate built over this function in mode 9; when the function is not
          // eligible, && skips the search.
          return AnnotationTarget.isEligible(function)
              && DescriptorUtils.findOverridden(function, new DescriptorPredicate(function, (byte) 9)) != null;
        }
      case 21:
        {
          FunctionMember parameterKind =
              (FunctionMember) obj;
          Object kind = null;
          boolean matched = false;
          // Returns true exactly when an eligible function whose name is in
          // SpecialSignatures.NAMES overrides a member with a non-null signature. Each of the
          // three ParameterKind choices makes kind non-null, so the choice does not change the
          // boolean.
          if (AnnotationTarget.isEligible(parameterKind)) {
            int flags = ParameterKindRegistry.FLAGS;
            if (SpecialSignatures.NAMES.contains(parameterKind.getName())) {
              FunctionMember overridden = DescriptorUtils.findOverridden(parameterKind, Predicates.OVERRIDABLE);
              if (overridden != null) {
                String signature = SignatureUtils.computeSignature(overridden);
                if (signature != null) {
                  if (SpecialSignatures.COLLECTION_SIGNATURES.contains(signature)) {
                    kind = ParameterKind.ONE_COLLECTION_PARAMETER;
                  } else if ((DefaultValue) MapUtils.getValue(signature, SpecialSignatures.DEFAULT_VALUES)
                      == DefaultValue.NULL) {
                    kind = ParameterKind.OBJECT_PARAMETER_GENERIC;
                  } else {
                    kind = ParameterKind.OBJECT_PARAMETER_NON_GENERIC;
                  }
                }
              }
            }
            if (kind != null) {
              matched = true;
            }
          }
          return matched;
        }
      case 22:
        {
          SimpleFunction function =
              (SimpleFunction) obj;
          // Kinds 22, 23 and 24 return their argument unchanged; their only effect is the cast,
          // which rejects an argument of the wrong type.
          return function;
        }
      case 23:
        {
          NodeDescriptor node =
              (NodeDescriptor) obj;
          return node;
        }
      case 24:
        {
          CallableMember member =
              (CallableMember) obj;
          return member;
        }
      case 25:
        {
          Declaration declaration =
              (Declaration) obj;
          return (declaration instanceof CallableMember);
        }
      case 26:
        {
          Declaration declaration =
              (Declaration) obj;
          return !(declaration instanceof SyntheticDeclaration);
        }
      case 27:
        {
          Declaration declaration =
              (Declaration) obj;
          CallableMember member =
              (CallableMember) declaration;
          // The cast rejects declarations that are not CallableMember; the type parameters are
          // wrapped in a ListWrapper in mode 1.
          List list = member.getTypeParameters();
          return new ListWrapper(list, (byte) 1);
        }
      case 28:
        {
          TypeModel alwaysTrue = (UnwrappedType) obj;
          Descriptor type = alwaysTrue.getConstructor().getDeclaration();
          // Matches only type parameters whose containing declaration is an alias; a type
          // parameter of a class or function, or the alias itself, gives false.
          return type instanceof TypeParameterInfo
              && ((TypeParameterInfo) type).getContainingDeclaration() instanceof AliasDescriptor;
        }
      default: {}
    }
    // Kind 29 and every kind without a case end up here: true when the declaration is any alias or
    // any type parameter, which is a wider test than kind 28.
    TypeModel unwrappedType = (UnwrappedType) obj;
    Descriptor type = unwrappedType.getConstructor().getDeclaration();
    return (type instanceof AliasDescriptor)
        || (type instanceof TypeParameterInfo);
  }
  static {
    // Each constant gets the kind of its case above; renumbering here without moving the case
    // bodies would silently swap behaviours.
    OWNER_TYPE = new TypeMapping((byte) 0);
    TYPE_ARGUMENTS = new TypeMapping((byte) 1);
    SIMPLE_NAME_EMPTY = new TypeMapping((byte) 2);
    SIMPLE_NAME_VALID = new TypeMapping((byte) 3);
    DESCRIPTOR_NAME = new TypeMapping((byte) 4);
    DESCRIPTOR_VALUE = new TypeMapping((byte) 5);
    DESCRIPTOR_TYPE = new TypeMapping((byte) 6);
    CLASS_ID = new TypeMapping((byte) 7);
    STRING_VALUE = new TypeMapping((byte) 8);
    BOOLEAN_TYPE = new TypeMapping((byte) 9);
    INT_TYPE = new TypeMapping((byte) 10);
    VOID_TYPE = new TypeMapping((byte) 11);
    CLASS_DESCRIPTOR = new TypeMapping((byte) 12);
    LONG_VALUE = new TypeMapping((byte) 13);
    INTERNAL_NAME = new TypeMapping((byte) 14);
    VALUE_PARAMETER_TYPE = new TypeMapping((byte) 15);
    RETURN_TYPE = new TypeMapping((byte) 16);
    IS_ANNOTATION = new TypeMapping((byte) 17);
    CLASS_FLAG_CHECK = new TypeMapping((byte) 18);
    FUNCTION_FLAG = new TypeMapping((byte) 19);
    FUNCTION_CHECK = new TypeMapping((byte) 20);
    PARAMETER_KIND = new TypeMapping((byte) 21);
    IDENTITY_LM = new TypeMapping((byte) 22);
    IDENTITY_SQ = new TypeMapping((byte) 23);
    IDENTITY_M60 = new TypeMapping((byte) 24);
    IS_CLASS_DESCRIPTOR = new TypeMapping((byte) 25);
    NOT_HP0 = new TypeMapping((byte) 26);
    TYPE_PARAMETERS = new TypeMapping((byte) 27);
    ALIAS_CHECK = new TypeMapping((byte) 28);
    FUNCTION_LIKE_CHECK = new TypeMapping((byte) 29);
  }
}
