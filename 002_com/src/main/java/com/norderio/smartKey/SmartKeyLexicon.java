/*
 * Holds the one shared lexicon of the smartKey module; the private constructor keeps the class
 * from being instantiated.
 */
package com.norderio.smartKey;

import javax.baja.util.Lexicon;

/**
 * The texts of the smartKey module (lexicon/smartKey.properties).
 */
public final class SmartKeyLexicon
{
  public static final Lexicon LEX = Lexicon.make("smartKey");

  private SmartKeyLexicon() {}
}
