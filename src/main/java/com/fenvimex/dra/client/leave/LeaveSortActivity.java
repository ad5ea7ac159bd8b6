/*
 * Lets the user reorder the selected rail cars by drag and drop, then send a leave command for
 * them in that order. onCreate copies the selection into railCarList and wraps it in a
 * drag-and-drop adapter, and the drop callback reorders the rows. Confirming builds a ShuntPart
 * and a LeaveCommand from the adapter's current order, hides the list behind a loading view and
 * passes the request to the gateway. LeaveCommandResponseListener then either goes home or offers
 * a retry. blockBack is raised while a request is in flight and lowered again on success, on
 * failure and when the lookup throws.
 */
package com.fenvimex.dra.client.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.mobeta.android.dslv.DragSortListView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.alarm.AlarmService;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.CommandResponse;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.railcars.DragAndDropAdapter;
import com.fenvimex.dra.client.railcars.RailCarsWithCargoAdapter;
import com.fenvimex.dra.client.robospice.CommandRequest;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class LeaveSortActivity extends BaseDraActivity
{
    /**
     * A copy of the selection taken in onCreate. It seeds the adapter, and its size feeds the
     * confirm message, but the order sent in the command comes from mAdapter.getRailCars().
     */
    private List<RailCar> railCarList = new ArrayList<RailCar>();
    private DragAndDropAdapter mAdapter;
    private DragSortListView lv;
    /**
     * Built when the user confirms and kept so the success handler can post it in
     * LeaveCommandSendEvent; it is null until the first confirm.
     */
    private ShuntPart shuntPart;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.leave_sort);
        railCarList.addAll(shuntPartController.getSelectedRailCars());

        lv = (DragSortListView) findViewById(android.R.id.list);
        // The rows are built with ordering hidden and information disabled for the user's company,
        // and the builder's adapter is wrapped so rows can be moved by dragging.
        mAdapter = new DragAndDropAdapter(new RailCarsWithCargoAdapter.Builder().createStandardAdapter(this, android.R.id.list, railCarList).hideOrdening().disableInformation(userController.getUser().getCompany()).build());
        lv.setAdapter(mAdapter);
        
        DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
        {
            @Override
            public void drop(int from, int to)
            {
                // The adapter moves the row at position from to position to, and
                // notifyDataSetChanged redraws the list in the new order.
                mAdapter.drop(from, to);
                mAdapter.notifyDataSetChanged();
            }
        };        

        lv.setDropListener(onDrop);
        // The cars come straight from the controller, so no loading is needed and the loading view
        // and spinner are switched off at once.
        dq.id(R.id.loading).gone();
        this.setProgressBarIndeterminateVisibility(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(this.getResources().getString(R.string.leave_screenTitle));
        return true;
    }

    /**
     * Click handler for the cancel button; it defers to onBackPressed.
     */
    public void cancel(View view)
    {
        onBackPressed();
    }

    public void confirm(View view)
    {
        showConfirmDialog();
    }

    /**
     * The retry path of the failure dialog calls this too, so each retry rebuilds the shunt part
     * and the command from the adapter's current order.
     */
    private void showConfirmDialog()
    {
        DraDialog confirmDialog = new DraDialog.Builder().createConfirmDialog(LeaveSortActivity.this).header(R.string.leave_dialog_header_customer).message(String.format(this.getResources().getString(R.string.leave_dialog_message_customer, 1, railCarList.size()))).textNegativeButton(R.string.label_btn_cancel).textPositiveButton(R.string.label_btn_leave).callback(
                        new DraDialog.Callback()
                        {
                            @Override
                            public void confirm()
                            {
                                try
                                {
                                    // The shunt part's id is the command queue's last used
                                    // sequence number as a string (42 becomes "42"). Its cars are
                                    // the RailCarData of each car in the adapter's order, and its
                                    // location is the schedule location code of the location in
                                    // use.
                                    shuntPart = new ShuntPart(new ShuntPartData(Long.toString(application.getCommandQueue().getLastUsedSequenceNumber()), Lists.newArrayList(Iterables.<RailCar, RailCarData> transform(mAdapter.getRailCars(), new Function<RailCar, RailCarData>()
                                    {
                                        @Override
                                        public RailCarData apply(RailCar input)
                                        {
                                            return input.getRailCarData();
                                        }

                                    })), locationController.getUsedLocation().getScheduleLocationCode()));

                                    // The content is hidden and loading shown before sending, so
                                    // the list cannot be reordered while the request runs.
                                    dq.id(R.id.content).gone();
                                    dq.id(R.id.loading).visible();
                                    LeaveSortActivity.this.setProgressBarIndeterminateVisibility(true);

                                    // Execute the request
                                    blockBack = true;

                                    // The command comes from the customer shunter location for the
                                    // current user and location, with the adapter's order,
                                    // orientation PLUS, leave type COMPANY and the user's company.
                                    LeaveCommand leaveCommand = occupancyDataController.getCustomerShunterLocation(userController.getUser(), locationController.getUsedLocation()).leave(mAdapter.getRailCars(), Orientation.PLUS, LeaveType.COMPANY, userController.getUser().getCompany());

                                    // The outcome arrives in LeaveCommandResponseListener, which
                                    // restores blockBack and the views.
                                    gateway.execute(CommandRequest.createCommandRequest(application.getCommandQueue(), leaveCommand, userController.getUser()), new LeaveCommandResponseListener());
                                }
                                catch (NoSuchElementException e)
                                {
                                    // Reached when anything in the block throws
                                    // NoSuchElementException, such as the shunter location lookup.
                                    // In that case no request is sent, and the list comes back.
                                    Toast.makeText(getApplicationContext(), R.string.shunterlocation_is_null, Toast.LENGTH_SHORT).show();
                                    dq.id(R.id.loading).gone();
                                    dq.id(R.id.content).visible();
                                    LeaveSortActivity.this.setProgressBarIndeterminateVisibility(false);
                                    blockBack = false;
                                }

                            }
                        }).negativeCallBack(new DraDialog.Callback()
                {

                    @Override
                    public void confirm()
                    {
                        // Cancelling only restores the list views; nothing was sent and blockBack
                        // was never raised.
                        dq.id(R.id.loading).gone();
                        dq.id(R.id.content).visible();
                    }
                }).build();

        confirmDialog.show();
    }

    /**
     * Handles the answer to the leave request. A response whose wasSuccessful is false is routed
     * through onRequestFailure, so rejected and failed requests share one path.
     */
    private class LeaveCommandResponseListener implements RequestListener<CommandResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            Toast.makeText(getApplicationContext(), R.string.leave_command_not_send_customer, Toast.LENGTH_SHORT).show();
            // Besides the toast, an alarm is raised through AlarmService with the not-sent label
            // and message, and 0 as the last argument.
            Intent alarmIntent = AlarmService.createAlarm(getApplicationContext(), getResources().getString(R.string.label_command_not_send), getResources().getString(R.string.msg_command_not_send), 0);
            getApplicationContext().startService(alarmIntent);
            dq.id(R.id.loading).visible();
            dq.id(R.id.content).gone();

            // The positive button carries the no label and its callback goes home. The negative
            // button carries the yes label and its callback reopens showConfirmDialog so the user
            // can retry.
            DraDialog confirmDialog = new DraDialog.Builder().createWarningDialog(LeaveSortActivity.this).header("Fout bij versturen vertrekbericht").message("Er is iets verkeerd gegaan bij het versturen van het vertrekbericht, wilt u het nog een keer proberen?").textPositiveButton(R.string.no).textNegativeButton(R.string.yes).callback(new DraDialog.Callback()
            {

                @Override
                public void confirm()
                {
                    flowController.goHome(LeaveSortActivity.this);
                }
            }).negativeCallBack(new DraDialog.Callback()
            {

                @Override
                public void confirm()
                {
                    showConfirmDialog();
                }
            }).build();

            confirmDialog.show();

            // Lowered here so back works while the retry dialog is shown.
            blockBack = false;
        }

        @Override
        public void onRequestSuccess(CommandResponse result)
        {
            // A successful response posts the event with the shunt part, clears the selection and
            // goes home. A response the server did not take is reported as a failure.
            if (result.wasSuccessful())
            {
                Toast.makeText(getApplicationContext(), R.string.leave_command_send_customer, Toast.LENGTH_LONG).show();
                getEventBus().post(new LeaveCommandSendEvent(shuntPart));
                // Once the command is accepted, the controller's selection is emptied.
                shuntPartController.setSelectedRailCars(Collections.<RailCar> emptyList());
                flowController.goHome(LeaveSortActivity.this);
            }
            else
            {
                onRequestFailure(new SpiceException(result.getMessage()));
            }

            // Runs on both paths.
            LeaveSortActivity.this.setProgressBarIndeterminateVisibility(false);
            blockBack = false;
        }

    }

    @Override
    protected void showHelp()
    {
        // Opens the help screen with the leave-sort title and text.
        Intent helpIntent = new Intent(this, HelpActivity.class);

        helpIntent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.leave_sort_helptitle));
        helpIntent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.leave_sort_helptext));
        startActivity(helpIntent);
    }
}
