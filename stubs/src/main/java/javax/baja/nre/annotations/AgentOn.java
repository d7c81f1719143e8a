/* Host stand-in: registers a view, editor or agent on the named types, kept at run time. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AgentOn
{
  String[] types() default {};
  String requiredPermissions() default "";
  Preference defaultAgent() default Preference.NONE;

  enum Preference { NONE, PREFERRED }
}
