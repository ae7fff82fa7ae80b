package app.race;

import app.model.PhotoInfo;

/**
 * Album photos in MH_TB_ALBUM_PHOTO, keyed by album_photo_id (the photo guid).
 */
public interface AlbumPhotoDao {
    void insert(PhotoInfo photo);

    void deleteByAlbumId(String albumPhotoId);

    /** Deletes every photo row of this member. */
    void deleteByMember(String memberId);

    /**
     * Returns null when no row has this id.
     */
    PhotoInfo findByAlbumId(String albumPhotoId);
}
