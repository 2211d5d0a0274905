/*
 * Drives MainActivity under Robolectric, with the stub map and location classes, to check the
 * startup markers, the permission toasts, the location search and its 66-second timeout, the saved
 * last position, the area settings and the about dialog. Each test builds a fresh activity with
 * setup(). Location permission is denied unless a test calls grantLocation before building the
 * activity. Work that a click or a fix posts to the main looper runs only when the test idles that
 * looper, which is why most steps are followed by idle(). Private fields are read by reflection,
 * while the area lists and their markers are read directly.
 */
package jp.gr.java_conf.aho.chiyocle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The two permission toasts, written as MainActivity writes them.
    private static final String MSG_ASKING =
            "\u8a31\u53ef\u3055\u308c\u306a\u3044\u3068\u30a2\u30d7\u30ea\u304c\u5b9f\u884c\u3067\u304d\u307e\u305b\u3093";
    /**
     * MSG_ASKING and MSG_DENIED are compared by exact text, while the other toasts are read
     * through R.string, so a reworded permission message must be changed in both places.
     */
    private static final String MSG_DENIED =
            "\u672c\u30a2\u30d7\u30ea\u3067\u4f4d\u7f6e\u60c5\u5831\u304c\u4f7f\u3048\u306a\u3044\u8a2d\u5b9a\u306b\u306a\u3063\u3066\u3044\u307e\u3059";

    @Test
    public void startShowsEveryAreaAndMyMarkerAndAsksForLocation() {
        // setup() creates, starts and resumes the activity and makes it visible, idling the main
        // looper on the way, so the stub map's onMapReady has already put the markers on.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map)
                instanceof SupportMapFragment);
        assertNotNull(activity.findViewById(R.id.buttonMoveHere));
        // Only each list's first and last port are checked, which is enough to see that no area
        // starts hidden.
        for (MainActivity.CyclePort[] list : allLists(activity)) {
            assertNotNull(list[0].marker);
            assertNotNull(list[list.length - 1].marker);
        }
        assertEquals("Chiyoda 001", activity.mChiyoPortList[0].marker.getTitle());
        LatLng me = myMarker(activity).getPosition();
        // With no saved position and no fix yet, my marker starts at this default point.
        assertEquals(35.694021, me.latitude, 1e-5);
        assertEquals(139.753435, me.longitude, 1e-5);
        // Location is not granted in this test, so startup shows MSG_ASKING and asks for fine
        // location only.
        assertTrue(ShadowToast.showedToast(MSG_ASKING));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedPermissionIsToldAndGrantedIsNot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // Clears the startup MSG_ASKING toast so that the count below sees only what the granted
        // answer shows.
        ShadowToast.reset();
        // The answer reuses the request's own code and permissions, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MSG_DENIED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findsMyPositionTimesOutAndSearchesAgainOnPress() {
        // Granted before building, so the startup check passes and the search starts at once.
        grantLocation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleApiClient client = (GoogleApiClient) field(activity, "mGoogleApiClient");
        // The stub's connect() posts its success, and setup() has already idled the looper, so the
        // client reports connected here.
        assertTrue(client.isConnected());
        assertEquals(activity.getString(R.string.msg_searching), ShadowToast.getTextOfLatestToast());

        // The fix goes through the stub fused provider to MainActivity, which moves my marker,
        // toasts success and disconnects.
        simulateFix(activity, 35.70, 139.76);
        assertEquals(activity.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());
        // A bound of 1e-9 works because the fix's doubles reach the marker without float rounding,
        // unlike the saved position in the next test.
        assertEquals(35.70, myMarker(activity).getPosition().latitude, 1e-9);
        assertEquals(139.76, myMarker(activity).getPosition().longitude, 1e-9);
        assertFalse(client.isConnected());

        // A new search that gets no fix fails after 66 s, not before.
        ShadowToast.reset();
        // The click only starts the search; idle() runs the stub's posted connect, so the client
        // is connected again.
        activity.findViewById(R.id.buttonMoveHere).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnected());
        assertEquals(activity.getString(R.string.msg_searching), ShadowToast.getTextOfLatestToast());
        // Worked timing: 65 s after the press the client is still connected, and one more second,
        // 66 s in all, brings msg_fail and a disconnect. A timeout set below 65 s breaks the first
        // check, and one above 66 s breaks the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(client.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.msg_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(client.isConnected());

        // A press after a failed search starts a new one, so a failure leaves nothing behind that
        // blocks a retry.
        activity.findViewById(R.id.buttonMoveHere).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnected());
        assertEquals(activity.getString(R.string.msg_searching), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastPositionIsSavedOnPauseAndUsedAtTheNextStart() {
        grantLocation();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // This fix becomes the last position that the activity saves.
        simulateFix(first.get(), 35.65, 139.70);
        first.pause().stop().destroy();

        // The position goes to the private "prefs" file as the floats LastLat and LastLng, not to
        // the default preferences that the settings use.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A delta of 0 is exact because both sides are the same float; the saved value went from
        // double to float just as the literal 35.65f does.
        assertEquals(35.65f, prefs.getFloat("LastLat", 0), 0);
        assertEquals(139.70f, prefs.getFloat("LastLng", 0), 0);

        // Permission is still granted but no fix is given, so my marker shows the saved point
        // instead of the default.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        LatLng me = myMarker(second).getPosition();
        // The saved floats carry rounding: near 139.7 one float step is 2^-16, about 1.5e-5, so
        // the error can reach about 7.6e-6, and the looser 1e-4 on longitude leaves margin.
        assertEquals(35.65, me.latitude, 1e-5);
        assertEquals(139.70, me.longitude, 1e-4);
    }

    @Test
    public void settingsHideAndShowAnAreasMarkers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Held so that identity can be checked later: toggling another area must neither remove
        // nor re-create Chiyoda's markers.
        Marker chiyodaMarker = activity.mChiyoPortList[0].marker;

        // Every area starts checked, so the first toggle hides Minato and its markers become null,
        // and the second toggle brings them back.
        toggleSetting(activity, 1);    // the second row: Minato
        for (MainActivity.CyclePort port : activity.mMinatoPortList) {
            assertNull(port.marker);
        }
        assertTrue(chiyodaMarker == activity.mChiyoPortList[0].marker);
        // Koto keeps its markers, so only the toggled area is affected.
        assertNotNull(activity.mKotoPortList[0].marker);

        toggleSetting(activity, 1);
        for (MainActivity.CyclePort port : activity.mMinatoPortList) {
            assertNotNull(port.marker);
        }
        assertTrue(chiyodaMarker == activity.mChiyoPortList[0].marker);
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(activity, activity.getString(R.string.label_info));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Title and message are fixed text, so a change of name or version string means changing
        // this check.
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        assertEquals("Cycle Port Map Ver. 1.0", shadowOf(dialog).getMessage().toString());
        // The neutral button closes the dialog; the dismissal is posted, so idle() must run before
        // isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Opens the settings from the menu, clicks a checkbox row and comes back. */
    private static void toggleSetting(MainActivity activity, int row) {
        clickMenu(activity, activity.getString(R.string.label_setting));
        // Robolectric does not start the next activity; it only records the intent, which is
        // checked to name SettingsActivity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        // The settings screen is built by hand from the same intent, and setup() gives its list
        // rows to click.
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        ListView list = settings.get().getListView();
        // The click flips the row's checkbox as a tap would, with rows counted from 0.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // The settings lifecycle is finished before the result is delivered, as when the user
        // leaves that screen.
        settings.pause().stop().destroy();

        // The result comes back cancelled and without data, as the back key gives, so the markers
        // must change whatever the result code is.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    }

    private static void clickMenu(MainActivity activity, String title) {
        // RoboMenu is an empty in-memory menu for the activity to fill.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items are found by title because getTitle gives a CharSequence, hence contentEquals;
            // the first match wins.
            if (title.contentEquals(item.getTitle())) {
                // clickMenuItem sends the item to the activity's handler, and true means it was
                // handled.
                assertTrue(shadowOf(activity).clickMenuItem(item.getItemId()));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void grantLocation() {
        // This must run before the activity is built, because the permission is checked at
        // startup.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void simulateFix(Activity activity, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamps the fix with the current time rather than leaving it at 0.
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to the GPS-provider listeners, which is where
        // the stub fused provider registered.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Delivery is posted to the main looper, so the fix has no effect until idle().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All nine area lists, used where every area must be checked.
     */
    private static MainActivity.CyclePort[][] allLists(MainActivity a) {
        return new MainActivity.CyclePort[][]{a.mChiyoPortList, a.mChuoPortList, a.mMinatoPortList,
                a.mShinjuPortList, a.mBunkyoPortList, a.mKotoPortList, a.mYokohamaPortList,
                a.mSendaiPortList, a.mHiroshimaPortList};
    }

    private static Marker myMarker(MainActivity activity) {
        // mMyMarker is private to MainActivity, hence the reflective read.
        return (Marker) field(activity, "mMyMarker");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself and not its superclasses, so
            // the field must be declared in MainActivity.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
