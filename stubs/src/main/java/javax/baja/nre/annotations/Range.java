/* Host stand-in: one ordinal and tag of a @NiagaraEnum range, kept at run time. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Range
{
  int ordinal() default -1;
  String value();
}
