package challenge;

/**
 * Told by JoinChallengeHandler when the server has accepted a join request.
 */
public interface ChallengeJoinListener {
    void onJoined();
}
