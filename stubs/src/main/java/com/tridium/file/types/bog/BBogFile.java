/* Host stand-in: a bog file of a module (module://module/path, the class path resource module/path): XML whose
   <p n="name" t="module:Type" v="text"> elements are values, nested ones their slots. */
package com.tridium.file.types.bog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BBogFile
  extends BObject
{
  public BBogFile(String path) { this.path = path; }

  /** The values at the top of the file. */
  public Contents readComponents() throws Exception
  {
    try (InputStream in = BBogFile.class.getResourceAsStream("/" + path))
    {
      if (in == null) throw new java.io.FileNotFoundException(path);
      List<BValue> values = new ArrayList<>();
      for (Element p : children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement())) values.add(read(p));
      return new Contents(values);
    }
  }

  public static final class Contents
  {
    Contents(List<BValue> values) { this.values = values; }
    public BValue getValue(int i) { return values.get(i); }
    private final List<BValue> values;
  }

  private static BValue read(Element p) throws Exception
  {
    BValue v = (BValue)Sys.getType(p.getAttribute("t")).getInstance();
    if (p.hasAttribute("v")) v = (BValue)((BSimple)v).decodeFromString(p.getAttribute("v"));
    for (Element kid : children(p))
    {
      String n = kid.getAttribute("n");
      if (((BComplex)v).getProperty(n) != null) ((BComplex)v).set(n, read(kid));
      else ((BComponent)v).add(n, read(kid));
    }
    return v;
  }

  private static List<Element> children(Element e)
  {
    List<Element> list = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element && n.getNodeName().equals("p")) list.add((Element)n);
    return list;
  }

  private final String path;

  public static final Type TYPE = Sys.loadType(BBogFile.class);
  public Type getType() { return TYPE; }
}
