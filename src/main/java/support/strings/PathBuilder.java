package support.strings;

/**
 * Small string helpers for building names and urls.
 */
public final class PathBuilder {

    private PathBuilder() {
    }

    /**
     * A new StringBuilder that already holds s.
     */
    public static StringBuilder build(String s) {
        // A null s is appended as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        return builder;
    }

    /**
     * The three strings joined in order.
     */
    public static String concat(String a, String b, String c) {
        // No separator is added, and null parts become "null".
        return a + b + c;
    }
}
