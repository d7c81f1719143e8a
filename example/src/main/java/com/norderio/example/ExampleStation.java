/*
 * Builds two Niagara stations in one process from a Properties map and runs them until standard
 * input ends. settings() layers an optional external file over the bundled defaults. build() turns
 * those keys into services, drivers, points and folders, and starts the local I/O bus, photo ID
 * servers, keypad line and LDAP directory those drivers talk to. start() must call build, then
 * Sys.startStation, and only then add the saved queries and sample badge, which need the running
 * access control service. It starts the controller station last and pings it through the Niagara
 * network that build() configured. main stops the station and the directory in a finally block so
 * the process can exit.
 */
package com.norderio.example;

import com.norderio.accessDriver.BAccessDoor;
import com.norderio.accessDriver.BAccessElevator;
import com.norderio.accessDriver.BAccessFloor;
import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.accessDriver.BAccessReader;
import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.intrusionSmartKey.BIntrusionDisplay;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.photoID.BPhotoIDNetwork;
import com.norderio.entsec.photoID.asureID.BAsureIDClientDevice;
import com.norderio.entsec.photoID.asureID.BAsureIDDevice;
import com.norderio.entsec.access.history.BBadgeSwipeRecord;
import com.norderio.entsec.nav.BEntsecNavGroup;
import com.norderio.entsec.securityUtil.BActivityMonitor;
import com.norderio.entsec.securityUtil.orion.BLocalHistoryColumnsProvider;
import com.norderio.entsec.securityUtil.orion.BLocalHistoryQuery;
import com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator;
import com.norderio.entsec.securityUtil.query.BAlarmClassColumnsProvider;
import com.norderio.entsec.securityUtil.query.BAlarmClassRelayColumnsProvider;
import com.norderio.entsec.securityUtil.query.BAlarmClassRelayLinks;
import com.norderio.entsec.securityUtil.query.BAlarmClasses;
import com.norderio.entsec.securityUtil.query.BAlarmConsoles;
import com.norderio.entsec.securityUtil.query.BBooleanScheduleColumnsProvider;
import com.norderio.entsec.securityUtil.query.BCalendarSchedules;
import com.norderio.entsec.securityUtil.query.BColumnsProvider;
import com.norderio.entsec.securityUtil.query.BDisplayNameColumnsProvider;
import com.norderio.entsec.securityUtil.query.BEmailRecipientColumnsProvider;
import com.norderio.entsec.securityUtil.query.BEmailRecipients;
import com.norderio.entsec.securityUtil.query.BEntsecNavGroupColumnsProvider;
import com.norderio.entsec.securityUtil.query.BEntsecNavGroupQuery;
import com.norderio.entsec.securityUtil.query.BNiagaraStationQuery;
import com.norderio.entsec.securityUtil.query.BPdfStyles;
import com.norderio.entsec.securityUtil.query.BPxGraphics;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.ldap.BLdapAttributeProperties;
import com.norderio.entsec.ldap.importconfig.BLdapImportConfig;
import com.norderio.ldapDriver.BLdapServer;
import com.norderio.integration.model.BVisitorEnum;
import com.norderio.integration.model.BVisitorInput;
import com.norderio.integration.model.BVisitorTable;
import com.norderio.integration.points.BVisitorPublishProxyExt;
import com.norderio.integration.points.BVisitorSubscribeProxyExt;
import com.norderio.integration.service.BVisitorIntegrationService;
import com.norderio.ps.model.BHistoryMaintenance;
import com.norderio.ps.model.BSecuredBooleanPoint;
import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredEnumWritable;
import com.norderio.ps.model.BSecuredNumericPoint;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.BSecuredStringPoint;
import com.norderio.ps.model.BSecuredStringWritable;
import com.norderio.smartKey.BSmartKeyDevice;
import com.norderio.smartKey.BSmartKeyNetwork;
import com.norderio.smartKey.comm.BSmartKeyCommunicator;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;
import com.norderio.smartKey.point.BSmartKeyProxyExt;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;
import com.norderio.entsec.access.query.BDoors;
import com.norderio.entsec.access.query.BElevators;
import com.norderio.entsec.access.query.BInputs;
import com.norderio.entsec.access.query.BModules;
import com.norderio.entsec.access.query.BOutputs;
import com.norderio.entsec.access.query.BReaders;
import com.norderio.entsec.orionTools.replicate.BReplicationService;
import com.norderio.ps.model.BSecureNiagaraProxyExt;
import com.tridium.fox.sys.BFoxService;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraPointDeviceExt;
import com.tridium.authn.BAuthenticationService;
import com.tridium.ldap.BLdapAuthenticationScheme;
import com.tridium.nrio.BNrioDevice;
import com.tridium.nrio.BNrioPlatformService;
import com.tridium.nrio.enums.BNrioDeviceTypeEnum;
import com.tridium.nrio.point.BNrioProxyExt;
import com.tridium.orion.BOrionDatabase;
import com.tridium.alarm.BConsoleRecipient;
import com.tridium.email.alarm.BEmailRecipient;
import com.tridium.kitControl.BAlarmCountToRelay;
import com.tridium.orion.BOrionService;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.smartTableHx.export.BPdfStyle;
import com.tridium.smartKey.enums.BSmartKeyControlEnum;
import com.tridium.sys.console.OperatorConsole;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import sim.asureid.AsureIdClient;
import sim.asureid.AsureIdDesigner;
import sim.nrio.IoModuleBus;
import sim.smartKey.KeypadLine;

