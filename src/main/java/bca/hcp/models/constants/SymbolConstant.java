/*
 * Gives names to single symbols and short strings used to build headers and URLs, such as the dash
 * in ranges and the slash in file paths. The private constructor throws, so no instance is ever
 * made.
 */
package bca.hcp.models.constants;

public class SymbolConstant {

    public static final String BLANK = " ";
    public static final String COMA = ",";
    public static final String CLOSE_CURLY_BRACKET = "}";
    public static final String DASH = "-";
    public static final String DOT = ".";
    public static final String DOUBLE_SINGLE_QUOTE = "''";
    public static final String EMPTY = "";
    public static final String EQUAL = "=";
    public static final String OPEN_CURLY_BRACKET = "{";
    public static final String SEMI_COLON = ";";
    public static final String SINGLE_QUOTE = "'";
    public static final String SLASH = "/";

    private SymbolConstant() {
        throw new IllegalStateException("Utility class");
    }
}
