/*
 * Hands a list to a new RecordSender's sendRecords, suspend-style, and returns its result
 * unchanged.
 */
package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.RecordSender;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class TagViewModel extends ViewModel {
   public final Object saveTags(List p1, Continuation d) {
      return (new RecordSender()).sendRecords(p1, d);
   }
}
