package collect;

import java.util.Collections;
import java.util.List;

public abstract class PurchaseParams {
    /** A list holding just element. */
    public static <E> List<E> of(E element) {
        return Collections.singletonList(element);
    }
}
