package app.race;

import app.model.TrackPoint;

import java.util.List;

/**
 * Every lookup and delete keys on a workout's guid.
 */
public interface TrackPointService {
	void saveAll(List<TrackPoint> _data);

	void clearAll();

	void deleteByGuid(String _guid);

	void addTrackPoint(String _guid, int _lapIndex, int _elapsedSeconds, long _result, String _activityoMode);
	
	List<TrackPoint> listByGuid(String _guid);
}
