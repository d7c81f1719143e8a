/* Host stand-in: a facet of a generated slot, kept at run time. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Facet
{
  String value() default "";
}
