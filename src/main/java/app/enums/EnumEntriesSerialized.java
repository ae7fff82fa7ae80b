/*
 * Stands in for an EnumEntriesList during serialization, storing only the enum class, taken from
 * the array's component type. readResolve asks that class for its constants and builds a fresh
 * list, so the result follows the class rather than the written array.
 */
package app.enums;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EnumEntriesSerialized implements Serializable {
   public final Class enumClass;
   private static final long serialVersionUID = 0L;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   private final Object readResolve() {
      Object[] enumConstants = this.enumClass.getEnumConstants();
      Intrinsics.checkNotNullExpressionValue(enumConstants, "c.enumConstants");
      return EnumEntriesFactory.of((Enum[])enumConstants);
   }

   public EnumEntriesSerialized(Enum[] entries) {
      Intrinsics.checkNotNullParameter(entries, "entries");
      Class componentType = entries.getClass().getComponentType();
      Intrinsics.checkNotNull(componentType);
      this.enumClass = componentType;
   }

   public static final class Companion {
      /**
       * The marker argument is ignored; this just delegates to the no-argument constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {}
   }
}
