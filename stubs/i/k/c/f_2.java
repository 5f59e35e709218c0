// Stand-in for kotlin.jvm.internal.Intrinsics under Kotlin's shrunk name; each overload hands on to Intrinsics.
package i.k.c;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {
    private f_2() {
    }

    /** checkExpressionValueIsNotNull(value, expression). */
    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** The failed parameter check: throws for the null parameter paramName. */
    public static void a(String paramName) {
        Intrinsics.checkParameterIsNotNull(null, paramName);
    }

    /** throwNpe(). */
    public static void a() {
        Intrinsics.throwNpe();
    }
}
