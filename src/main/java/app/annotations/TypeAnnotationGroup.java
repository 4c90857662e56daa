package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import y5.f0_2;
import y5.g0_2;
import y5.i0_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2({IntArrayValue.class, BooleanArrayValue.class, DoubleArrayValue.class,
		LongArrayValue.class, StringListValue.class, StringArrayValue.class,
		IntRange.class, LongRange.class, SourceFlag.class, SourceMarker.class, SourceTag.class})
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@y5.q_2
public @interface TypeAnnotationGroup
{

}
