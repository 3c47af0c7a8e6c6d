/*
 * Declares an empty class that suppresses two Android lint warnings.
 */
package com.dalveria.ir.activity;

import android.annotation.SuppressLint;

@SuppressLint({"SimpleDateFormat", "NewApi"})
public class IRCtrlMainActivity {}
