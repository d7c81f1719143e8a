/* Host stand-in: reads oBIX XML into objects of the oBIX toolkit. */
package obix.io;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import obix.Obj;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ObixDecoder
{
  public static Obj fromStream(InputStream in) throws Exception
  {
    return read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
  }

  private static Obj read(Element e)
  {
    // Reads name and val only; the oBIX toolkit also reads href.
    Obj o = Obj.make(e.getTagName(), e.hasAttribute("name") ? e.getAttribute("name") : null, e.hasAttribute("val") ? e.getAttribute("val") : null);
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) o.add(read((Element)n));
    return o;
  }

  private ObixDecoder() {}
}
