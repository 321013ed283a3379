/*
 * Holds a factory for new, empty, untyped ArrayList instances.
 */
package app.billing;

import java.util.ArrayList;

public abstract class ListUtil {
    public static ArrayList newArrayList() {
        return  new  ArrayList<>();
    }
}
