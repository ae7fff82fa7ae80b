package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.ClientInfoSync;

import cf.d_2;

/**
 * Each call uses a new ClientInfoSync and passes p1 through unchanged.
 */
public final class LogViewModel extends ViewModel {
   public final Object loadLog(String p1, d_2 d) {
      return (new ClientInfoSync()).sendClientInfo(p1, d);
   }
}
