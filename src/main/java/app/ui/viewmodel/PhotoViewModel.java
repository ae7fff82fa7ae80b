package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.MemberSync;

import cf.d_2;

/**
 * Stateless: each method creates a MemberSync and returns its result unchanged.
 */
public final class PhotoViewModel extends ViewModel {
   public final Object loadPhotos(String p1, d_2 d) {
      return (new MemberSync()).fetchMemberByGuid(p1, d);
   }

   public final Object savePhoto(String p1, d_2 d) {
      return (new MemberSync()).fetchMemberByEmail(p1, d);
   }

   public final Object deletePhoto(String p1, d_2 d) {
      return (new MemberSync()).fetchMemberProfile(p1, d);
   }

   public final Object queryPhoto(String p1, d_2 d) {
      return (new MemberSync()).fetchMemberStatus(p1, d);
   }

   /**
    * Both strings share a type, so their order must match fetchMemberRelationships.
    */
   public final Object updatePhotoTime(String p1, String p2, long p3, d_2 d) {
      return (new MemberSync()).fetchMemberRelationships(p1, p2, p3, d);
   }
}