import javax.baja.agent.BPxView;
import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmRecipient;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.category.BCategoryService;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.email.BEmailService;
import javax.baja.file.BFileSystem;
import javax.baja.email.BOutgoingAccount;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.obix.BObixServer;
import javax.baja.obix.driver.BObixClient;
import javax.baja.obix.driver.BObixNetwork;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.role.BRole;
import javax.baja.role.BRoleService;
import javax.baja.security.BPassword;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.serial.BSerialService;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFolder;
import javax.baja.web.BWebService;

/**
 * The example station: builds a station of the product's components on the host stand-in, starts it
 * and hands standard input to the operator console.
 */
public final class ExampleStation
{
  /** The settings: station.properties from the class path, then the file named by -Dstation.settings. */
  public static Properties settings() throws IOException
  {
    Properties p = new Properties();
    // Later load calls overwrite keys already present, so the class-path file supplies every
    // default and the external file needs only the keys it changes; try-with-resources closes each
    // stream even when load throws.
    try (InputStream in = ExampleStation.class.getResourceAsStream("/station.properties")) { p.load(in); }
    String file = System.getProperty("station.settings");
    // Without -Dstation.settings only the bundled values are used; a named file that cannot be
    // opened makes settings() throw instead of falling back.
    if (file != null) try (InputStream in = new FileInputStream(file)) { p.load(in); }
    return p;
  }

