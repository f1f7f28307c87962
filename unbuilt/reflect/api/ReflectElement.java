/*
 * Combines ReflectMember and LambdaType without adding members.
 */
package reflect.api;

import lambdas.LambdaType;

public interface ReflectElement extends ReflectMember, LambdaType
{
}
