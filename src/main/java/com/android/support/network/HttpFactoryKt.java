/*
 * Declares an empty final class with no members or behaviour.
 */
package com.android.support.network;

public final class HttpFactoryKt {}
