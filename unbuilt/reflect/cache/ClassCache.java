/*
 * Maps a key built from three classes to a ConversionPath in a KeyedMap, guarding each
 * registration with the map's own lock. The static DEFAULT path is stored whenever register gets a
 * null descriptor. DEFAULT holds one step built from Object.class, an empty list and a
 * DefaultConverter.
 */
package reflect.cache;

import keys.ClassKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import paths.ConversionPath;
import paths.ConversionStep;

public final class ClassCache
{
    // Stored for a key when no descriptor is supplied
    public static final ConversionPath DEFAULT;
    public final collection.KeyedMap cache;
    public final AtomicReference reference;

    static
    {
        List list = Collections.emptyList();
        converters.DefaultConverter converter = new converters.DefaultConverter();
        DEFAULT = new ConversionPath(Object.class, Object.class, Object.class, Collections.singletonList(new ConversionStep(Object.class, Object.class, Object.class, list, converter, null)), null);
    }

    public ClassCache()
    {
        this.cache = new collection.KeyedMap();
        this.reference = new AtomicReference();
    }

    public final void register(Class firstType, Class secondType, Class thirdType, ConversionPath descriptor)
    {
        collection.KeyedMap map = this.cache;
        // Locks on the map object itself, so other code that synchronizes on cache is serialized
        // with registration.
        synchronized (map)
        {
            ClassKey key = new ClassKey(firstType, secondType, thirdType);
            if (descriptor == null)
                descriptor = DEFAULT;
            map.put(key, descriptor);
        }
    }
}
