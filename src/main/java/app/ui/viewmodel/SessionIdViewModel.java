package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.api.SportTracker;
import app.sync.MemberQueryClient;

import cf.d_2;
import nf.g_2;
import nf.n_2;

/**
 * The tag constants are set once in the static block, and the Companion getters read those same
 * fields.
 */
public final class SessionIdViewModel extends ViewModel {
   public static final Companion Companion = new Companion(null);
   public static final String SESSION_TAG_M;
   public static final String SESSION_TAG_W;
   public static final String SESSION_TAG_D;

   static {
      SESSION_TAG_M = "M";
      SESSION_TAG_W = "W";
      SESSION_TAG_D = "D";
   }

   public static final String getSessionTagD() {
      return SESSION_TAG_D;
   }

   public static final String getSessionTagW() {
      return SESSION_TAG_W;
   }

   public final Object saveSession(String p1, String p2, String p3, d_2 d) {
      MemberQueryClient client = new MemberQueryClient();
      // The session id is read from the static field at call time, so a change made after this
      // object was created is still picked up.
      String sessionId = SportTracker.m_strSessionId;
      n_2.e(sessionId, "m_strSessionId");
      // The session id always goes first, ahead of the caller's three strings.
      return client.queryMemberData(sessionId, p1, p2, p3, d);
   }

   public static final class Companion {
      public Companion() {
      }

      public final String getSESSION_TAG_D() {
         return SessionIdViewModel.getSessionTagD();
      }

      public final String getSESSION_TAG_W() {
         return SessionIdViewModel.getSessionTagW();
      }

      public Companion(g_2 marker) {
         this();
      }
   }
}
