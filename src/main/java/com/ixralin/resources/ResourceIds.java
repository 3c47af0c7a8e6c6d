/*
 * Declares an empty final class with no members.
 */
package com.ixralin.resources;

public final class ResourceIds 
{
}
