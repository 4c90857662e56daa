package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import y5.f0_2;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@f0_2(
		MetaTarget.class
)
public @interface SourceTag
{

}
