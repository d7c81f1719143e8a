/*
 * Learn job that discovers unconfigured modules on the parent access network and fills the learn
 * table. run first checks that the network is not in fault and that comm has started. It then
 * calls discover() repeatedly and parses each reply into an UnconfiguredModuleReply. A new module
 * gets a free logical address, and a module already in the station keeps its own; either way the
 * address is set and pinged, and a learn entry is recorded where needed. Afterwards existing
 * devices are added, entries that no station device uses are sent a reset, and messages go to both
 * the job log and the network log.
 */
package com.norderio.accessDriver.job;

import com.tridium.nrio.BNrioDevice;
import com.tridium.nrio.comm.NrioComm;
import com.tridium.nrio.components.BNrioLearnDeviceEntry;
import com.tridium.nrio.enums.BNrioDeviceTypeEnum;
import com.tridium.nrio.job.BNrioLearnDevicesJob;
import com.tridium.nrio.messages.NrioInputStream;
import com.tridium.nrio.messages.NrioMessage;
import com.tridium.nrio.messages.NrioReceivedMessage;
import com.tridium.nrio.messages.UnconfiguredModuleReply;
import com.norderio.accessDriver.BAccessNetwork;

import java.util.Vector;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAccessLearnDevicesJob performs discovery of devices
 * on the Access network.
 *
 */