  /**
   * Every key read here must be present and well formed: Integer.parseInt throws
   * NumberFormatException on a missing or non-numeric value, so one bad port aborts the whole
   * build before anything starts.
   */
  public static BStation build(Properties s)
  {
    BStation station = new BStation();
    station.setStationName(s.getProperty("station.name"));
    // BFileSystem.INSTANCE is a single shared object, so this home applies to the whole process,
    // not only to this station.
    BFileSystem.INSTANCE.setHome(new File(s.getProperty("station.home")));
    BFolder services = new BFolder();
    station.add("Services", services);

    // These role names are matched as plain strings by the users' roles and by the level-2
    // authenticator role below, so renaming one means renaming every use.
    BRoleService roles = new BRoleService();
    roles.add("operators", new BRole());
    roles.add("supervisors", new BRole());
    services.add("RoleService", roles);

    BUserService users = new BUserService();
    users.add("admin", user("Administrator", s.getProperty("admin.password"), "admin"));
    BUser operator = user("Operator", s.getProperty("operator.password"), "operators");
    // The mix-in names supervisors as the role whose members give the second signature for this
    // operator; the name must equal the role slot added above.
    BSecureUserMixIn signers = new BSecureUserMixIn();
    signers.setLevel2AuthenticatorRole("supervisors");
    operator.add("electronicSignature_SecureUserMixIn", signers);
    // Unlike admin, the operator's and supervisor's slot names come from the settings, so they can
    // be changed without touching code.
    users.add(s.getProperty("operator.name"), operator);
    BUser supervisor = user("Supervisor", s.getProperty("supervisor.password"), "supervisors");
    supervisor.setEmail(s.getProperty("supervisor.email"));
    users.add(s.getProperty("supervisor.name"), supervisor);
    // This user is built without user(), so no password is set on it; it carries only a display
    // name and the operators role under the ldap.user name.
    BUser ldapUser = new BUser();
    ldapUser.setFullName("Ann (LDAP)");
    ldapUser.setRoles("operators");
    users.add(s.getProperty("ldap.user"), ldapUser);
    services.add("UserService", users);
    services.add("HistoryService", new BHistoryService());
    services.add("CategoryService", new BCategoryService());
    BWebService web = new BWebService();
    web.setHttpPort(Integer.parseInt(s.getProperty("web.httpPort")));
    web.setHttpsPort(Integer.parseInt(s.getProperty("web.httpsPort")));
    web.setKeyStore(s.getProperty("web.keyStore"));
    web.setKeyStorePassword(BPassword.make(s.getProperty("web.keyStorePassword")));
    // The oBIX server answers under the web service's HTTP port; the photo ID client set up in
    // photoID() is pointed at a lobby on this same port.
    web.add("obix", new BObixServer());
    services.add("WebService", web);
    BEnterpriseSecurityService entsec = new BEnterpriseSecurityService();
    // parseBoolean yields false for a missing key or any text other than "true" in any letter
    // case.
    entsec.setWorkstation(Boolean.parseBoolean(s.getProperty("entsec.workstation")));
    services.add("EnterpriseSecurityService", entsec);
    services.add("ReplicationService", new BReplicationService());
    services.add("AccessControlService", new BAccessControlService());

    // Unlike the services, this component goes directly under the station root.
    station.add("HistoryMaintenance", new BHistoryMaintenance());

    BEmailService email = new BEmailService();
    BOutgoingAccount account = new BOutgoingAccount();
    account.setHostname(s.getProperty("mail.host"));
    account.setPort(Integer.parseInt(s.getProperty("mail.port")));
    account.setAccount(s.getProperty("mail.from"));
    email.add("OutgoingAccount", account);
    services.add("EmailService", email);

    // The controller calls orion() with the same database name plus a suffix, so the two stations
    // keep separate databases on one server.
    services.add("OrionService", orion(s, s.getProperty("orion.database")));

    services.add("JobService", new BJobService());
    BNrioPlatformService nrio = new BNrioPlatformService();
    // The same accessBus.port is given to the module bus started in accessNetwork(), so the
    // platform service and that bus meet on one port.
    nrio.setPort(Integer.parseInt(s.getProperty("accessBus.port")));
    services.add("NrioPlatformService", nrio);
    BFolder drivers = new BFolder();
    drivers.add("AccessNetwork", accessNetwork(s));
    // photoID() adds its ObixNetwork and PhotoIDNetwork straight into drivers rather than
    // returning a component.
    photoID(s, drivers);
    // The serial service has to exist before smartKeyNetwork(), which asks it for the TCP port
    // behind the communicator's serial port.
    BSerialService serial = new BSerialService();
    serial.setPorts(s.getProperty("serial.ports"));
    services.add("SerialService", serial);
    drivers.add("SmartKeyNetwork", smartKeyNetwork(s, serial));
    // Its return value is ignored: if the directory fails to start, start() logs a warning and
    // returns null, and the station is still built with the LDAP scheme and server pointing at it.
    LdapDirectory.start(s);
    BAuthenticationService authn = new BAuthenticationService();
    BLdapAuthenticationScheme scheme = new BLdapAuthenticationScheme();
    scheme.set(BLdapAuthenticationScheme.userProvider, BString.make("ldap://" + s.getProperty("ldap.host") + ':' + s.getProperty("ldap.port") + "/ou=people," + s.getProperty("ldap.baseDn")));
    authn.getAuthenticationSchemes().add("LdapScheme", scheme);
    services.add("AuthenticationService", authn);
    drivers.add("LdapServer", ldapServer(s));
    station.add("Drivers", drivers);
    // The same station.foxsPort is copied into the e-signature configuration, so both must stay
    // equal.
    services.add("FoxService", fox(s.getProperty("station.foxsPort")));
    // The drivers folder is already attached to the station, so this network still lands at
    // /Drivers/NiagaraNetwork, the path startController() resolves.
    drivers.add("NiagaraNetwork", niagaraNetwork(s));

    station.add("ESignature", eSignature(s));
    BFolder points = new BFolder();
    points.add("BooleanPoint", new BSecuredBooleanPoint());
    points.add("NumericPoint", new BSecuredNumericPoint());
    points.add("StringPoint", new BSecuredStringPoint());
    points.add("BooleanWritable", new BSecuredBooleanWritable());
    points.add("EnumWritable", new BSecuredEnumWritable());
    points.add("NumericWritable", new BSecuredNumericWritable());
    points.add("StringWritable", new BSecuredStringWritable());
    station.add("Points", points);

    services.add("VisitorIntegrationService", visitorIntegration());
    BFolder integration = new BFolder();
    BStringWritable subscribe = new BStringWritable();
    BVisitorSubscribeProxyExt ext = new BVisitorSubscribeProxyExt();
    // The ORD must match where the publish point is placed below, /Integration/VisitorPublish;
    // renaming either slot breaks the subscription.
    ext.setPublishPoint(BOrd.make("station:|slot:/Integration/VisitorPublish"));
    subscribe.setProxyExt(ext);
    integration.add("VisitorSubscribe", subscribe);
    BStringPoint publish = new BStringPoint();
    publish.setProxyExt(new BVisitorPublishProxyExt());
    integration.add("VisitorPublish", publish);
    station.add("Integration", integration);
    // utilities() reads the OrionService slot from services, so it has to run after orion() has
    // been added above.
    utilities(station, services, s);
    return station;
  }

