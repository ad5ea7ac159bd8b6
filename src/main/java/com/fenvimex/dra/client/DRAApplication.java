/*
 * Builds one shared set of services when the process starts: a store on the default shared
 * preferences, the command queue, the gateway and the controllers, wired in dependency order on
 * the default event bus. Screens read them through the getters. On reset only the occupancy cache
 * and the stored shunt part are cleared. On termination the command sequence number is written
 * back, so the next start continues from it.
 */
package com.fenvimex.dra.client;

import android.app.Application;
import android.preference.PreferenceManager;

import com.fenvimex.dra.client.controllers.CommandQueue;
import com.fenvimex.dra.client.controllers.FlowController;
import com.fenvimex.dra.client.controllers.LocationController;
import com.fenvimex.dra.client.controllers.OccupancyDataController;
import com.fenvimex.dra.client.controllers.ReferenceDataController;
import com.fenvimex.dra.client.controllers.Sequencer;
import com.fenvimex.dra.client.controllers.ShuntPartController;
import com.fenvimex.dra.client.controllers.UserController;
import com.fenvimex.dra.client.controllers.flow.Flows;
import com.fenvimex.dra.client.robospice.Gateway;
import com.fenvimex.dra.client.robospice.SpiceGateway;
import com.fenvimex.dra.client.util.CommunicationErrorLog;
import com.fenvimex.dra.client.util.DRAApplicationResetter;
import com.fenvimex.dra.client.util.DataStore;
import com.fenvimex.dra.client.util.UpgradeAssistant;

import de.greenrobot.event.EventBus;

/**
 * The application: builds the store, the gateway and the controllers once, on the default event
 * bus, and hands them to the screens.
 */
public class DRAApplication extends Application implements DRAApplicationResetter
{
    private DataStore dataStore;
    private CommunicationErrorLog communicationErrorLog;
    private CommandQueue commandQueue;
    private Gateway gateway;
    private UserController userController;
    private ReferenceDataController referenceDataController;
    private OccupancyDataController occupancyDataController;
    private ShuntPartController shuntPartController;
    private LocationController locationController;
    private FlowController flowController;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // This is the same bus that EventBus.getDefault() returns in BaseDraActivity, so
        // controller events reach the screens.
        EventBus eventBus = EventBus.getDefault();

        dataStore = new DataStore(PreferenceManager.getDefaultSharedPreferences(this));
        // Runs before anything reads the store, so data of another version is gone first.
        UpgradeAssistant.handlePossibleUpgrade(this);

        communicationErrorLog = new CommunicationErrorLog();
        // The sequencer continues from the number that onTerminate saved on the previous run.
        commandQueue = new CommandQueue(new Sequencer(dataStore.loadSequenceNumber()));
        // The gateway's listeners leave their UserController unused, so it gets none.
        gateway = new SpiceGateway(null, this);
        // The controller gets the application itself, which is also the DRAApplicationResetter
        // that reset implements.
        userController = new UserController(eventBus, this, gateway);
        referenceDataController = new ReferenceDataController(dataStore, gateway, eventBus, communicationErrorLog);
        occupancyDataController = new OccupancyDataController(gateway, eventBus, communicationErrorLog, commandQueue);
        shuntPartController = new ShuntPartController(eventBus, dataStore, gateway, communicationErrorLog);
        // Order matters: the location controller needs the reference data and user controllers,
        // and the flows need the location and shunt part controllers, so each is built after what
        // it takes.
        locationController = new LocationController(referenceDataController, userController);
        flowController = new FlowController(this, new Flows(locationController, shuntPartController), communicationErrorLog);
    }

    /**
     * Clears what belongs to the user that leaves: the cached occupancy and the stored shunt part.
     */
    @Override
    public void reset()
    {
        // Reference data and the sequence number are kept.
        occupancyDataController.reset();
        dataStore.removeShuntPart();
    }

    /**
     * Keeps the last used sequence number for the next start and stops the gateway.
     */
    @Override
    public void onTerminate()
    {
        // Saved before the gateway stops, from the queue that numbered the commands.
        dataStore.saveSequenceNumber(commandQueue.getLastUsedSequenceNumber());
        gateway.terminate();
        super.onTerminate();
    }

    /**
     * The getters return the instances built in onCreate, or null before it has run; each call
     * returns the same object.
     */
    public DataStore getDataStore()
    {
        return dataStore;
    }

    public CommunicationErrorLog getCommunicationErrorLog()
    {
        return communicationErrorLog;
    }

    public CommandQueue getCommandQueue()
    {
        return commandQueue;
    }

    public Gateway getGateway()
    {
        return gateway;
    }

    public UserController getUserController()
    {
        return userController;
    }

    public ReferenceDataController getReferenceDataController()
    {
        return referenceDataController;
    }

    public OccupancyDataController getOccupancyDataController()
    {
        return occupancyDataController;
    }

    public ShuntPartController getShuntPartController()
    {
        return shuntPartController;
    }

    public LocationController getLocationController()
    {
        return locationController;
    }

    public FlowController getFlowController()
    {
        return flowController;
    }
}
