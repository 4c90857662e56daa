/*
 * Checker Framework qualifier directly below MetaTarget, giving an inclusive long range on type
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
public @interface LongRange
{
	// The defaults span the whole long range, so a bare @LongRange admits every long value.
	public long from() default Long.MIN_VALUE;
	public long to() default Long.MAX_VALUE;
}
