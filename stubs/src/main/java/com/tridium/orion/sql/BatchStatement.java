/* Host stand-in: records gathered for one insert or update each, run together by execute(). */
package com.tridium.orion.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.tridium.orion.BIOrionObject;

public class BatchStatement
{
  public BatchStatement(Consumer<BIOrionObject> op) { this.op = op; }

  public void add(BIOrionObject obj) { objects.add(obj); }

  public int size() { return objects.size(); }

  /** Each record goes on its own here, so the size of the chunks sent changes nothing. */
  public void setChunkSize(int n) {}

  public void execute()
  {
    for (BIOrionObject o : objects) op.accept(o);
    objects.clear();
  }

  private final Consumer<BIOrionObject> op;
  private final List<BIOrionObject> objects = new ArrayList<>();
}
