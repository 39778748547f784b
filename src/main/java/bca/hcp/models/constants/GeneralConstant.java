/*
 * Holds the byte range sent when a download names none.
 */
package bca.hcp.models.constants;

public class GeneralConstant {
    public static final String ZERO_TO_ONE = "0-1";

    private GeneralConstant() {
        throw new IllegalStateException("Utility class");
    }
}