  /**
   * The security utilities: the PIN passkey and the platform daemon, the alarm classes, recipients,
   * relay, PDF style, graphic, schedules and nav group the saved queries list, and the activity monitor.
   */
  private static void utilities(BStation station, BFolder services, Properties s)
  {
    // The casts rely on the slot names OrionService and Database used in build() and orion().
    BOrionDatabase db = (BOrionDatabase)((BOrionService)services.get("OrionService")).get("Database");
    db.getRdbms().getRdbSecuritySettings().setPasskey(BPassword.make(s.getProperty("orion.passkey")));
    BDaemonSession daemon = new BDaemonSession();
    daemon.setStationsDir(s.getProperty("platform.stationsDir"));
    services.add("PlatformDaemon", daemon);

    BAlarmService alarms = new BAlarmService();
    BConsoleRecipient console = new BConsoleRecipient();
    BEmailRecipient mail = new BEmailRecipient();
    mail.setTo(s.getProperty("supervisor.email"));
    BAlarmCountToRelay relay = new BAlarmCountToRelay();
    for (String name : new String[] { "Intrusion", "Fire" })
    {
      BAlarmClass c = new BAlarmClass();
      // Fire gets offnormal priority 10 and Intrusion 50; the ternary picks by name, so any other
      // class added to this array would get 50.
      c.getPriority().setPriority(BSourceState.offnormal, name.equals("Fire") ? 10 : 50);
      alarms.add(name, c);
      // Each pass links the console recipient to that class's alarm topic, giving links named
      // linkIntrusion and linkFire.
      console.linkTo("link" + name, c, BAlarmClass.alarm, BAlarmRecipient.routeAlarm);
    }
    // Only Fire alarms are mailed, to supervisor.email, the same address set on the supervisor
    // user.
    mail.linkTo("linkFire", (BAlarmClass)alarms.get("Fire"), BAlarmClass.alarm, BAlarmRecipient.routeAlarm);
    // The relay is fed Intrusion's total alarm count rather than individual alarms; Fire does not
    // drive it.
    relay.linkTo("linkIntrusion", (BAlarmClass)alarms.get("Intrusion"), BAlarmClass.totalAlarmCount, BAlarmCountToRelay.alarmCount);
    alarms.add("Console", console);
    alarms.add("EmailSupervisor", mail);
    alarms.add("IntrusionRelay", relay);
    services.add("AlarmService", alarms);

    BFolder styles = new BFolder();
    styles.add("Landscape", new BPdfStyle());
    // The style folder sits under the enterprise security service, where the PdfStyles saved query
    // is listed.
    services.get("EnterpriseSecurityService").asComponent().add("pdfStyles", styles);

    BFolder utilities = new BFolder();
    // The file:^ ORD resolves against the station home set in build(), so lobby.px must be under
    // that directory's px folder.
    utilities.add("Lobby", new BPxView(BOrd.make("file:^px/lobby.px")));
    utilities.add("Holidays", new BCalendarSchedule());
    BBooleanSchedule hours = new BBooleanSchedule();
    hours.setFacets(BFacets.make("usage", "Doors"));
    utilities.add("OfficeHours", hours);
    BEntsecNavGroup group = new BEntsecNavGroup();
    // The nav group is placed under the /Buildings parent path; the NavGroups saved query lists
    // it.
    group.setParentPath("/Buildings");
    utilities.add("BuildingA", group);
    utilities.add("ActivityMonitor", new BActivityMonitor());
    station.add("Utilities", utilities);
  }

