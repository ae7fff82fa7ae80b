/*
 * Declares plan storage: bulk and single inserts, a full read, and lookup or delete by two keys.
 */
package app.race;

import app.model2.RaceInfo;
import java.util.List;

public interface PlanDao {
    void insertAll(List<RaceInfo> plans);

    List<RaceInfo> getAllPlans();

    void insert(RaceInfo plan);

    void deleteAll();

    RaceInfo getPlan(String pidId, String planId);

    void deleteByUserAndId(String pidId, String planId);
}
