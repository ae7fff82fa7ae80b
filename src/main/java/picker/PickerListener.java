package picker;

/**
 * Told when a picker (a wheel, an area or date selector) has a value: id names the picker, values
 * hold the picked texts.
 */
public interface PickerListener {
    void onPicked(int id, String... values);
}
