package firebase.datatransport.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@t3.d_2
public @interface ValueTarget
{

}
