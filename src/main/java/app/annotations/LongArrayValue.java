/*
 * Checker Framework type qualifier directly below MetaTarget, retained at runtime and written on
 * type uses and type parameters.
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
public @interface LongArrayValue
{
	// Required list of long values, with no default.
	public long[] value();
}
