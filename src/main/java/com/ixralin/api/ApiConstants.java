/*
 * Holds the API's shared constants; at present it declares none.
 */
package com.ixralin.api;

public final class ApiConstants{

}
