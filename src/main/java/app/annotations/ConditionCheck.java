/*
 * Conditional postcondition for methods and constructors: when a call returns the value given as
 * result, each listed expression gets the Checker Framework MinLen qualifier. Overriding methods
 * inherit the postcondition.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.QualifierArgument;

@Documented
@Repeatable(ConditionCheck.ConditionCheckContainer.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@org.checkerframework.framework.qual.ConditionalPostconditionAnnotation(qualifier = org.checkerframework.common.value.qual.MinLen.class)
@org.checkerframework.framework.qual.InheritedAnnotation
public @interface ConditionCheck
{
	String[] expression();
	boolean result();
	// Passed on as MinLen's value element, so leaving it at the default 0 only states a minimum
	// length of zero.
	@QualifierArgument("value")
	int targetValue() default 0;

	// Container the compiler wraps repeated ConditionCheck uses in. It repeats the outer
	// meta-annotations so a method with several checks keeps the same meaning.
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	@org.checkerframework.framework.qual.ConditionalPostconditionAnnotation(qualifier = org.checkerframework.common.value.qual.MinLen.class)
	@org.checkerframework.framework.qual.InheritedAnnotation
	public @interface ConditionCheckContainer
	{
		ConditionCheck[] value();
	}
}
