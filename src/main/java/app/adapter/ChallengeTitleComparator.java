package app.adapter;

import app.model.WorkoutRecord;

import java.util.Comparator;

/**
 * Orders records by note. A null record, a null note, or a second note of 官方挑戰 compares as equal.
 */
public final class ChallengeTitleComparator implements Comparator {

    public int compareTitles(WorkoutRecord first, WorkoutRecord second) {
        if ((first != null ? first.note : null) != null && (second != null ? second.note : null) != null) {
            // Only the second note is checked against this title. A first note equal to it still
            // compares by string.
            if ("官方挑戰".equals(second.note)) {
                return 0;
            } else {
                String title = first.note;
                String otherTitle = second.note;
                return title.compareTo(otherTitle);
            }
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareTitles((WorkoutRecord) o1, (WorkoutRecord) o2);
    }
}
