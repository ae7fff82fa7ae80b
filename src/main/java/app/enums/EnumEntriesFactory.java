/*
 * Wraps an enum constant array in an EnumEntriesList, throwing on a null array.
 */
package app.enums;

import kotlin.jvm.internal.Intrinsics;

public abstract class EnumEntriesFactory {
  public static final EnumEntries of(Enum[] entries) {
    Intrinsics.checkNotNullParameter(entries, "entries");
    return new EnumEntriesList(entries);
  }
}
