/*
 * Declares an empty public interface with no methods or constants.
 */
package com.a.protocol;

public interface Marker {
}
