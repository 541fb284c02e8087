/*
 * Holds a shared integer default, zero, for other code to use.
 */
package app.constant;

public final class Constants {
    public static final int DEFAULT_VALUE = 0;

    public Constants() {
    }
}