  /**
   * The saved queries with their columns providers, and the badge swipe history's consolidator with
   * its report's query: saved once the station has started, past the access control service's
   * upgrade from 0, which drops the columns of the queries it finds.
   */
  private static BFolder savedQueries(Properties s)
  {
    BFolder queries = new BFolder();
    // The history id is made from the station name and BadgeSwipeRecord, so changing station.name
    // points the consolidator at a different history.
    BSecurityHistoryConsolidator swipes = new BSecurityHistoryConsolidator(BHistoryId.make(s.getProperty("station.name"), "BadgeSwipeRecord"), BBadgeSwipeRecord.TYPE.getTypeSpec(), true);
    // The query is built around the consolidator and then set back on it, so each holds the other.
    swipes.setQuery((BLocalHistoryQuery)query(new BLocalHistoryQuery(swipes), new BLocalHistoryColumnsProvider()));
    queries.add("BadgeSwipes", swipes);
    queries.add("AlarmClasses", query(new BAlarmClasses(), new BAlarmClassColumnsProvider()));
    queries.add("AlarmConsoles", query(new BAlarmConsoles(), new BDisplayNameColumnsProvider()));
    queries.add("RelayLinks", query(new BAlarmClassRelayLinks(), new BAlarmClassRelayColumnsProvider()));
    queries.add("EmailRecipients", query(new BEmailRecipients(), new BEmailRecipientColumnsProvider()));
    queries.add("PdfStyles", query(new BPdfStyles(), new BDisplayNameColumnsProvider()));
    queries.add("Graphics", query(new BPxGraphics(), new BDisplayNameColumnsProvider()));
    queries.add("CalendarSchedules", query(new BCalendarSchedules(), new BDisplayNameColumnsProvider()));
    // Boolean schedules have no dedicated query class here, so a plain BQuery is given a single
    // extent of the BBooleanSchedule type.
    BQuery booleanSchedules = new BQuery();
    booleanSchedules.from(new BSingleExtent(BBooleanSchedule.TYPE));
    queries.add("BooleanSchedules", query(booleanSchedules, new BBooleanScheduleColumnsProvider()));
    queries.add("NavGroups", query(new BEntsecNavGroupQuery(), new BEntsecNavGroupColumnsProvider()));
    queries.add("NiagaraStations", query(new BNiagaraStationQuery(), new BColumnsProvider()));
    // the hardware of this station and of its subordinate stations
    queries.add("Doors", new BDoors());
    queries.add("Elevators", new BElevators());
    queries.add("Readers", new BReaders());
    queries.add("Modules", new BModules());
    queries.add("Inputs", new BInputs());
    queries.add("Outputs", new BOutputs());
    return queries;
  }

  /** A saved query with its columns provider and the provider's default columns. */
  private static BQuery query(BQuery q, BColumnsProvider provider)
  {
    // The provider goes in under the fixed slot name columnsProvider before makeQuery runs with
    // the query's row type; the same query object is changed in place and returned.
    q.add("columnsProvider", provider);
    QueryUtil.makeQuery(q, QueryUtil.getRowType(q));
    return q;
  }

  /** The LDAP server on the example's directory: its users under ou=people, three attributes mapped to person columns, its import config. */
  private static BLdapServer ldapServer(Properties s)
  {
    BLdapServer server = new BLdapServer();
    server.setHost(s.getProperty("ldap.host"));
    server.setPort(Integer.parseInt(s.getProperty("ldap.port")));
    server.setPrincipal(s.getProperty("ldap.bindDn"));
    server.setPassword(BPassword.make(s.getProperty("ldap.password")));
    // The value is read as a long and passed to BRelTime.make(long), which takes milliseconds; for
    // example 60000 polls once a minute.
    server.setPollingInterval(BRelTime.make(Long.parseLong(s.getProperty("ldap.pollingInterval"))));
    server.getUsers().setSearchBase("ou=people," + s.getProperty("ldap.baseDn"));
    // Each pair maps an LDAP attribute to a person column, e.g. sn becomes the ORD
    // entsecref:/owner/entsec_Person/lastName; the attribute slot is named after the LDAP
    // attribute, so each attribute may appear only once.
    String[][] mapped = { { "givenName", "firstName" }, { "sn", "lastName" }, { "employeeNumber", "employeeId" } };
    for (String[] m : mapped)
    {
      BLdapAttributeProperties attr = new BLdapAttributeProperties();
      attr.setAttrName(m[0]);
      attr.setMappedORD(BOrd.make("entsecref:/owner/entsec_Person/" + m[1]));
      server.getAttributes().add(m[0], attr);
    }
    server.add("entsec_LdapImportConfig", new BLdapImportConfig());
    return server;
  }

  /** The visitor integration service with its visitor table: an input for visitors and one for contractors. */
  private static BVisitorIntegrationService visitorIntegration()
  {
    BVisitorTable table = new BVisitorTable();
    for (BVisitorEnum type : new BVisitorEnum[] { BVisitorEnum.visitor, BVisitorEnum.contractor })
    {
      BVisitorInput input = new BVisitorInput();
      input.setVisitorType(type);
      // Visitors and contractors share facility code 10.
      input.setFacilityCode(10);
      // The input's slot is named by the enum's tag, so each visitor type gets exactly one input.
      table.add(type.getTag(), input);
    }
    BVisitorIntegrationService service = new BVisitorIntegrationService();
    service.add("VisitorTable", table);
    return service;
  }

