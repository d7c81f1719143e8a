package com.norderio.entsec.orionTools;

import com.tridium.orion.OrionSession;

import javax.baja.gx.BImage;

/** A record that a picture sums up, e.g. a badge swipe by the portrait of its person. */
public interface BISummaryImage
{
  BImage getSummaryImage(OrionSession session);
}
