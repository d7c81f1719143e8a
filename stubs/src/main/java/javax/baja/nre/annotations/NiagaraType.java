/* Host stand-in: the slot-generator annotation @NiagaraType, kept at run time; its agent registers the class as an agent. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraType
{
  AgentOn[] agent() default {};
}
