/*
 * Read contract returning every stored challenge-group row as a DeviceConfig.
 */
package app.race;

import app.model2.DeviceConfig;

import java.util.List;

public interface ChallengeGroupDao {
    List<DeviceConfig> getAll();
}
