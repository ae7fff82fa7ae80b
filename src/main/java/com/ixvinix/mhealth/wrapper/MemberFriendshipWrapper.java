package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class MemberFriendshipWrapper {
	public String memberId = "";
	public String friendId = "";
	public String nickname = "";
	public String albumPhotoId = "";
	public String friendship = "";
	
	// local field
	public String icon = "";
	public BitmapDrawable iconDrawable = null;
	public boolean bCheckBox = false;
	
	public Bitmap bitmap = null;
	public String pathIcon = "";
	
	public String isRead = "";
	public int notifyId = 0;
	public long updateDatetime = 0L;

	/**
	 * friendship is always set to "F", whatever the cursor holds. The branch below runs only
	 * when the cursor holds at least six columns.
	 */
	public void setDBMemberFriendshipWrapper(Cursor cursor) {
		if (cursor != null) {
			this.memberId = cursor.getString(0);
			this.friendId = cursor.getString(1);
			this.nickname = cursor.getString(2);
			this.albumPhotoId = cursor.getString(3);
			this.friendship = "F";
			
			if (cursor.getColumnCount() > 5) {
				this.pathIcon = cursor.getString(4);
				this.icon = cursor.getString(5);
			}
		}
	}
}
