/*
 * Holds no members; an empty final class with only its implicit constructor.
 */
package com.android.support.adapter;

public final class DelegateLoadStateAdapterKt {
}
