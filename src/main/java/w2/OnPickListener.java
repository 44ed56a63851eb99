/*
 * MainActivity's add-photo button passes one to startPickerWithListener.
 */
package w2;

/**
 * Gets the gallery picker's result: the picked paths (or media store ids), or a cancel.
 */
public interface OnPickListener {
    void onPicked(String[] paths);

    void onCancel();
}
