/*
 * Checks the login rules through the app's UserController and the PIN entry screen, using the
 * inherited login, start, typePin and waitUntil helpers. The nested Events collector is passed to
 * UserController.login as its listener and is also registered on the default EventBus. Login
 * results and completed PINs therefore land in one list, which the assertions read in order. The
 * session test edits the logged-in user's last timestamp directly, and the hash test reads the
 * user's serialized header back as a map.
 */
package com.fenvimex.dra.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.controllers.UserController;
import com.fenvimex.dra.client.model.Company;

import de.greenrobot.event.EventBus;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules the login jobs rest on: session expiry, the PIN hash, validation, the PIN boxes. */
public class LoginRulesTest extends DraTestCase
{
    /**
     * Keeps each LoginEvent whole but only the pincode string of a PinCompletedEvent, so a test
     * reads a completed PIN straight out of received.
     */
    public static class Events
    {
        final List<Object> received = new ArrayList<>();

        public void onEvent(LoginEvents.LoginEvent event)
        {
            received.add(event);
        }

        public void onEvent(LoginEvents.PinCompletedEvent event)
        {
            received.add(event.pincode);
        }
    }

    @Test
    public void sessionExpiresAfterThirtySecondsOrWithATimeInTheFuture()
    {
        UserController users = app.getUserController();
        assertTrue("nobody logged in", users.sessionExpired());
        login("jan", "12345", "RCN");
        User user = users.getUser();

        // With 29.5 s since the last timestamp the session still holds and at 30.5 s it has
        // expired, so the cut-off lies between the two; a timestamp 60 s ahead of the clock also
        // counts as expired.
        user.setLastTimestamp(System.currentTimeMillis() - 29500);
        assertFalse(users.sessionExpired());
        user.setLastTimestamp(System.currentTimeMillis() - 30500);
        assertTrue(users.sessionExpired());
        user.setLastTimestamp(System.currentTimeMillis() + 60000);
        assertTrue(users.sessionExpired());
    }

    @Test
    public void pinIsSentAsSha256OfUserPinAndCompany() throws Exception
    {
        login("jan", "12345", "RCN");

        // Serializing through the EdgeUser view gives the user as sent to the server, and the hash
        // field is read back from that JSON.
        String header = new ObjectMapper().writerWithView(User.EdgeUser.class).writeValueAsString(app.getUserController().getUser());
        StringBuilder expected = new StringBuilder();
        // The expected value is SHA-256 over user, PIN and company joined by colons, written as
        // two lower-case hex digits per byte: 64 characters in all.
        for (byte b : MessageDigest.getInstance("SHA-256").digest("jan:12345:RCN".getBytes(StandardCharsets.UTF_8)))
        {
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), new ObjectMapper().readValue(header, Map.class).get("hash"));
    }

    @Test
    public void missingCompanyUserOrPinFailsAtOnce()
    {
        Events events = new Events();
        // Each case leaves exactly one of company code, user name or PIN empty.
        String[][] cases = {{"", "jan", "12345"}, {"RCN", "", "12345"}, {"RCN", "jan", ""}};
        for (String[] c : cases)
        {
            // Cleared per case so that the size check counts only this attempt's events.
            events.received.clear();
            app.getUserController().login(new User(new Company(c[0]), c[1], "device", "", "1.0"), c[2], events);
            // Exactly one failed LoginEvent arrives before login returns, and the user stays
            // logged out.
            assertEquals(1, events.received.size());
            assertTrue(((LoginEvents.LoginEvent) events.received.get(0)).loginFailed);
            assertFalse(app.getUserController().getUser().isLoggedIn());
        }

        events.received.clear();
        app.getUserController().login(new User(new Company("RCN"), "jan", "device", "", "1.0"), "12345", events);
        // Complete data sends nothing back synchronously; the success event only comes once the
        // server answers, hence the wait.
        assertTrue("complete data waits for the server", events.received.isEmpty());
        waitUntil(() -> !events.received.isEmpty());
        assertTrue(((LoginEvents.LoginEvent) events.received.get(0)).loggedIn);
    }

    @Test
    public void pinBoxesCompleteTheirPinAndBackspaceGoesBack()
    {
        LoginActivity login = start(LoginActivity.class);
        Events events = new Events();
        // Registered only for PinCompletedEvent, so received holds nothing but completed PINs.
        EventBus.getDefault().register(events, LoginEvents.PinCompletedEvent.class);
        List<EditText> boxes = ((PinView) login.findViewById(R.id.pinView)).getPinboxes();

        // After two digits, focus sits on the third box.
        typePin(login, "12");
        assertTrue(boxes.get(2).hasFocus());
        // Backspace in the empty third box moves focus back and clears the second box, leaving the
        // first digit alone.
        boxes.get(2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(boxes.get(1).hasFocus());
        assertEquals("", boxes.get(1).getText().toString());
        assertEquals("1", boxes.get(0).getText().toString());

        // Typing into a box moves focus on to the next one. When the fifth box fills, the digits
        // 1, 7, 2, 3, 4 are posted as one PIN.
        boxes.get(1).getText().append("7");
        for (int i = 2; i < 5; i++)
        {
            assertTrue(boxes.get(i).hasFocus());
            boxes.get(i).getText().append(String.valueOf(i));
        }
        assertEquals("17234", events.received.get(0));
    }
}
