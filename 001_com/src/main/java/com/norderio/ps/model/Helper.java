package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BSecureFacet;
import com.quarero.config.exception.BEsignatureException;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.quarero.model.config.BSecureUserMixIn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.control.BControlPoint;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/**
 * The work every secured point shares: the credential checks of the primary and second signer,
 * the queue of remote requests, the audit history, the flag protection of secured slots and the
 * look-ups of the signature dialogs.
 */
public final class Helper
{
  /** The e-signature audit records of the station go to this history. */
  public static final String HISTORY_NAME = "ElectronicSignature";

  public static final Logger log = Logger.getLogger("electronicSignature:Helper");

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /** Runs a secured action's work on the e-signature worker, one task after another. */
  public static void submitAction(Runnable task)
  {
    worker.submit(task);
  }

  /**
   * Checks the credentials on an action parameter and sets its isValidUser (or isAuthenticated):
   * the reason must not be blank and the primary signer's password must match. When the primary
   * user's e-signature role names second-signer roles, or a second signer is given, the second
   * signer must hold one of those roles and, unless the request only waits in the remote queue,
   * give a matching password.
   */
  public static void verifyActionCredentials(BComponent val, BComponent point, String actionName)
  {
    String user = text(val, "userName", "primaryUser");
    String manager = text(val, "manager", "secondaryUser");
    boolean remote = flag(val, "isSecondaryRemote");
    boolean queuedOnly = remote && !flag(val, "processSecondary");
    boolean valid = text(val, "reasonForChange").trim().length() > 0
      && checkPassword(user, text(val, "primaryPassword", "password"));
    if (valid && (level2Roles(user).size() > 0 || manager.length() > 0))
    {
      valid = isSecondSigner(user, manager) && (queuedOnly || checkPassword(manager, text(val, "secondaryPassword")));
    }
    val.set(val.getProperty("isValidUser") != null ? "isValidUser" : "isAuthenticated", BBoolean.make(valid));
    if (!valid)
      log.log(Level.WARNING, "Credentials refused for " + actionName + " on " + point.getSlotPath() + " by [" + user + "]");
  }

  /** Records a plain (unsigned) write action that a secured point refused. */
  public static void logFailedAttempt(BComponent point, String actionName)
  {
    BSecuredTrendRecord r = makeTrendRecord();
    String user = text(point, "loginUserName");
    BValue out = point.get("out");
    r.set(user, "", "", out == null ? "" : out.toString(), point.getSlotPathOrd().toString(),
      out instanceof BStatusValue ? ((BStatusValue)out).getStatus().toString() : "", BAbsTime.make(Clock.millis()), "",
      BStatus.fault, "", "", "Refused: " + actionName, "", getFullNameOfUser(user), "");
    appendFacetsHistory(r);
  }

  /** The signed facet change of a secured point: the facets are replaced only for valid credentials. */
  public static void changeFacetsWithAuthentication(BSecureFacet facets, BControlPoint point, Logger log, Action action)
  {
    ((SecurePoint)point).checkLicense();
    verifyActionCredentials(facets, point, action.getName());
    BSecuredTrendRecord r = makeTrendRecord();
    String oldFacets = point.getFacets().toString();
    String operation = facets.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
    BStatus status = BStatus.fault;
    if (facets.getIsSecondaryRemote() && !facets.getProcessSecondary())
    {
      if (facets.getIsAuthenticated())
      {
        facets.setComponentHandle(point.getHandle());
        facets.setPointOrd(point.getSlotPathOrd());
        addRemoteRequest(point.getHandle(), facets);
        status = BStatus.ok;
      }
      operation = "Remote Action - Queued";
    }
    else if (facets.getIsAuthenticated() && (!facets.getIsSecondaryRemote() || facets.getIsSecondaryApproved()))
    {
      point.setFacets(facets.getNewFacets());
      status = BStatus.ok;
    }
    String remoteAction = facets.getProcessSecondary() ? (facets.getIsSecondaryApproved() ? "Approved" : "Rejected") : "";
    r.set(facets.getPrimaryUser(), facets.getReasonForChange(), facets.getSecondaryUser(), oldFacets, point.getSlotPathOrd().toString(),
      point.getStatus().toString(), BAbsTime.make(Clock.millis()), facets.getNewFacets().toString(), status,
      facets.getPrimaryComments(), facets.getSecondaryComments(), operation, remoteAction,
      getFullNameOfUser(facets.getPrimaryUser()), getFullNameOfUser(facets.getSecondaryUser()));
    appendFacetsHistory(r);
    if (facets.getIsSecondaryRemote() && facets.getProcessSecondary()) processRemoteRequest(point.getHandle(), facets);
    log.fine("changeFacetsWithAuthentication done on " + point.getSlotPath());
  }

