/*
 * Maps a KClass to its boxed Java class. A primitive class becomes its wrapper type, and any other
 * class is returned unchanged.
 */
package app.reflect

import kotlin.jvm.internal.ClassReference
import java.lang.Boolean as JBoolean
import java.lang.Byte as JByte
import java.lang.Character as JCharacter
import java.lang.Double as JDouble
import java.lang.Float as JFloat
import java.lang.Integer as JInteger
import java.lang.Long as JLong
import java.lang.Short as JShort
import kotlin.reflect.KClass

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast throws ClassCastException for any KClass that is not a ClassReference.
        val name = (this as ClassReference).jClass.name
        // For example, Int::class has the primitive name "int" and gives Integer. The primitive
        // void falls to else and keeps jClass.
        @kotlin.Suppress("IMPLICIT_CAST_TO_ANY") return (if (jClass.isPrimitive)
            when (name) {
                "boolean" -> JBoolean::class.java
                "char" -> JCharacter::class.java
                "byte" -> JByte::class.java
                "short" -> JShort::class.java
                "int" -> JInteger::class.java
                "float" -> JFloat::class.java
                "long" -> JLong::class.java
                "double" -> JDouble::class.java
                else -> jClass
            }
        else jClass) as Class<T>
    }
