/*
 * Defines integer attribute resource ids as public constants. All are compile-time constants
 * except drawerLayoutStyle, which the static block assigns.
 */
package app.resources;

public final class AttrResIds {
    public static final int alpha = 0x7f04002f;
    /**
     * A blank final set in the static block is not a compile-time constant, so other classes read
     * it at runtime rather than inlining it.
     */
    public static final int drawerLayoutStyle;
    public static final int elevation = 0x7f0401a3;
    public static final int font = 0x7f0401fe;
    public static final int fontProviderAuthority = 0x7f040200;
    public static final int fontProviderCerts = 0x7f040201;
    public static final int fontProviderFetchStrategy = 0x7f040202;
    public static final int fontProviderFetchTimeout = 0x7f040203;
    public static final int fontProviderPackage = 0x7f040204;
    public static final int fontProviderQuery = 0x7f040205;
    public static final int fontStyle = 0x7f040207;
    public static final int fontVariationSettings = 0x7f040208;
    public static final int fontWeight = 0x7f040209;
    public static final int ttcIndex = 0x7f040517;

    static {
        drawerLayoutStyle = 0x7f04019b;
    }
}
