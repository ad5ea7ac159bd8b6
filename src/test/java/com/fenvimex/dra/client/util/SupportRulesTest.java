/*
 * Checks three helpers without opening screens. CommunicationErrorLog keeps a list per kind of
 * message. FeedbackMailIntentPreparation composes the mail body, tested with and without a
 * logged-in user and logged errors. UpgradeAssistant.handlePossibleUpgrade is run on a first
 * start, on an unchanged version and on a different version.
 */
package com.fenvimex.dra.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvimex.dra.client.DraTestCase;

import org.junit.Test;

import java.util.Collections;

/** The rules under help, feedback and upgrades: the error log, the feedback body, upgrade branches. */
public class SupportRulesTest extends DraTestCase
{
    @Test
    public void errorLogKeepsEachCategoryApartAndSkipsEmptyMessages()
    {
        CommunicationErrorLog log = new CommunicationErrorLog();
        log.addCommandFailedMessage("leave failed");
        // An empty message and a null one are not kept: three command failures are added but only
        // two are counted, and the shunt part error list stays empty.
        log.addCommandFailedMessage("");
        log.addShuntPartErrorMessage(null);
        log.addShuntPartNotFoundMessage("lost");
        log.addFlowControllerIssue("stuck");
        log.addCommandFailedMessage("arrive failed");

        assertEquals(2, log.getCommandFailedMessages().size());
        // Entries keep the order they were added in and end with a colon, a space and the message.
        assertTrue(log.getCommandFailedMessages().get(0).endsWith(": leave failed"));
        assertTrue(log.getCommandFailedMessages().get(1).endsWith(": arrive failed"));
        assertEquals(Collections.emptyList(), log.getShuntPartErrorMessages());
        assertTrue(log.getShuntPartNotFoundMessages().get(0).endsWith(": lost"));
        assertTrue(log.getFlowControllerIssues().get(0).endsWith(": stuck"));
    }

    @Test
    public void feedbackBodyHoldsOnlyTheSectionsThereIsSomethingFor()
    {
        // Before login and with nothing logged, the body has no user line and no error sections,
        // and the reference data version reads -1.
        String anonymous = new FeedbackMailIntentPreparation(app).composeFeedbackMailBody();
        assertFalse(anonymous.contains("(user:"));
        assertFalse(anonymous.contains("Foutmeldingen"));
        assertFalse(anonymous.contains("shuntpart verdween"));
        assertTrue(anonymous.contains("ReferentiedataVersie: -1"));

        // After login and two logged messages, the user line and both matching sections appear.
        login("jan", "12345", "RCN");
        app.getCommunicationErrorLog().addCommandFailedMessage("leave failed");
        app.getCommunicationErrorLog().addShuntPartErrorMessage("gone");
        String body = new FeedbackMailIntentPreparation(app).composeFeedbackMailBody();
        assertTrue(body.contains("(user: jan de vries/jan vervoerder: RCN)"));
        assertTrue(body.contains("Foutmeldingen van de server en/of referentiedata:\n"));
        assertTrue(body.contains(": leave failed\n"));
        assertTrue(body.contains("Momenten waarop het shuntpart verdween door een error:"));
        // No flow controller issue was logged, so that section stays out.
        assertFalse(body.contains("arrive-flow"));
        // The body ends with the open line left for the user's own text, including its trailing
        // space and newline.
        assertTrue(body.endsWith("en wil u graag over het volgende mailen: \n"));
    }

    @Test
    public void onlyAnotherVersionThanTheLastRunClearsTheStore()
    {
        DataStore store = app.getDataStore();
        // No recorded version counts as a first start: the data stays and the current 1.0 is
        // recorded.
        store.clearLastRunnedVersion();
        store.saveSequenceNumber(5);
        UpgradeAssistant.handlePossibleUpgrade(app);
        assertEquals("first start keeps the data", 5, store.loadSequenceNumber());
        assertEquals("1.0", store.getLastRunnedVersion());

        // A second run, with the recorded version now equal to the current one, changes nothing.
        UpgradeAssistant.handlePossibleUpgrade(app);
        assertEquals("same version keeps the data", 5, store.loadSequenceNumber());

        // 1.1 is newer than the current 1.0, yet the store is still cleared and 1.0 recorded.
        store.setLastRunnedVersion("1.1");
        UpgradeAssistant.handlePossibleUpgrade(app);
        assertEquals("another version, newer or older, clears it", 0, store.loadSequenceNumber());
        assertEquals("1.0", store.getLastRunnedVersion());
    }
}
