/*
 * Keeps one static locale, Locale.CHINA by default, and returns strings by index from one of three
 * string arrays chosen by that locale. a(Locale) ignores any other locale, so lookups always use
 * one of those three tables.
 */
package com.iflytek.a;

import java.util.Locale;

public class a_2
{
  public static String a = null;
  private static boolean b_3 = false;
  private static Locale c_3 = Locale.CHINA;

  private a_2()
  {
  }

  public static String b()
  {
    return c_3.toString();
  }

  public static String b(int index)
  {
    String[] strings = d.d;
    if (c_3.equals(Locale.US))
      strings = c.d;
    else if (c_3.equals(Locale.TRADITIONAL_CHINESE))
      strings = b.d;
    if ((index >= 0) && (index < strings.length))
      return strings[index];
    return "";
  }

  /**
   * Index 0 counts as out of range here, so a(0) and a(-1) both return b(1).
   */
  public static String a(int index)
  {
    String[] strings = d.c;
    if (c_3.equals(Locale.US))
      strings = c.c;
    else if (c_3.equals(Locale.TRADITIONAL_CHINESE))
      strings = b.c;
    if ((index > 0) && (index < strings.length))
      return strings[index];
    return b(1);
  }

  public static boolean a()
  {
    return b_3;
  }

  // Only US, simplified and traditional Chinese are accepted.
  public static void a(Locale locale)
  {
    if ((locale != null) && ((locale.equals(Locale.US)) || (locale.equals(Locale.CHINA)) || (locale.equals(Locale.TRADITIONAL_CHINESE))))
      c_3 = locale;
  }
}
