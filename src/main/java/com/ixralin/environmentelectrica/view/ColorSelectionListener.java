package com.ixralin.environmentelectrica.view;

/**
 * Type of ColorPicker's colour listener, which nothing sets and nothing calls.
 */
public interface ColorSelectionListener
{
}
