package com.js.weather;

/**
 * A holder type with no members: the washer screen only declares a field of this type (its
 * "command return value"), and nothing reads or writes one.
 */
public final class EmptyConstants {
}
