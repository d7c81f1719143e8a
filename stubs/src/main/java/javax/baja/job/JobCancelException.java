/* Host stand-in: thrown inside a job to stop it as canceled. */
package javax.baja.job;

public class JobCancelException
  extends RuntimeException
{
  public JobCancelException() { super("canceled"); }
  public JobCancelException(String msg) { super(msg); }
}
