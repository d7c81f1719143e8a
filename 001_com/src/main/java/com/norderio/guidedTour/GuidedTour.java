package com.norderio.guidedTour;

/** The guided tour of the product's setup; the branding names its xml file. */
public class GuidedTour
{
}
