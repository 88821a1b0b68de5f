package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Throws ClassCastException if this KClass is not a ClassReference.
        val name = (this as ClassReference).jClass.name
        // Primitive classes become their boxed wrappers, e.g. int gives java.lang.Integer; an
        // unlisted primitive such as void, and every non-primitive class, is returned unchanged.
        @kotlin.Suppress("IMPLICIT_CAST_TO_ANY") return (if (jClass.isPrimitive)
            when (name) {
                "boolean" -> java.lang.Boolean::class.java
                "char" -> java.lang.Character::class.java
                "byte" -> java.lang.Byte::class.java
                "short" -> java.lang.Short::class.java
                "int" -> java.lang.Integer::class.java
                "float" -> java.lang.Float::class.java
                "long" -> java.lang.Long::class.java
                "double" -> java.lang.Double::class.java
                else -> jClass
            }
        else jClass) as Class<T>
    }
