package kotlin.jvm.internal;

import kotlin.reflect.KClass;

/** Stand-in for Kotlin's class reference entry point under its obfuscated name: hands on to kotlin.jvm.internal.Reflection. */
public final class Reentries_2 {
    private Reentries_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> KClass<T> Conductance(Class<T> javaClass) {
        return (KClass<T>) Reflection.getOrCreateKotlinClass(javaClass);
    }
}
