/* Host stand-in: the "orion:" ord scheme: "orion:module:Type?name=value&..." names the record of the type whose properties have those values, read from the first database of the OrionService. */
package com.tridium.orion;

import com.tridium.orion.sql.PropertyValue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrionScheme
  extends BOrdScheme
{
  private BOrionScheme() { super("orion"); }

  /** The ord of the record of the type with those values, below the root ord. */
  public static BOrd makeOrdInSession(BOrd rootOrd, OrionType type, PropertyValue[] values) throws Exception
  {
    StringBuilder sb = new StringBuilder("orion:" + type);
    for (int i = 0; i < values.length; i++)
      sb.append(i == 0 ? '?' : '&').append(values[i].getProperty().getName()).append('=')
        .append(URLEncoder.encode(((BSimple)values[i].getValue()).encodeToString(), StandardCharsets.UTF_8));
    return BOrd.make(rootOrd, sb.toString());
  }

  public OrdQuery parse(String body) { return new Query(body); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    String body = ((Query)query).body;
    int q = body.indexOf('?');
    OrionType type = (OrionType)Sys.getType(q < 0 ? body : body.substring(0, q));
    List<PropertyValue> values = new ArrayList<>();
    try
    {
      if (q >= 0)
        for (String pair : body.substring(q + 1).split("&"))
        {
          Property p = type.getProperty(pair.substring(0, pair.indexOf('=')));
          String text = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
          values.add(new PropertyValue(p, ((BSimple)p.getDefaultValue()).decodeFromString(text)));
        }
    }
    catch (Exception e) { throw new UnresolvedException("Invalid orion ord: " + body, e); }
    OrionSession session = BOrionService.getService().getOrionDatabases()[0].createSession(base);
    try
    {
      BIOrionObject o = session.read(type, values.toArray(new PropertyValue[0]));
      if (o == null) throw new UnresolvedException("No record: orion:" + body);
      return new OrdTarget(base, (javax.baja.sys.BObject)o);
    }
    finally { session.close(); }
  }

  static final class Query implements OrdQuery
  {
    Query(String body) { this.body = body; }
    final String body;
  }

  public static final BOrionScheme INSTANCE = new BOrionScheme();
  public static final Type TYPE = Sys.loadType(BOrionScheme.class);
  public Type getType() { return TYPE; }
}
