package app.race

import app.model.ChallengeRoom

/**
 * Challenges in MH_TB_CHALLENGE, keyed by challenge guid.
 */
interface ChallengeDao {
    fun insertAll(rooms: List<@JvmSuppressWildcards ChallengeRoom>)

    /** Replaces every stored challenge with the given list (run in one transaction). */
    suspend fun saveAll(rooms: List<@JvmSuppressWildcards ChallengeRoom>) {
        deleteAll()
        insertAll(rooms)
    }

    fun deleteAll()

    fun updateJoinStatus(value: String?, group: String?, guid: String?, groupId: String?, groupName: String?)

    fun updateShareInfo(group: String?, guid: String?, shareUrl: String?, typeIsSplteTimeUse: String?)
}
