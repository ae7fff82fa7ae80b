package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.StatusSender;

import cf.d_2;

/**
 * Keeps no state. Each call builds a new StatusSender and returns its result.
 */
public final class SettingsViewModel extends ViewModel {
   public final Object loadSettings(d_2 d) {
      return (new StatusSender()).sendStatus(d);
   }
}
