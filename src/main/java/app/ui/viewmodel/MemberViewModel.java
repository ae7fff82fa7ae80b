package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.model.StateSlots;
import app.model.UserSettings;
import app.sync.RemoteApi;

import java.util.List;
import java.util.Map;

import cf.d_2;

/**
 * Stateless: each method creates a new RemoteApi and returns that call's result as is.
 */
public final class MemberViewModel extends ViewModel {
   public final Object queryMemberPair(String p1, String p2, d_2 d) {
      return (new RemoteApi()).fetchWithEmail(p1, p2, d);
   }

   public final Object loadMembers(d_2 d) {
      return (new RemoteApi()).sendCurrentGuid(d);
   }

   /**
    * email, guid and password are all Strings, so the compiler cannot catch a mismatch with
    * changePassword's order.
    */
   public final Object saveMember(String email, String guid, String password, d_2 d) {
      return (new RemoteApi()).changePassword(email, guid, password, d);
   }

   public final Object loadMemberCount(d_2 d) {
      return (new RemoteApi()).uploadDefaultPhoto(d);
   }

   public final Object loadMemberList(d_2 d) {
      return (new RemoteApi()).sendDefaultGuid(d);
   }

   public final Object saveMemberList(List p1, d_2 d) {
      return (new RemoteApi()).sendParameterList(p1, d);
   }

   /**
    * The map is passed untyped, so its key and value types are not checked here.
    */
   public final Object saveMemberMap(Map p1, d_2 d) {
      return (new RemoteApi()).sendPreferences(p1, d);
   }

   public final Object queryMemberById(String p1, d_2 d) {
      return (new RemoteApi()).sendQueryString(p1, d);
   }

   public final Object deleteMember(String p1, d_2 d) {
      return (new RemoteApi()).sendGuid(p1, d);
   }

   public final Object updateMember(String p1, d_2 d) {
      return (new RemoteApi()).fetchGuidInfo(p1, d);
   }

   public final Object queryMemberByName(String p1, d_2 d) {
      return (new RemoteApi()).fetchGuidDetail(p1, d);
   }

   public final Object updateMemberName(String p1, String p2, d_2 d) {
      return (new RemoteApi()).fetchByGuidAndType(p1, p2, d);
   }

   public final Object queryMemberGuid(String p1, d_2 d) {
      return (new RemoteApi()).requestByEmail(p1, d);
   }

   public final Object saveMemberDetail(UserSettings p1, d_2 d) {
      return (new RemoteApi()).updateMemberProfile(p1, d);
   }

   public final Object queryMemberDetail(String p1, d_2 d) {
      return (new RemoteApi()).changeRegistration(p1, d);
   }

   public final Object saveMemberRecord(StateSlots p1, d_2 d) {
      return (new RemoteApi()).updatePrivacy(p1, d);
   }

   public final Object deleteMemberRecord(String p1, d_2 d) {
      return (new RemoteApi()).sendVersion(p1, d);
   }

   public final Object clearMembers(d_2 d) {
      return (new RemoteApi()).fetchDefaults(d);
   }
}
