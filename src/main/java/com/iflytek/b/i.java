/*
 * Holds one entry as either an ad (id, url, expiry date, validity, package) or an error (id, url,
 * title, integer codes), chosen by the constructor's flag. c() writes back only the fields of that
 * kind, and b() is the keep test d applies to ads.
 */
package com.iflytek.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class i
{
  private static SimpleDateFormat c = new SimpleDateFormat("yyyy.MM.dd");
  ArrayList a = null;
  private String e = null;
  private String d = null;
  boolean b = false;
  private String g = "";
  private int f = -1;
  private String i = null;
  private String h = null;

  /**
   * A missing key stops reading silently. Fields not yet set keep their defaults, such as f at -1.
   */
  public i(JSONObject object, boolean isAd)
  {
    try
    {
      this.b = isAd;
      this.d = object.getString("id");
      this.h = object.getString("url");
      if (isAd)
      {
        this.e = object.getString("expire");
        this.f = object.getInt("valid");
        this.g = object.getString("pkg");
        return;
      }
      this.i = object.getString("title");
      this.a = a(object.getString("code"));
      return;
    }
    catch (JSONException e)
    {
    }
  }

  // Falls back to the current time when the expiry date cannot be parsed.
  public long a()
  {
    Date date = new Date(System.currentTimeMillis());
    try
    {
      date = c.parse(this.e);
    }
    catch (ParseException e)
    {
    }
    return date.getTime();
  }

  /**
   * Non-ads always pass. An ad with valid -1 passes whatever its date and valid 0 fails. Any other
   * value passes until the parsed expire date, midnight at its start, has gone by.
   */
  public boolean b()
  {
    return (!this.b) || (this.f == -1) || ((a() >= System.currentTimeMillis()) && (this.f != 0));
  }

  public String a(ArrayList list)
  {
    String str = "";
    for (int index = 0; index < list.size(); index++)
    {
      if (index != 0)
        str = str + ",";
      str = str + String.valueOf(list.get(index));
    }
    return str;
  }

  /**
   * Spaces around parts are trimmed, so " 3, 7" gives [3, 7]. A bad part ends parsing and keeps
   * the earlier numbers, and an empty string gives an empty list.
   */
  public ArrayList a(String codes)
  {
    ArrayList list = new ArrayList();
    try
    {
      String[] parts = codes.trim().split(",");
      for (int index = 0; index < parts.length; index++)
        list.add(Integer.valueOf(Integer.parseInt(parts[index].trim())));
      return list;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return list;
  }

  public String c()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("id", this.d);
      object.put("url", this.h);
      if (this.b)
      {
        object.put("expire", this.e);
        // Written as a string; org.json's getInt converts numeric strings, so the constructor
        // still reads it back.
        object.put("valid", String.valueOf(this.f));
        object.put("pkg", this.g);
        return object.toString();
      }
      object.put("title", this.i);
      object.put("code", a(this.a));
      return object.toString();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return object.toString();
  }

  @Override
  public String toString()
  {
    return c();
  }
}
