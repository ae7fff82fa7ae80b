package app.race;

import app.model.SettingsStore;

/**
 * Per-member settings in MH_TB_SETTING_PARAMS, one value per (member_id, key).
 */
public interface SettingParamsDao {
    /**
     * Returns null when the member has no row under this name.
     */
    SettingsStore find(String memberId, String key);

    /**
     * Inserts the setting, replacing the member's earlier value under the same name.
     */
    void save(SettingsStore setting);
}