  /**
   * The widget call: the parameter is "method:argument", such as "getData:history:/station/name" or
   * "getPointData:station:|slot:/Points/door"; the point's public method of that name (getData or
   * getPointData, the widget's only calls) is called with the argument. A table result comes back as
   * the component of its records.
   */
  public static BComponent callActionHandler(BComponent point, BString parameter, Logger log)
  {
    String p = parameter.getString();
    int colon = p.indexOf(':');
    String name = colon < 0 ? p : p.substring(0, colon);
    String arg = colon < 0 ? "" : p.substring(colon + 1);
    try
    {
      if (!name.equals("getData") && !name.equals("getPointData")) throw new NoSuchMethodException(name);
      Method m = point.getClass().getMethod(name, String.class);
      Object r = m.invoke(point, arg);
      if (r instanceof BComponent) return (BComponent)r;
      BComponent result = new BComponent();
      if (r instanceof BIHistory)
      {
        try (HistoryDatabaseConnection c = historyConnection())
        {
          BHistoryRecord[] records = c.getRecords((BIHistory)r);
          for (int i = 0; i < records.length; i++) result.add("r" + i, records[i]);
        }
      }
      else if (r instanceof BValue) result.add("result", (BValue)r);
      return result;
    }
    catch (Exception e)
    {
      log.log(Level.SEVERE, "call [" + p + "] failed on " + point.getSlotPath(), e);
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Remote requests
////////////////////////////////////////////////////////////////

  /** Queues a copy of the request under the remote authentication of the configuration and mails the second signers. */
  public static void addRemoteRequest(String handle, BComponent val)
  {
    BSecuredDashboardConfiguration config = BSecuredDashboardConfiguration.getInstance();
    if (config == null) throw new BEsignatureException("electronicSignature", "Text.error.noDashboard");
    val.set("isPending", BBoolean.TRUE);
    val.set("requestTime", BAbsTime.make(Clock.millis()));
    BComponent request = (BComponent)val.newCopy();
    config.getRemoteAuthentication().add(SlotPath.escape("request_" + handle + "_" + Clock.millis()), request);
    config.getEmailConfiguration().createAndSendEmail(request);
  }

  /** Removes the queued requests of the point's handle for the same action and user: they are approved or rejected now. */
  public static void processRemoteRequest(String handle, BComponent val)
  {
    val.set("isPending", BBoolean.FALSE);
    BSecuredDashboardConfiguration config = BSecuredDashboardConfiguration.getInstance();
    if (config == null) return;
    BSecondaryRemoteAuthentication queue = config.getRemoteAuthentication();
    for (BComponent request : queue.getChildComponents())
    {
      if (handle.equals(text(request, "componentHandle")) && text(request, "actionName").equals(text(val, "actionName"))
        && text(request, "userName", "primaryUser").equals(text(val, "userName", "primaryUser")))
        queue.remove(request);
    }
  }

////////////////////////////////////////////////////////////////
// Audit history
////////////////////////////////////////////////////////////////

  public static BSecuredTrendRecord makeTrendRecord()
  {
    return new BSecuredTrendRecord();
  }

  /** Appends the record to the station's e-signature history, made on first use. */
  public static synchronized void appendFacetsHistory(BSecuredTrendRecord r)
  {
    BHistoryId id = BHistoryId.make(Sys.getStationName(), HISTORY_NAME);
    try (HistoryDatabaseConnection c = historyConnection())
    {
      BIHistory history = c.getHistory(id);
      if (history == null) history = c.createHistory(new BHistoryConfig(id, BSecuredTrendRecord.TYPE.getTypeSpec()));
      c.append(history, r);
    }
  }

  private static HistoryDatabaseConnection historyConnection()
  {
    return ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null);
  }

////////////////////////////////////////////////////////////////
// Flags
////////////////////////////////////////////////////////////////

  /**
   * Locks a started secured point: its facets become readonly and unaudited (they change only
   * through the signed facet action), and each plain action that has a signed twin is hidden.
   */
  public static void setStartedFlags(BComponent point)
  {
    BSecureNiagaraProxyExt.setFlags(point, BControlPoint.facets, Flags.READONLY | Flags.NO_AUDIT, true);
    for (Slot s : point.getSlotsArray())
    {
      Slot plain = plainTwin(point, s);
      if (plain != null) BSecureNiagaraProxyExt.setFlags(point, plain, Flags.HIDDEN, true);
    }
  }

  /** Refuses any change of the flags of the facets, the call action, a signed action or its plain twin. */
  public static void checkSetFlags(BComponent point, Slot slot, int flags, Context cx)
  {
    if (slot == null || point.getFlags(slot) == flags) return;
    boolean secured = slot == BControlPoint.facets || slot.getName().equals("call") || slot.getName().endsWith("WithAuthentication");
    for (Slot s : point.getSlotsArray()) if (plainTwin(point, s) == slot) secured = true;
    if (secured) throw new BEsignatureException("electronicSignature", "Text.error.configureFlags");
  }

  /** The plain action that a signed action "nameWithAuthentication" stands for, or null. */
  private static Slot plainTwin(BComponent point, Slot s)
  {
    String n = s.getName();
    if (!s.isAction() || !n.endsWith("WithAuthentication") || n.startsWith("changeFacets")) return null;
    String plain = n.substring(0, n.length() - "WithAuthentication".length());
    plain = Character.toLowerCase(plain.charAt(0)) + plain.substring(1);
    Slot twin = point.getSlot(plain);
    return twin != null && twin.isAction() ? twin : null;
  }

  /** Makes every dynamic property of a request parameter readonly. */
  public static void setDynamicPropertiesReadOnly(BComponent param)
  {
    for (Property p : param.getPropertiesArray())
      if (p.isDynamic()) BSecureNiagaraProxyExt.setFlags(param, p, Flags.READONLY, true);
  }

  /** The slot facets of a signed action: the declared ones, with the licence state, reasons and customer for the dialog. */
  public static BFacets getSlotFacetsForAction(BComponent point, Slot slot, BFacets slotFacets, BFacets pointFacets,
    boolean isLicensed, BString reasonList, BString customerName, Logger log)
  {
    BFacets f = BFacets.make(slotFacets, pointFacets);
    f = BFacets.make(f, "isLicensed", BBoolean.make(isLicensed));
    f = BFacets.make(f, "reasonList", reasonList);
    f = BFacets.make(f, "customerName", customerName);
    return BFacets.make(f, "pointName", BString.make(point.getSlotPathOrd().toString()));
  }

////////////////////////////////////////////////////////////////
// Signature dialog look-ups
////////////////////////////////////////////////////////////////

  /**
   * Checks "user,password": the answer has isAuthenticated, the user's full name and roles, and
   * the second-signer roles of the user's e-signature role.
   */
  public static BComponent authenticateUser(BString credentials)
  {
    String s = credentials.getString();
    int comma = s.indexOf(',');
    String user = comma < 0 ? s : s.substring(0, comma);
    BComponent answer = new BComponent();
    boolean ok = comma >= 0 && checkPassword(user, s.substring(comma + 1));
    answer.add("isAuthenticated", BBoolean.make(ok));
    if (ok)
    {
      BUser u = users().getUser(user);
      answer.add("fullName", BString.make(u.getFullName()));
      answer.add("roles", BString.make(u.getRoles()));
      answer.add("level2AuthenticatorRole", BString.make(String.join(",", level2Roles(user))));
    }
    return answer;
  }

  /** The users who may sign second for the primary user: one slot each, its value the user's full name. */
  public static BComponent getSecondaryUsers(BComponent point, BString primaryUserName)
  {
    BComponent answer = new BComponent();
    for (BUser u : users().getUsers())
      if (isSecondSigner(primaryUserName.getString(), u.getName()))
        answer.add(u.getName(), BString.make(u.getFullName()));
    return answer;
  }

  /** The logged-in user's name, full name and second-signer roles, and whether a second signer is needed. */
  public static BComponent getSecondaryUserDetails(BComponent point, BString currentLoggedInUser)
  {
    String user = currentLoggedInUser.getString();
    BComponent answer = new BComponent();
    answer.add("userName", BString.make(user));
    answer.add("fullName", BString.make(getFullNameOfUser(user)));
    answer.add("level2AuthenticatorRole", BString.make(String.join(",", level2Roles(user))));
    answer.add("secondaryRequired", BBoolean.make(level2Roles(user).size() > 0));
    return answer;
  }

  /**
   * The reasons offered on the point, joined by commas: those of the reason set whose ID the
   * point's "reasonSet" facet names, or of every reason set when it names none.
   */
  public static BString getReasonsList(BComponent point)
  {
    BSecuredDashboardConfiguration config = BSecuredDashboardConfiguration.getInstance();
    if (config == null) return BString.DEFAULT;
    BValue facets = point.get("facets");
    String setId = facets instanceof BFacets ? ((BFacets)facets).gets("reasonSet", "") : "";
    List<String> reasons = new ArrayList<>();
    for (BReasonSet set : config.getChildren(BReasonSet.class))
      if (setId.isEmpty() || setId.equals(set.getReasonSetID()))
        for (BReasons r : set.getChildren(BReasons.class)) reasons.add(r.getReasonForChange());
    return BString.make(String.join(",", reasons));
  }

  /** The user's full name, or "" for an unknown user. */
  public static String getFullNameOfUser(String userName)
  {
    BUser u = userName == null ? null : users().getUser(userName);
    return u == null ? "" : u.getFullName();
  }

////////////////////////////////////////////////////////////////
// Users
////////////////////////////////////////////////////////////////

  private static BUserService users() { return (BUserService)Sys.getService(BUserService.TYPE); }

  private static boolean checkPassword(String user, String password)
  {
    BUser u = user == null || user.isEmpty() ? null : users().getUser(user);
    if (u == null || !u.getEnabled()) return false;
    if (!u.getPassword().isDefault()) return u.getPassword().validate(password);
    // A user without a station password signs with the password of the LDAP directory.
    BLDAPAuthenticationJob job = new BLDAPAuthenticationJob();
    job.setCredentials(u, user, password);
    try { job.run(null); return true; }
    catch (Exception e) { return false; }
  }

  /** The roles of the user's e-signature mixin whose holders sign second. */
  private static List<String> level2Roles(String user)
  {
    BUser u = user == null || user.isEmpty() ? null : users().getUser(user);
    BValue mixIn = u == null ? null : u.getMixIn(BSecureUserMixIn.TYPE);
    if (mixIn == null) return new ArrayList<>();
    List<String> roles = new ArrayList<>();
    for (String r : ((BSecureUserMixIn)mixIn).getLevel2AuthenticatorRole().split(","))
      if (r.trim().length() > 0) roles.add(r.trim());
    return roles;
  }

  /** True when the manager is another user holding one of the primary user's second-signer roles. */
  private static boolean isSecondSigner(String primary, String manager)
  {
    BUser m = manager == null || manager.isEmpty() || manager.equals(primary) ? null : users().getUser(manager);
    if (m == null) return false;
    List<String> wanted = level2Roles(primary);
    return Arrays.stream(m.getRoles().split(",")).map(String::trim).anyMatch(wanted::contains);
  }

  /** The text of the first of the named properties that the component has and that is not empty. */
  private static String text(BComponent c, String... names)
  {
    for (String n : names)
    {
      BValue v = c.get(n);
      if (v != null && v.toString().length() > 0) return v.toString();
    }
    return "";
  }

  private static boolean flag(BComponent c, String name)
  {
    BValue v = c.get(name);
    return v instanceof BBoolean && ((BBoolean)v).getBoolean();
  }

  private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "electronicSignature:Helper");
    t.setDaemon(true);
    return t;
  });

  private Helper() {}
}
