/*
 * Checker Framework type qualifier directly below MetaTarget, kept at runtime and usable on type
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
public @interface StringListValue
{
	// Required string list, with no default value.
	public String[] value();
}
