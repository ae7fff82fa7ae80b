package app.deviceinfo;

/**
 * Cell-site reports kept in MH_TB_CELL_SITE until they are sent, one row per timestamp.
 */
public interface CellSiteDao {
    void insert(long timestamp, String encryptContent, String encryptIv, String encryptKey, String uploadType);
}
