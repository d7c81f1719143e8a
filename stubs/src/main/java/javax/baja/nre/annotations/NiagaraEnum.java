/* Host stand-in: the enum-generator annotation, kept at run time. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraEnum
{
  Range[] range() default {};
  String defaultValue() default "";
}
