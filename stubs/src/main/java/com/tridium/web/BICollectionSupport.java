/* Host stand-in: marks a web view that can show a collection of objects. */
package com.tridium.web;

public interface BICollectionSupport
{
}
