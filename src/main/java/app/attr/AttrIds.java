/*
 * Holds int constants for attribute resource ids. Each one carries @AttrRes so lint checks that it
 * is passed only where an attribute id is expected.
 */
package app.attr;

import androidx.annotation.AttrRes;

/** Attribute resource ids. */
public abstract class AttrIds {
      /**
       * These are static final ints with constant initializers, so Java inlines them into every
       * class that reads them. Changing a value means recompiling those readers. The class is
       * abstract and is only read through its static fields.
       */
      @AttrRes
      public static final int alpha = 0x7f040035;

      @AttrRes
      public static final int shortcutMatchRequired = 0x7f04043e;

      @AttrRes
      public static final int fontWeight = 0x7f04024f;

      @AttrRes
      public static final int fontProviderQuery = 0x7f04024b;

      @AttrRes
      public static final int nestedScrollViewStyle = 0x7f0403b3;

      @AttrRes
      public static final int fontProviderAuthority = 0x7f040246;

      @AttrRes
      public static final int fontProviderPackage = 0x7f04024a;

      @AttrRes
      public static final int queryPatterns = 0x7f040407;

      @AttrRes
      public static final int fontVariationSettings = 0x7f04024e;

      @AttrRes
      public static final int fontProviderFetchStrategy = 0x7f040248;

      @AttrRes
      public static final int lStar = 0x7f0402b7;

      @AttrRes
      public static final int fontProviderSystemFontFamily = 0x7f04024c;

      @AttrRes
      public static final int font = 0x7f040244;

      @AttrRes
      public static final int fontProviderFetchTimeout = 0x7f040249;

      @AttrRes
      public static final int ttcIndex = 0x7f040550;

      @AttrRes
      public static final int fontProviderCerts = 0x7f040247;

      @AttrRes
      public static final int fontStyle = 0x7f04024d;

  }
