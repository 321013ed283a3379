package listener;

/**
 * Told which button of a dialog.MessageDialog was chosen (part of the start screen's check,
 * whose hidden strings are not decoded here).
 */
public interface SelectionListener {
    void onSelect(String text, int return_value);
}
