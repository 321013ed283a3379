/*
 * Stand-in for a class of the shrunk billing support code, which is not served. PurchaseUtil calls
 * it only for an entry of its purchase list, and the app always hands it an empty one.
 */
package android.support.v4.media;

public final class a_2 {
    /** Hands back the entry it is given, read as the caller's type. */
    @SuppressWarnings("unchecked")
    public static <T> T a(Object entry) {
        return (T) entry;
    }
}