  /** The e-signature configuration: customer with a zone, a reason set with its reasons, the mail of remote requests. */
  private static BSecuredDashboardConfiguration eSignature(Properties s)
  {
    BSecuredDashboardConfiguration config = new BSecuredDashboardConfiguration();
    config.setIpAddress(s.getProperty("station.host"));
    // This must equal the FoxService port set in build(), since both read station.foxsPort.
    config.setFoxsPort(s.getProperty("station.foxsPort"));
    // The ORD must match the slot path of the OutgoingAccount built under EmailService in build().
    config.getEmailConfiguration().setOutgoingAccount(BOrd.make("station:|slot:/Services/EmailService/OutgoingAccount"));
    config.getEmailConfiguration().setShouldSendRemoteRequestEmails(true);

    BCustomer customer = new BCustomer();
    customer.setCustomerName(s.getProperty("customer.name"));
    customer.add("ZoneA", new BZone());
    config.add("Customer", customer);

    BReasonSet reasons = new BReasonSet();
    reasons.setReasonSetID("RS001");
    reasons.setReasonCollection("Maintenance");
    // The reasons are split on commas without trimming, so "Repair, Calibration" gives a second
    // reason with a leading space; a missing key throws out of build().
    for (String text : s.getProperty("reasons").split(","))
    {
      BReasons reason = new BReasons();
      reason.setReasonForChange(text);
      reasons.add(null, reason);
    }
    config.add("Maintenance", reasons);
    return config;
  }

  /** The access network with a module, on it a door with its reader, contact and strike and an elevator with a floor; the modules' line (the stand-in bus) is powered up. */
  private static BAccessNetwork accessNetwork(Properties s)
  {
    // The bus is started before the network is built; an IOException is only printed to standard
    // error and the network is built anyway.
    try { IoModuleBus.start(Integer.parseInt(s.getProperty("accessBus.port")), s.getProperty("accessBus.modules")); }
    catch (IOException e) { System.err.println("I/O module bus not started: " + e); }
    BAccessNetwork network = new BAccessNetwork();
    BNrioDevice module = new BNrioDevice();
    module.setDeviceType(BNrioDeviceTypeEnum.ioModule);
    module.setUid(s.getProperty("accessNetwork.module.uid"));
    // The module's uid and address come from the settings and must match a module listed in
    // accessBus.modules for the bus to serve it.
    module.setAddress(Integer.parseInt(s.getProperty("accessNetwork.module.address")));
    network.add("Module1", module);
    BAccessDoor door = new BAccessDoor();
    door.add("Reader", new BAccessReader());
    // Both points use terminal 1, but the contact is read-only and so takes input 1, while the
    // writable strike takes output 1.
    door.add("DoorContact", terminal(new BBooleanPoint(), 1));
    door.add("Strike", terminal(new BBooleanWritable(), 1));
    module.add("Door1", door);
    BAccessElevator elevator = new BAccessElevator();
    elevator.add("Floor1", new BAccessFloor());
    module.add("Elevator1", elevator);
    return network;
  }

  /** The point wired to the module's terminal (an input of a read-only point, an output of a writable one). */
  private static BControlPoint terminal(BControlPoint point, int instance)
  {
    BNrioProxyExt ext = new BNrioProxyExt();
    ext.setInstance(instance);
    // Setting the proxyExt property directly has the same effect as setProxyExt on a control
    // point.
    point.set(BControlPoint.proxyExt, ext);
    return point;
  }

  /** The AsureID designer reached by an oBIX client and the AsureID desktop client, with their stand-ins started. */
  private static void photoID(Properties s, BFolder drivers)
  {
    // The ports are parsed outside the try, so a bad number throws out of build() instead of being
    // printed like a failed start.
    int designerPort = Integer.parseInt(s.getProperty("photoID.designer.port")), clientPort = Integer.parseInt(s.getProperty("photoID.client.port"));
    try
    {
      // The designer is started first because the client's start takes it as an argument.
      AsureIdDesigner designer = AsureIdDesigner.start(designerPort, new File(s.getProperty("photoID.designer.folder")));
      // The client calls back into this station's own oBIX lobby on web.httpPort, and uses the
      // same key that the client device below is given.
      AsureIdClient.start(clientPort, "http://127.0.0.1:" + s.getProperty("web.httpPort") + "/obix/PhotoIDLobbyAgent/", s.getProperty("photoID.client.key"), designer);
    }
    catch (IOException e) { System.err.println("AsureID stand-ins not started: " + e); }
    BObixNetwork obix = new BObixNetwork();
    BObixClient designerClient = new BObixClient();
    designerClient.setLobby("http://127.0.0.1:" + designerPort + "/obix/");
    obix.add("AsureIDDesigner", designerClient);
    drivers.add("ObixNetwork", obix);
    BPhotoIDNetwork network = new BPhotoIDNetwork();
    BAsureIDDevice device = new BAsureIDDevice();
    // This ORD resolves only because the oBIX client sits at Drivers/ObixNetwork/AsureIDDesigner,
    // as set up above and in build().
    device.setObixClient(BOrd.make("slot:/Drivers/ObixNetwork/AsureIDDesigner"));
    device.setTemplate("Employee");
    network.add("AsureID", device);
    BAsureIDClientDevice client = new BAsureIDClientDevice();
    client.setKey(s.getProperty("photoID.client.key"));
    // The device is told the same clientPort the photo ID client was started on, so both sides
    // meet on one port.
    client.setEntsecAsureIDPort(clientPort);
    client.setTemplate("Employee");
    network.add("AsureIDClient", client);
    drivers.add("PhotoIDNetwork", network);
  }

