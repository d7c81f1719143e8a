/*
 * Static helpers for the access control module. It looks up lexicon text, builds alarm
 * descriptions from an alarm extension's parent name and its offnormal or fault text, and resolves
 * a handle string to a station component. It also seeds the Orion database with the default
 * Wiegand and keypad formats from AccessControlConst when their tables are empty, and then
 * recounts the access zone cache.
 */
package com.norderio.entsec.access;

import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BAccessZoneRec;
import com.norderio.entsec.access.orion.BKeypadFormat;
import com.norderio.entsec.access.orion.BWiegandFormat;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public abstract class AccessUtil
  implements AccessControlConst
{
  
  /** Return the friendly text for the specified key in this module's Lexicon */
  public static String text( String text )
  {
    return BAccessControlService.lex.getText( text );
  }

  /** Return the formatted friendly text for the specified key in this module's Lexicon */
  public static String text( String text, Object[] params )
  {
    return BAccessControlService.lex.getText( text, params );
  }

  /**
   * Offnormal text wins over fault text. A parent named "frontDoor" with offnormal text "Forced"
   * gives "Front Door.Forced"; if both texts are empty, only the friendly name is returned.
   */
  public static String getAlarmDescription( BAlarmSourceExt ext )
  {
    String text = TextUtil.toFriendly( ext.getParent( ).getName( ) );
    String offNormalText = ext.getToOffnormalText( ).format( ext );
    String faultText = ext.getToFaultText( ).format( ext );
  
    if ( offNormalText.length( ) > 0 )
    {
      text = text + "." + offNormalText;
    }
    else if ( faultText.length( ) > 0 )
    {
      text = text + "." + faultText;
    }
  
    return text;
  }

  public static final String handlePrefix = "station:|h:";
  
  /**
   * A handle such as "1a" becomes the ord "station:|h:1a". Null is returned for a null handle, an
   * ord that fails to resolve, or a resolved object that is not a component.
   */
  public static BComponent getComponent( String handle )
  {
    if ( handle == null ) return null;
    
    String ordString = handlePrefix + handle;
   
    try
    { 
      BObject object = BOrd.make( ordString ).get( );
      if ( object.isComponent( ) == false ) return null;

      return (BComponent)object;
    }
    catch ( Exception e )
    {
    	return null;
    }
  }

  /**
   * Both format tables are seeded before the zone cache is recounted.
   */
  public static void ensureDefaults( OrionSession session )
  {
    ensureDefaultWiegandFormats( session );
    ensureDefaultKeypadFormats( session );
    BAccessZoneRec.recountCache( session );
  }

  public static void ensureDefaultWiegandFormats( OrionSession session )
  {
    Cursor c = (Cursor)session.scan( BWiegandFormat.ORION_TYPE );
    // Defaults are inserted only when the table has no rows at all. If any format exists, the
    // table is left as it is, so deleted defaults come back only after every row is gone.
    if ( c.next( ) == false )
    {
      for ( int i = 0 ; i < DEFAULT_WIEGAND_FORMATS.length ; i++ ) 
      {
        session.insert( DEFAULT_WIEGAND_FORMATS[ i ] );
      }
    }
  }
  
  public static void ensureDefaultKeypadFormats( OrionSession session )
  {
    Cursor c = (Cursor)session.scan( BKeypadFormat.ORION_TYPE );
    if ( c.next( ) == false )
    {
      for ( int i = 0 ; i < DEFAULT_KEYPAD_FORMATS.length ; i++ ) 
      {
        session.insert( DEFAULT_KEYPAD_FORMATS[ i ] );
      }
    }
  }
}
