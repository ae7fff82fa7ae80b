package app.race;

import app.model.SportRecord2;

import java.util.List;

/**
 * Feed rows of MH_TB_FEED, kept per member and keyed by feed id and member id.
 */
public interface TrackPointService {
	void saveAll(List<? extends SportRecord2> feeds);

	void clearAll();

	void deleteByGuid(String memberId);

	void updateLikeAndComment(String isLike, int likeCount, int commentCount, long feedId, String memberId);
	
	List<SportRecord2> listByGuid(String memberId);
}
