/*
 * javax.inject qualifier telling apart injected values of the same type on parameters, methods and
 * fields.
 */
package firebase.datatransport.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@javax.inject.Qualifier
public @interface FieldTarget
{

}
