package app.adapter;

import app.model.WorkoutRecord;

import java.util.Comparator;

/**
 * Orders records by note. Null records, null notes and notes of 官方挑戰 compare as equal to each other
 * and sort before all other notes.
 */
public final class ChallengeTitleComparator implements Comparator {

    public int compareTitles(WorkoutRecord first, WorkoutRecord second) {
        String title = first != null ? first.note : null;
        String otherTitle = second != null ? second.note : null;
        // Null notes and this title form one group that sorts before all other notes.
        boolean firstGrouped = title == null || "官方挑戰".equals(title);
        boolean secondGrouped = otherTitle == null || "官方挑戰".equals(otherTitle);
        if (firstGrouped || secondGrouped) {
            return Boolean.compare(secondGrouped, firstGrouped);
        } else {
            return title.compareTo(otherTitle);
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareTitles((WorkoutRecord) o1, (WorkoutRecord) o2);
    }
}
