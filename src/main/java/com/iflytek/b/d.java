/*
 * Holds a version, a language and two lists of i entries, one for ads and one for errors.
 * a(String) loads them from a JSON record, and toString writes them back in the same shape. Each
 * entry is stored as a JSON string inside its array.
 */
package com.iflytek.b;

import android.content.Context;
import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d
{
  private Vector c = null;
  private String b = "zh_CN";
  private Object e = new Object();
  private Vector d = null;
  private String a = "-1";

  public d()
  {
    this.c = new Vector();
    this.d = new Vector();
  }

  private JSONObject b()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("ver", this.a);
      object.put("lang", this.b);
      object.put("ad", a(this.c));
      object.put("err", a(this.d));
      return object;
    }
    catch (JSONException e)
    {
    }
    return object;
  }

  public String a()
  {
    return this.a;
  }

  // True when the last ad update is more than 60 days old.
  public boolean a(Context context)
  {
    // 5184000 is 60 × 86400 seconds, so the millisecond age is divided by 1000 before the
    // comparison.
    return (System.currentTimeMillis() - g.a(context).b("ad_last_update", 0L)) / 1000L > 5184000L;
  }

  /**
   * Empty input is ignored. A missing "ver" or "lang" aborts silently, and an absent "ad" or "err"
   * key keeps the current list.
   */
  public void a(String json)
  {
    if (TextUtils.isEmpty(json))
      return;
    try
    {
      JSONObject object = new JSONObject(json);
      this.a = object.getString("ver");
      this.b = object.getString("lang");
      synchronized (this.e)
      {
        if (object.has("ad"))
          this.c = a(object.getJSONArray("ad"), true);
        if (object.has("err"))
          this.d = a(object.getJSONArray("err"), false);
      }
    }
    catch (JSONException e)
    {
    }
  }

  /**
   * Ads failing i.b() are dropped. A malformed element ends the loop, and the entries read before
   * it are returned.
   */
  public Vector a(JSONArray array, boolean isAd)
  {
    Vector vector = new Vector();
    int index = 0;
    try
    {
      for (; index < array.length(); index++)
      {
        i item = new i(new JSONObject(array.getString(index)), isAd);
        if ((!isAd) || (item.b()))
          vector.add(item);
      }
      return vector;
    }
    catch (Exception e)
    {
    }
    return vector;
  }

  @Override
  public String toString()
  {
    return b().toString();
  }

  public JSONArray a(Vector vector)
  {
    JSONArray array = new JSONArray();
    int index = 0;
    while (index < vector.size())
    {
      array.put(((i)vector.get(index)).toString());
      index++;
    }
    return array;
  }
}
