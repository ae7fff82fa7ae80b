/*
 * Presents an array of enum constants as a read-only list, answering membership and position from
 * each constant's ordinal instead of scanning. Results are right only when each constant sits at
 * the index equal to its ordinal.
 */
package app.enums;

import java.io.Serializable;

import collections.ArrayUtils;
import collections.BaseList;
import kotlin.jvm.internal.Intrinsics;

public final class EnumEntriesList extends BaseList implements
   EnumEntries,
   Serializable {
   public final Enum[] entries;

   @Override
   public int getSize() {
      return entries.length;
   }

   public boolean containsEntry(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      // Reads the slot at the element's ordinal and compares by identity; for entries [A, B, C], B
      // has ordinal 1 and matches, while a constant of another enum with ordinal 1 fails the
      // identity check.
      return ((Enum)ArrayUtils.getOrNull(entries, element.ordinal())) == element;
   }

   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof Enum)) {
         return false;
      }
      return containsEntry((Enum)element);
   }

   @Override
   public Enum get(int index) {
      BaseList.Companion.checkElementIndex(index, entries.length);
      return entries[index];
   }

   public int indexOfEntry(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      int ordinal = element.ordinal();
      // Returns the ordinal only when that slot holds this exact constant, otherwise -1.
      return ((Enum)ArrayUtils.getOrNull(entries, ordinal)) == element ? ordinal : -1;
   }

   public int lastIndexOfEntry(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      // Delegates to indexOf, so it returns the same position as indexOfEntry.
      return indexOf((Object)element);
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      }
      return indexOfEntry((Enum)element);
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      }
      return lastIndexOfEntry((Enum)element);
   }

   // Serialized as a proxy that rebuilds the list from the enum class.
   private final Object writeReplace() {
      return new EnumEntriesSerialized(entries);
   }

   public EnumEntriesList(Enum[] entries) {
      super();
      Intrinsics.checkNotNullParameter(entries, "entries");
      this.entries = entries;
   }
}
