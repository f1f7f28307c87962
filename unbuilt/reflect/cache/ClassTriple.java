/*
 * Holds two Class values and a Transcoder in public final fields that the constructor assigns once
 * and nothing reassigns.
 */
package reflect.cache;

import codec.Transcoder;

public final class ClassTriple
{
    public final Class firstType;
    public final Class secondType;
    public final Transcoder info;

    public ClassTriple(Class firstType, Class secondType, Transcoder info)
    {
        this.firstType = firstType;
        this.secondType = secondType;
        this.info = info;
    }
}