  /**
   * The second station, a controller subordinate to this one: users, a web service on free ports, its own Orion
   * database (orion.database with "_controller"), enterprise security, an access network with a door (without a
   * module line: the stand-in module bus serves the first station), secured points.
   */
  public static BStation buildController(Properties s)
  {
    // Nothing in this method starts anything; startController() passes the result to
    // Sys.startStation.
    BStation station = new BStation();
    station.setStationName(s.getProperty("controller.name"));
    BFolder services = new BFolder();
    station.add("Services", services);
    BUserService users = new BUserService();
    users.add("admin", user("Administrator", s.getProperty("admin.password"), "admin"));
    users.add(s.getProperty("operator.name"), user("Operator", s.getProperty("operator.password"), "operators"));
    services.add("UserService", users);
    services.add("HistoryService", new BHistoryService());
    // The controller's Fox port is the one the Niagara network proxy connects to in
    // niagaraNetwork().
    services.add("FoxService", fox(s.getProperty("controller.foxPort")));
    BWebService web = new BWebService();
    // Port 0 lets the system choose free ports, so the controller's web service cannot clash with
    // the first station's.
    web.setHttpPort(0);
    web.setHttpsPort(0);
    web.setKeyStore(s.getProperty("web.keyStore"));
    web.setKeyStorePassword(BPassword.make(s.getProperty("web.keyStorePassword")));
    services.add("WebService", web);
    // For example orion.database=access gives a controller database named access_controller on the
    // same server.
    services.add("OrionService", orion(s, s.getProperty("orion.database") + "_controller"));
    services.add("EnterpriseSecurityService", new BEnterpriseSecurityService());
    BAccessNetwork network = new BAccessNetwork();
    BAccessDoor door = new BAccessDoor();
    door.add("Reader", new BAccessReader());
    // The door goes straight onto the network with no module under it, so no bus line is needed
    // for this station.
    network.add("Door2", door);
    BFolder drivers = new BFolder();
    drivers.add("AccessNetwork", network);
    station.add("Drivers", drivers);
    BFolder points = new BFolder();
    // Its slot path /Points/NumericWritable is the point id the first station's proxy uses in
    // niagaraNetwork().
    points.add("NumericWritable", new BSecuredNumericWritable());
    points.add("BooleanWritable", new BSecuredBooleanWritable());
    station.add("Points", points);
    return station;
  }

  /**
   * Both stations get their Fox service here; a non-numeric port throws NumberFormatException.
   */
  private static BFoxService fox(String port)
  {
    BFoxService fox = new BFoxService();
    fox.setPort(Integer.parseInt(port));
    return fox;
  }

  /** The controller as a station of the Niagara network, with a proxy point of its secured numeric writable. */
  private static BNiagaraNetwork niagaraNetwork(Properties s)
  {
    BNiagaraNetwork network = new BNiagaraNetwork();
    BNiagaraStation controller = new BNiagaraStation();
    // Only the port is set; the client connection keeps its default host.
    controller.getClientConnection().setPort(Integer.parseInt(s.getProperty("controller.foxPort")));
    BNiagaraPointDeviceExt points = new BNiagaraPointDeviceExt();
    BNumericPoint proxy = new BNumericPoint();
    BSecureNiagaraProxyExt ext = new BSecureNiagaraProxyExt();
    // The point id names a slot in the controller station, not in this one.
    ext.setPointId("station:|slot:/Points/NumericWritable");
    proxy.set(BControlPoint.proxyExt, ext);
    points.add("NumericWritable", proxy);
    controller.add("points", points);
    // The station slot is named by controller.name, the same key startController() uses to find
    // it.
    network.add(s.getProperty("controller.name"), controller);
    return network;
  }

  private static BOrionService orion(Properties s, String name)
  {
    BOrionService orion = new BOrionService();
    BOrionDatabase database = new BOrionDatabase();
    database.setUrl("jdbc:mariadb://" + s.getProperty("orion.host") + ':' + s.getProperty("orion.port") + '/' + name);
    database.setUser(s.getProperty("orion.user"));
    database.setPassword(s.getProperty("orion.password"));
    orion.add("Database", database);
    return orion;
  }

