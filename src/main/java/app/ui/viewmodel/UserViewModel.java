package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.ChallengeApi;

import java.util.ArrayList;

import cf.d_2;

/**
 * Holds no state. Every method builds a new ChallengeApi, passes its arguments and continuation
 * through in the same order, and returns that call's result unchanged.
 */
public final class UserViewModel extends ViewModel {
   public final Object queryUserPair(String guid1, String guid2, d_2 d) {
      return (new ChallengeApi()).submitChallenge(guid1, guid2, d);
   }

   public final Object queryUser(String p1, d_2 d) {
      return (new ChallengeApi()).notifyChallenge(p1, d);
   }

   public final Object updateUserPair(String p1, String p2, d_2 d) {
      return (new ChallengeApi()).inviteMembers(p1, p2, d);
   }

   public final Object loadCurrentUser(d_2 d) {
      return (new ChallengeApi()).loadGroups(d);
   }

   public final Object loadUserById(String p1, d_2 d) {
      return (new ChallengeApi()).removeByGuid(p1, d);
   }

   /**
    * p1 and p2 reach loadPage in this order, and neither is range-checked here.
    */
   public final Object loadPageRange(int p1, int p2, d_2 d) {
      return (new ChallengeApi()).loadPage(p1, p2, d);
   }

   public final Object saveUserList(ArrayList p1, d_2 d) {
      return (new ChallengeApi()).submitGuidList(p1, d);
   }

   public final Object deleteUser(String p1, d_2 d) {
      return (new ChallengeApi()).fetchByGuid(p1, d);
   }

   public final Object updateUserField(String p1, String p2, d_2 d) {
      return (new ChallengeApi()).setMemberType(p1, p2, d);
   }

   public final Object updateUserFields(String p1, String p2, String p3, d_2 d) {
      return (new ChallengeApi()).loadMembers(p1, p2, p3, d);
   }
}
