/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.dalveria.ir.activity;

public class AddIRCtrlWithTestActivity 
{

}