  /** The SmartKey network with a keypad, its three controls as points, and its intrusion display; its line (the stand-in keypads) is powered up. */
  private static BSmartKeyNetwork smartKeyNetwork(Properties s, BSerialService serial)
  {
    BSmartKeyNetwork network = new BSmartKeyNetwork();
    // The serial service maps the communicator's default serial port name to a TCP port, and the
    // keypad line is started on that port so the network reaches it.
    int port = serial.getTcpPort(((BSmartKeyCommunicator)network.getCommunicator()).getSerialPortParameters().getPortName());
    try { KeypadLine.start(port, s.getProperty("smartKey.keypads")); }
    catch (IOException e) { System.err.println("SmartKey keypad line not started: " + e); }
    BSmartKeyDevice keypad = new BSmartKeyDevice();
    ((BSmartKeyDeviceId)keypad.getDeviceId()).setAddress(Integer.parseInt(s.getProperty("smartKey.address")));
    // Each control becomes a writable boolean point whose slot has the control's name, which
    // BSmartKeyControlEnum.make also takes as its tag.
    for (String control : new String[] { "buzzer", "lcdBacklight", "keypadBacklight" })
    {
      BBooleanWritable point = new BBooleanWritable();
      BSmartKeyProxyExt ext = new BSmartKeyProxyExt();
      ext.setControl(BSmartKeyControlEnum.make(control));
      point.setProxyExt(ext);
      keypad.getPoints().add(control, point);
    }
    // The slot is named Keypad plus the address, e.g. Keypad1 for address 1; the intrusion display
    // below refers to the keypad by this same string.
    network.add("Keypad" + s.getProperty("smartKey.address"), keypad);
    BIntrusionDisplay display = new BIntrusionDisplay();
    display.setSmartKey("Keypad" + s.getProperty("smartKey.address"));
    network.add("IntrusionDisplay", display);
    return network;
  }

  /** A badge with its owner in the access database, for the photo ID print (kept once made). */
  private static void printableBadge(String[] b)
  {
    // The session comes from the running access control service, so this only works after
    // Sys.startStation, which is why start() calls it then.
    OrionSession session = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
    try
    {
      // An existing badge with this id ends the method, so a restart does not insert a second
      // person and badge.
      if (session.read(BBadge.ORION_TYPE, BString.make(b[0])) != null) return;
      BPerson person = new BPerson();
      person.setFirstName(b[1]);
      person.setLastName(b[2]);
      // The person is inserted first so the badge's owner reference points at a stored record.
      session.insert(person);
      BBadge badge = new BBadge();
      badge.setBadgeId(b[0]);
      badge.setCredential(b[3]);
      badge.setOwner(BRef.make(person));
      session.insert(badge);
    }
    finally { session.close(); }
  }

  /**
   * The roles string is stored as given and must name roles that exist in the role service, such
   * as operators.
   */
  private static BUser user(String fullName, String password, String roles)
  {
    BUser u = new BUser();
    u.setFullName(fullName);
    u.setPassword(BPassword.make(password));
    u.setRoles(roles);
    return u;
  }

  /** Builds and starts the station, then the controller, and connects the station to the controller. */
  public static BStation start(Properties s)
  {
    BStation station = build(s);
    Sys.startStation(station);
    // The queries are added only after startStation, so they are saved once the access control
    // service's upgrade has run.
    station.add("Queries", savedQueries(s));
    // photoID.badge must hold four comma-separated fields: badge id, first name, last name and
    // credential, in that order.
    printableBadge(s.getProperty("photoID.badge").split(","));
    // The controller starts last, after the first station's Niagara network already holds its
    // proxy.
    startController(s);
    return station;
  }

  public static void startController(Properties s)
  {
    Sys.startStation(buildController(s));
    // The ORD resolves the station proxy that niagaraNetwork() placed under the first station's
    // Drivers folder.
    BNiagaraStation controller = (BNiagaraStation)BOrd.make("station:|slot:/Drivers/NiagaraNetwork/" + s.getProperty("controller.name")).get();
    // The ping is invoked with no argument.
    controller.invoke(BNiagaraStation.ping, null);
  }

  public static void main(String[] args) throws Exception
  {
    BStation station = start(settings());
    System.out.println("Station " + station.getStationName() + " started");
    try
    {
      // The console runs until it returns or throws, typically when standard input ends.
      new OperatorConsole(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }
    finally
    {
      // The finally block runs even when the console throws, so the station and the directory's
      // listener are always stopped.
      Sys.stopStation();
      LdapDirectory.stop();
      System.out.println("Station stopped");
    }
  }

  /**
   * Only static methods are used, so no instances are made.
   */
  private ExampleStation() {}
}
