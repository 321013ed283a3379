package dialog;

/** Told which button of a PurchaseDialog was chosen. */
public interface SelectionListener {
    void onDialogOK(String result, int id_selection);
}
