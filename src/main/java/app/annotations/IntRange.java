/*
 * Checker Framework qualifier directly below MetaTarget, giving an inclusive int range on type
 * uses and type parameters.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@SubtypeOf(
		MetaTarget.class
)
public @interface IntRange
{
	// With both defaults, a bare @IntRange spans 0 through Integer.MAX_VALUE, meaning any
	// non-negative int.
	public int from() default 0;
	public int to() default Integer.MAX_VALUE;
}
