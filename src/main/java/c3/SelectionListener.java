package c3;

/** Told the outcome of a tool option dialog: a name and a result code such as RESULT_OK. */
public interface SelectionListener {
    void onResult(String name, int value);
}
