/*
 * Reacts to the result of sending the owner's f data. A reply whose decoded UTF-8 text makes
 * com.iflytek.msc.a.d.a return true goes to the failure path, and that path saves the data to a
 * file.
 */
package com.iflytek.b;

import android.content.Context;

import org.apache.http.util.EncodingUtils;

class b
  implements com.iflytek.msc.a.d.a
{
  final f a;

  b(f owner)
  {
    this.a = owner;
  }

  @Override
  public void a(com.iflytek.msc.a.d sender, byte[] data)
  {
    // A decoding exception is swallowed here, so the owner's f is not cleared.
    try
    {
      if (com.iflytek.msc.a.d.a(EncodingUtils.getString(com.iflytek.msc.a.d.d(data), "utf-8")))
        a(new Exception());
      this.a.f = null;
    }
    catch (Exception e)
    {
    }
  }

  // Stores the pending events locally in events.dat when sending fails.
  @Override
  public void a(Exception exception)
  {
    byte[] data = (byte[])this.a.f.a();
    String path = com.iflytek.msc.a.b.a((Context)null) + "events.dat";
    com.iflytek.msc.a.b.a(com.iflytek.msc.a.d.b(data), path, true, 0);
    this.a.f = null;
  }
}
