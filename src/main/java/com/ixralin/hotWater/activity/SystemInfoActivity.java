/*
 * Empty Activity subclass; the bottom menu's first entry opens it in mode 1.
 */
package com.ixralin.hotWater.activity;

public class SystemInfoActivity extends android.app.Activity
{
}
