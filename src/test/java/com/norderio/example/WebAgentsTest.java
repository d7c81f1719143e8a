package com.norderio.example;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The console's agents: the web editors registered on a component's type, preferred and moved-to-top ones first. */
class WebAgentsTest
{
  @BeforeAll static void start() throws Exception { TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void agentsListTheWebEditorsOfAComponentWithTheirJavaScript()
  {
    String out = TestStation.console("agents /Points/BooleanWritable", "agents /ESignature/Customer", "agents /Services/UserService/admin");
    assertEquals(List.of(
      "electronicSignature:SecuredComponentMenuAgentEditor  module://electronicSignature/rc/fe/baja/SecuredComponentMenuAgentEditor.js",
      "electronicSignature:SecuredProxyComponentMenuAgentEditor  module://electronicSignature/rc/fe/baja/SecuredProxyComponentMenuAgentEditor.js",
      "electronicSignature:SecuredComponentMenuAgentEditor  module://electronicSignature/rc/fe/baja/SecuredComponentMenuAgentEditor.js",
      "electronicSignature:ZoneManager  module://electronicSignature/rc/wb/mgr/ZoneManager.js",
      "none"), out.lines().toList());
  }
}
