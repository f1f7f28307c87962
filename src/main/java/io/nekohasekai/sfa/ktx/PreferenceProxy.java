package io.nekohasekai.sfa.ktx;

import reflect.api.g_2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import x3.a_2;
import x3.p_2;

/**
 * getValue and setValue match the Kotlin property delegate shape. pref and prop are ignored, and
 * name is always the key.
 */
public final class PreferenceProxy<T> {
  @NotNull
  private final String name;
  @NotNull
  private final a_2 defaultValue;
  @NotNull
  private final p_2 getter;
  @NotNull
  private final p_2 setter;

  public PreferenceProxy(@NotNull String name, @NotNull a_2 defaultValue,
      @NotNull p_2 getter, @NotNull p_2 setter) {
    this.name = name;
    this.defaultValue = defaultValue;
    this.getter = getter;
    this.setter = setter;
  }

  @NotNull
  public final a_2 getDefaultValue() {
    return defaultValue;
  }

  @NotNull
  public final p_2 getGetter() {
    return getter;
  }

  @NotNull
  public final p_2 getSetter() {
    return setter;
  }

  @NotNull
  public final T getValue(@Nullable Object pref, @NotNull g_2 prop) {
    // defaultValue is invoked on every read, not cached.
    Object object = getter.invoke(name, defaultValue.invoke());
    // A null from the getter throws NullPointerException instead of being returned.
    Objects.requireNonNull(object);
    return (T) object;
  }

  public final void setValue(@Nullable Object pref, @NotNull g_2 prop, T value) {
    setter.invoke(name, value);
  }

  @NotNull
  public final String getName() {
    return name;
  }
}
