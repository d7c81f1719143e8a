/* Host stand-in: the slot-generator annotation @NiagaraSingleton, kept at run time. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraSingleton
{
}
