/* Host stand-in: a connection to an Orion database. */
package com.tridium.orion;

public class OrionSession
{
}
