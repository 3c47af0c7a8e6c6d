/*
 * Declares no methods; implementing it adds a type tag only.
 */
package com.ixralin.environmentelectrica.view;

public abstract interface ViewMarker
{
}
