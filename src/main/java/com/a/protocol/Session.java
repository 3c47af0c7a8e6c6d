/*
 * Declares an empty package-private interface that RemoteClient assigns its handler to.
 */
package com.a.protocol;

interface Session {
}
