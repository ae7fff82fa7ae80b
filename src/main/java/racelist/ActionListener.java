package racelist;

/** Told when the user picks another option of a race list's selector. */
public interface ActionListener {
    void onSelectionChanged(int position, String option);
}
