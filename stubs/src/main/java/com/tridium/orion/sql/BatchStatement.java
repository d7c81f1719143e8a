/* Host stand-in: records added to a batch, inserted together by execute. */
package com.tridium.orion.sql;

import java.util.ArrayList;
import java.util.List;

import com.tridium.orion.BIOrionObject;
import com.tridium.orion.OrionSession;

public class BatchStatement
{
  public BatchStatement(OrionSession session) { this.session = session; }

  public void add(BIOrionObject obj) { batch.add(obj); }

  public void execute()
  {
    for (BIOrionObject obj : batch) session.insert(obj);
    batch.clear();
  }

  private final OrionSession session;
  private final List<BIOrionObject> batch = new ArrayList<>();
}
