package com.norderio.example;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** B20: the web editors are offered, with their JavaScript module, on the types they register on. */
class WebAgentsTest
{
  @BeforeAll static void start() throws Exception { TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void agentsShowsTheSecuredMenuAgentOnAControlPointAndNoneOnAUser()
  {
    String out = TestStation.console("add / point control:NumericPoint", "agents /point", "agents /Services/UserService/admin");
    assertEquals(List.of("added point",
      "electronicSignature:SecuredProxyComponentMenuAgentEditor  module://electronicSignature/rc/fe/baja/SecuredProxyComponentMenuAgentEditor.js",
      "none"), out.lines().toList());
  }
}