public class BAccessLearnDevicesJob
	extends BNrioLearnDevicesJob
{
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BAccessLearnDevicesJob.class);


	/**
	 * Null only when the no-argument constructor is used, and logMessage guards against that case.
	 */
	final BAccessNetwork accessNet;
	private static final String LEARN_NAME_PREFIX = "Device";

	/**
	 * Default constructor, without a network.
	 */
	public BAccessLearnDevicesJob()
	{
		super();
		this.accessNet = null;
	}
	
	/**
	 * Constructor with parent network to perform discovery.
	 */
	public BAccessLearnDevicesJob(BAccessNetwork parent)
	{
		super(parent);
		this.accessNet = parent;
	}
	
	/**
	 * Run discovery.
	 */
	public void run(Context cx) throws Exception
	{
		// Both checks run before anything is logged or discovered, and each throws so that the job
		// fails at once.
		if (accessNet.getStatus().isFault()) throw new Exception("Discovery cannot be run while the Access Network is in fault");
		if(!( (NrioComm)accessNet.getComm() ).isCommStarted()) throw new Exception("Error opening and configuring the NrioPlatformService");

		logMessage("starting");
	
		try
		{
			NrioMessage message = new NrioMessage();
		
			Vector unconfigDevices = null;

			// let's ask again and again and again....
			UnconfiguredModuleReply ucmr = new UnconfiguredModuleReply();
			Vector modules = new Vector();
			//find all unconfigured modules on this network, one at a time
			accessNet.initLogicalAddressMap();
			// Starts out empty, so the loop condition relies on firstRun alone for the first pass.
			unconfigDevices = new Vector();
		
			boolean gDone = false;
			boolean firstRun = true;
	
			//loop until no more unconfigured modules are reported, discovery gives up or the job is stopped
			int exceptionCount = 0;
			// firstRun forces one pass. After that the loop keeps going only while the last
			// discover() returned modules, no stop condition set gDone, and the job is still
			// alive.
			while(firstRun || ((unconfigDevices.size() > 0) && !gDone && isAlive()))
			{
				firstRun = false;
				try
				{
					discoveryLog.fine("*** accessNet.discover() called *****");
					unconfigDevices = accessNet.discover();
					// The counter resets after each successful discover(), so only consecutive
					// failures count toward giving up.
					exceptionCount = 0;
					try { Thread.sleep(20); } catch (Exception ignoreE) {}
					discoveryLog.fine("*** unconfigDevices.size() = " + unconfigDevices.size());
					for(int i=0; i<unconfigDevices.size(); i++)
					{
						byte[] data = (byte[])unconfigDevices.elementAt(i);
						discoveryLog.fine("AccessDiscovery byte[] = " + ByteArrayUtil.toHexString(data));
						NrioReceivedMessage receivedMessage =
							new NrioReceivedMessage(
							data,
							data.length,
							null);
						
						NrioInputStream inStream = message.readResponse(receivedMessage);
						ucmr.readData(inStream);
						
						//first of all if device is already in station
						//keep the logical address else ask for next free.
						BNrioDevice stationDevice = accessNet.getDevice(ucmr.getUid());
						// The address stays -1 until it is taken from the free pool for a new
						// module or from the existing station device.
						int setAddress = -1;
						if(stationDevice == null)
						{
							setAddress = accessNet.getFreeAddress(ucmr.isReader());
							// A negative value means the pool is exhausted. The module is still
							// listed with that address so it shows in the table, and gDone ends
							// the loop after the current batch.
							if(setAddress < 0)
							{
								discoveryLog.fine("************** no free addresses availiable ****************");
								logMessage("no free address is availiable for this module!");
								addLearnedDevice(setAddress, BNrioDeviceTypeEnum.makeFromRaw(ucmr.getModuleType()), ucmr.getUid(), "", "");
								gDone = true;
							}
							else
							{
								// A nonzero result means setting the address or the ping failed.
								// The address goes back to the pool so the next module can use it.
								if(setAddressAndPing(setAddress, ucmr.getUid(), ucmr.getModuleType()) != 0)
								{
									accessNet.clearAddressUsed(setAddress);
								}
								else
								{
									String version = accessNet.readBuildInfo(setAddress);
									addLearnedDevice(setAddress, BNrioDeviceTypeEnum.makeFromRaw(ucmr.getModuleType()), ucmr.getUid(), version, "");
								}
							}
						}
						else
						{
							
							discoveryLog.fine(" ******  discovered device allready in station ******");
							// A known module keeps its station address. The config write must
							// return 0 before polling is enabled on that address.
							setAddress = stationDevice.getAddress();
							if( setAddressAndPing(setAddress, ucmr.getUid(), ucmr.getModuleType()) == 0)
							{
								if(stationDevice.sendWriteConfig() == 0)
								{
									accessNet.enablePolling(setAddress);
								}
								else
								{
									discoveryLog.fine("write config was not Ok");
								}
								//read the installed version of the device
								stationDevice.readBuildInfo();
							}
							else
							{
								discoveryLog.fine("Set logical address and Ping was not Ok");
								// When the ping fails, the module is listed under its station name
								// and installed version so the user can see it.
								addLearnedDevice(setAddress, BNrioDeviceTypeEnum.makeFromRaw(ucmr.getModuleType()), ucmr.getUid(), stationDevice.getInstalledVersion(), 
									stationDevice.getDisplayName(null));
							}
						}
					}
				}
				catch (Exception ex)
				{
					exceptionCount++;
					discoveryLog.fine("*** caught Exception: "+ex+" count = "+exceptionCount);
					// The count climbs by one on each consecutive failure. On the eleventh, count
					// 11 > 10 stops the loop. Up to then firstRun is set to true so that another
					// pass runs even though unconfigDevices may be empty.
					if (exceptionCount > 10)
					{
						gDone = true;
					}
					else
					{
						firstRun = true;
					}
					try { Thread.sleep(20); } catch (Exception ignoreE) {}
				}
			}
		
			// adding existing Devices to the Learn Table, that are not found by discover
			addExistingDevices();
	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Learn entries with an empty usedBy get a reset sent to their address. This also covers
		// the entry added with a negative address.
		BNrioLearnDeviceEntry[] learnEntries = (BNrioLearnDeviceEntry[])getLearnedDevices().getChildren(BNrioLearnDeviceEntry.class);		
		for (int i=0; i<learnEntries.length; i++)
		{
			if (learnEntries[i].getUsedBy().equals(""))
			{
				accessNet.sendReset(learnEntries[i].getAddress());
			}
		}
		
		progress(100);
	}

	/**
	 * Writes to the job log and, when there is a network, to the network log under a "Learn Access
	 * Devices Job:" prefix.
	 */
	protected void logMessage(String msg)
	{
		log().message(msg);
		//log to the network's log as well.
		if (accessNet != null)
		{
			// The network log's severity is set to 1 for this one message, and the saved value is
			// restored afterwards.
			int origSeverity = accessNet.getLog().getSeverity();
			accessNet.getLog().setSeverity(1);
			accessNet.getLog().message("Learn Access Devices Job:" + msg);
			accessNet.getLog().setSeverity(origSeverity);
		}
	}

	private int learnCount = 0;
	/**
	 * Shared, class-wide logger for the fine-level trace of discovery replies and failures.
	 */
	public static final Logger discoveryLog = Logger.getLogger("AccessNetwork.discovery");
	
}
