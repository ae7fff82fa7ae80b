/*
 * Receives each challenge record parsed by ChallengeQueryHandler, together with the caller-set
 * position.
 */
package challenge;

import app.model.WorkoutRecord;

public interface ChallengeQueryListener {
    void onChallengeLoaded(int position, WorkoutRecord record);
}
