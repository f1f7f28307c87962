/*
 * Pairs a Class with an Encoder in two public final fields set once by the constructor.
 */
package reflect.cache;

import codec.Encoder;

public final class ClassPair
{
    public final Class type;
    public final Encoder descriptor;

    public ClassPair(Class type, Encoder descriptor)
    {
        this.type = type;
        this.descriptor = descriptor;
    }
}
