package com.norderio.ps.model;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** B13: a proxy point of the controller's secured writable, reached through the Niagara network. */
class SecureProxyTest
{
  static final String PROXY = "/Drivers/NiagaraNetwork/securityController/points/NumericWritable";

  @BeforeAll static void start() throws Exception { TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void rewrappedActionsFilledDefaultsOfflineDefaultAndCall()
  {
    BComponent proxy = (BComponent)BOrd.make("station:|slot:" + PROXY).get();
    assertTrue(proxy.get("setWithAuthentication") instanceof BSecureVirtualAction);
    assertNull(proxy.get("changeFacetsWithAuthentication"));

    String online = TestStation.console("invoke " + PROXY + "/proxyExt getProxyActionDefault setWithAuthentication");
    assertTrue(online.contains("isProxyCall = true") && online.contains("pointOrdProxy = slot:" + PROXY), online);
    assertTrue(online.contains("sessionDetails=127.0.0.1:4911") && online.contains("proxyConnType=foxs:"), online);
    assertTrue(online.contains("pointName=slot:/Points/NumericWritable") && online.contains("connected = true"), online);

    String call = TestStation.console("invoke " + PROXY + " call getPointData:station:|slot:/Services/FoxService");
    assertTrue(call.contains("port = 4912"), call);

    TestStation.console("set ip:127.0.0.1|fox:4912|station:|slot:/Services/FoxService enabled false");
    String offline = TestStation.console("invoke " + PROXY + "/proxyExt getProxyActionDefault setWithAuthentication");
    assertTrue(offline.contains("returned electronicSignature:SecureDouble") && offline.contains("connected = false"), offline);
    assertFalse(offline.contains("isProxyCall = true"), offline);
  }
}
