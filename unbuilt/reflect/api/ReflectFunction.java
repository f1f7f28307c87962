/*
 * Adds five boolean modifier queries to ReflectCallable and FunctionType, without implementation.
 */
package reflect.api;

import functions.FunctionType;

public interface ReflectFunction extends ReflectCallable, FunctionType
{
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
