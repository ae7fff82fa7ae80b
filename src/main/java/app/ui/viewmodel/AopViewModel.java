package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.AopFetcher;

import cf.d_2;

public final class AopViewModel extends ViewModel {
   // Uses "AOP-M-01" when bit 0 of the mask marks the argument as omitted.
   public static Object loadAop$default(AopViewModel viewModel, String p1, d_2 d, int mask, Object marker) {
      return viewModel.loadAop((mask & 1) != 0 ? "AOP-M-01" : p1, d);
   }

   /**
    * No default applies here. Only loadAop$default substitutes the fixed kind.
    */
   public final Object loadAop(String p1, d_2 d) {
      return (new AopFetcher()).fetchByKind(p1, d);
   }

   public final Object saveAop(String p1, d_2 d) {
      return (new AopFetcher()).fetchByName(p1, d);
   }
}
