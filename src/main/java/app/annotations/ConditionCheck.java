package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import y5.a0_2;

@Documented
@Repeatable(ConditionCheck.ConditionCheckContainer.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@y5.c_2(qualifier = w5.n_2.class)
@y5.p_2
public @interface ConditionCheck
{
	// An array, so one check can carry several expressions.
	String[] expression();
	boolean result();
	@a0_2("value")
	int targetValue() default 0;

	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	@y5.c_2(qualifier = w5.n_2.class)
	@y5.p_2
	public @interface ConditionCheckContainer
	{
		ConditionCheck[] value();
	}
}
