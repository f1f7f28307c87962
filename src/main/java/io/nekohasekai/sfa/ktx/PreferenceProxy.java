/*
 * Acts as a Kotlin property delegate that maps a property to a named preference through functions
 * the caller supplies. Reads call getter with the name and a freshly computed default, and writes
 * call setter with the name and the new value. The receiver and property arguments are ignored, so
 * one proxy always targets the same name.
 */
package io.nekohasekai.sfa.ktx;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class PreferenceProxy<T> {
  @NotNull
  private final String name;
  @NotNull
  private final Function0<T> defaultValue;
  @NotNull
  private final Function2<String, T, T> getter;
  @NotNull
  private final Function2<String, T, ?> setter;

  public PreferenceProxy(@NotNull String name, @NotNull Function0<T> defaultValue,
      @NotNull Function2<String, T, T> getter, @NotNull Function2<String, T, ?> setter) {
    this.name = name;
    this.defaultValue = defaultValue;
    this.getter = getter;
    this.setter = setter;
  }

  @NotNull
  public final Function0<T> getDefaultValue() {
    return defaultValue;
  }

  @NotNull
  public final Function2<String, T, T> getGetter() {
    return getter;
  }

  @NotNull
  public final Function2<String, T, ?> getSetter() {
    return setter;
  }

  @NotNull
  public final T getValue(@Nullable Object pref, @NotNull KProperty<?> prop) {
    // The default function runs on every read, even when a stored value exists.
    Object value = getter.invoke(name, defaultValue.invoke());
    // A null from getter throws NullPointerException rather than being returned.
    Objects.requireNonNull(value);
    return (T) value;
  }

  public final void setValue(@Nullable Object pref, @NotNull KProperty<?> prop, T value) {
    setter.invoke(name, value);
  }

  @NotNull
  public final String getName() {
    return name;
  }
}
