/*
 * Bottom qualifier of the hierarchy. Because it is a subtype of each listed value, range and
 * source qualifier, it sits below all of them and so below MetaTarget. It may only be written on
 * explicit lower and upper bounds, and as an invisible qualifier it is left out of checker output.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf({IntArrayValue.class, BooleanArrayValue.class, DoubleArrayValue.class,
		LongArrayValue.class, StringListValue.class, StringArrayValue.class,
		IntRange.class, LongRange.class, SourceFlag.class, SourceMarker.class, SourceTag.class})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@org.checkerframework.framework.qual.InvisibleQualifier
public @interface TypeAnnotationGroup
{

}
