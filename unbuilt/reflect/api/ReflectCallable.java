/*
 * Declares a callable contract over ReflectBase: invocation by positional arguments or a parameter
 * map, plus signature, visibility and modifier queries.
 */
package reflect.api;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends ReflectBase
{
    Object call(Object... args);

    Object callBy(Map parameters);

    List getParameters();

    ReflectType getReturnType();

    List getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
