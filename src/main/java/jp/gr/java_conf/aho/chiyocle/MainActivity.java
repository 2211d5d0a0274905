/*
 * Draws cycle-port markers from nine hard-coded CyclePort arrays on a map and centers the map on
 * the device position, which it looks up once each time the activity resumes. onCreate asks for
 * location permission, requests the map asynchronously and builds the location client. onMapReady
 * then configures the map and draws the port markers and the own-position marker. onResume calls
 * moveHere, which connects the client; onConnected asks for one high-accuracy location and arms a
 * 66-second timeout, and either onLocationChanged or the timeout handler removes the request and
 * disconnects. mLastLatLng is the shared map center: loaded from the "prefs" file, replaced by
 * each new location and saved back in onPause.
 */
package jp.gr.java_conf.aho.chiyocle;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The activity is its own callback for the location client's connection events, for location
 * updates and for map readiness. All of those land on its methods and share the fields below, and
 * they all run on the main thread.
 */
public class MainActivity extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback {

    /**
     * One port holds the string-resource id of its title, a position, and the marker it currently
     * has on the map. addMarker and removeMarker change a whole list at once, so either every port
     * in a list has a marker or none does.
     */
    class CyclePort {
        /**
         * A string-resource id, not text; addMarker passes it to getString to get the marker
         * title.
         */
        public int nCode;            // Code number of port for string
        public double dLat;          // Latitude of cycle port
        public double dLng;          // Longitude of cycle port
        /**
         * Null while the port is not drawn; addMarker sets it and removeMarker clears it again.
         */
        public Marker marker;        // Marker of cycle port

        /**
         * Constructor
         *
         * @param code Code number of port for string
         * @param lat Latitude of cycle port
         * @param lng Longitude of cycle port
         */
        public CyclePort(int code, double lat, double lng) {
            nCode = code;
            dLat = lat;
            dLng = lng;
            // The list starts undrawn, and addMarker relies on this null to know it may add
            // markers.
            marker = null;
        }
    }

    /**
     * Request code of the location permission request; onRequestPermissionsResult acts only on
     * results that carry this value.
     */
    private final int REQUEST_PERMISSION = 10;

    /**
     * Message code of the location-search timeout: requestLocationUpdate schedules it,
     * onLocationChanged cancels it, and mHandler handles it.
     */
    private static final int HANDLE_TIMEOUT = 0;
    /**
     * Log tag used by every Log.d call in this activity.
     */
    private static final String TAG = "Chiyo";

    /**
     * Request code given to startActivityForResult for the settings screen; onActivityResult
     * redraws the port markers when a result carries it.
     */
    private static final int REQUEST_CODE_SETTING = 0;
    /**
     * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; they must stay
     * distinct from each other.
     */
    private static final int MENU_SETTING = 1;
    private static final int MENU_ABOUT = 2;

    /**
     * Asks for one high-accuracy location. setNumUpdates(1) ends the request after the first
     * delivered location, and the intervals are in milliseconds: 900000 ms is 15 minutes and 60000
     * ms is one minute.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(900000)
            .setFastestInterval(60000)
            .setNumUpdates(1)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Fallback center, used by initLastLatLng when the "prefs" file holds no saved position yet.
     */
    private final double mdInitialLat = 35.694021;  // Latitude of initial position
    private final double mdInitialLng = 139.753435; // Longitude of initial position

    /**
     * Null until onMapReady runs. Every method that reads this field checks for null first, so
     * calls made before the map is ready only update fields and draw nothing.
     */
    private GoogleMap mMap = null;                  // Instance of GoogleMap
    /**
     * Built once in onCreate. moveHere connects it, and it is disconnected after a location
     * arrives, on timeout, or in onPause, so it stays connected only while a search is running.
     */
    private GoogleApiClient mGoogleApiClient = null;// GoogleApiClient for location Api
    /**
     * The single own-position marker; setMyMarker replaces it each time and onDestroy removes it.
     */
    private Marker mMyMarker = null;                // My Marker
    /**
     * The current map center and the source for the camera and the own marker. It stays null until
     * initLastLatLng or onLocationChanged sets it, and onPause saves it.
     */
    private LatLng mLastLatLng = null;              // Position of the map
    /**
     * The most recent status toast. Each new message cancels it first, so search messages replace
     * each other instead of queueing.
     */
    private Toast mToast = null;                    // Instance of Toast

    /**
     * Ports drawn with img_port while chiyocle_checkbox_pref is on. Like every list below, it must
     * stay non-empty, because addMarker and removeMarker test only element 0.
     */
    final CyclePort[] mChiyoPortList = {
            new CyclePort(R.string.s_chiyo001, 35.6938072, 139.7531936),
            new CyclePort(R.string.s_chiyo002, 35.6938197, 139.752645),
            new CyclePort(R.string.s_chiyo003, 35.7010482, 139.7475234),
            new CyclePort(R.string.s_chiyo004, 35.7013488, 139.746948),
            new CyclePort(R.string.s_chiyo005, 35.699224, 139.7463197),
            new CyclePort(R.string.s_chiyo006, 35.6945157, 139.746486),
            new CyclePort(R.string.s_chiyo007, 35.7011108, 139.748898),
            new CyclePort(R.string.s_chiyo008, 35.699152100000006, 139.7445837),
            new CyclePort(R.string.s_chiyo009, 35.6944819, 139.7476575),
            new CyclePort(R.string.s_chiyo010, 35.69645, 139.7507916),
            new CyclePort(R.string.s_chiyo011, 35.6977526, 139.7498669),
            new CyclePort(R.string.s_chiyo012, 35.695515, 139.75021300000003),
            new CyclePort(R.string.s_chiyo013, 35.6957568, 139.7615822),
            new CyclePort(R.string.s_chiyo014, 35.6984882, 139.7548404),
            new CyclePort(R.string.s_chiyo015, 35.6983413, 139.7548793),
            new CyclePort(R.string.s_chiyo016, 35.6914354, 139.7622266),
            new CyclePort(R.string.s_chiyo017, 35.6896775, 139.76409),
            new CyclePort(R.string.s_chiyo018, 35.6992213, 139.7569976),
            new CyclePort(R.string.s_chiyo019, 35.7005968, 139.7601472),
            new CyclePort(R.string.s_chiyo020, 35.6931776, 139.759942),
            new CyclePort(R.string.s_chiyo021, 35.6945423, 139.7606809),
            new CyclePort(R.string.s_chiyo022, 35.6971193, 139.7563331),
            new CyclePort(R.string.s_chiyo023, 35.6929892, 139.7677325),
            new CyclePort(R.string.s_chiyo024, 35.6895713, 139.7678545),
            new CyclePort(R.string.s_chiyo025, 35.6925481, 139.7685512),
            new CyclePort(R.string.s_chiyo026, 35.6976426, 139.7748604),
            new CyclePort(R.string.s_chiyo027, 35.6988167, 139.77888310000003),
            new CyclePort(R.string.s_chiyo028, 35.696945, 139.7672879),
            new CyclePort(R.string.s_chiyo029, 35.7023145, 139.7683427),
            new CyclePort(R.string.s_chiyo030, 35.702048, 139.767707),
            new CyclePort(R.string.s_chiyo031, 35.70196570000001, 139.7698159),
            new CyclePort(R.string.s_chiyo032, 35.7037344, 139.7706769),
            new CyclePort(R.string.s_chiyo033, 35.7011135, 139.77292520000003),
            new CyclePort(R.string.s_chiyo034, 35.7005015, 139.7742489),
            new CyclePort(R.string.s_chiyo035, 35.6910804, 139.7753761),
            new CyclePort(R.string.s_chiyo036, 35.6908876, 139.77477130000003),
            new CyclePort(R.string.s_chiyo037, 35.6970376, 139.7799124),
            new CyclePort(R.string.s_chiyo038, 35.694904, 139.77271199999996),
            new CyclePort(R.string.s_chiyo039, 35.695005, 139.77274699999998),
            new CyclePort(R.string.s_chiyo040, 35.695176, 139.772832),
            new CyclePort(R.string.s_chiyo041, 35.693234, 139.77970200000004),
            new CyclePort(R.string.s_chiyo042, 35.694426, 139.777918),
            new CyclePort(R.string.s_chiyo043, 35.692862, 139.77057200000002),
            new CyclePort(R.string.s_chiyo044, 35.699155, 139.774453),
            new CyclePort(R.string.s_chiyo045, 35.699173, 139.77262900000005),
            new CyclePort(R.string.s_chiyo046, 35.6806363, 139.763685),
            new CyclePort(R.string.s_chiyo047, 35.6868416, 139.7651549),
            new CyclePort(R.string.s_chiyo048, 35.67582180000001, 139.7633336),
            new CyclePort(R.string.s_chiyo049, 35.6859538, 139.7648692),
            new CyclePort(R.string.s_chiyo050, 35.686041, 139.7644682),
            new CyclePort(R.string.s_chiyo051, 35.6866003, 139.7694055),
            new CyclePort(R.string.s_chiyo052, 35.684349, 139.76695799999993),
            new CyclePort(R.string.s_chiyo053, 35.6738047, 139.7396041),
            new CyclePort(R.string.s_chiyo054, 35.6777664, 139.7427061),
            new CyclePort(R.string.s_chiyo055, 35.6899939, 139.7403008),
            new CyclePort(R.string.s_chiyo056, 35.6870431, 139.7393104),
            new CyclePort(R.string.s_chiyo057, 35.6859538, 139.7363184),
            new CyclePort(R.string.s_chiyo058, 35.6855944, 139.7345468),
            new CyclePort(R.string.s_chiyo059, 35.6828809, 139.7370453),
            new CyclePort(R.string.s_chiyo060, 35.6825133, 139.7364981),
            new CyclePort(R.string.s_chiyo061, 35.67962, 139.7364)
    };

    /**
     * Ports drawn with img_chuo_port while chuo_checkbox_pref is on.
     */
    final CyclePort[] mChuoPortList = {
            new CyclePort(R.string.s_chuo001, 35.6910602, 139.7779088),
            new CyclePort(R.string.s_chuo002, 35.686865, 139.77895220000002),
            new CyclePort(R.string.s_chuo003, 35.6883916, 139.7700526),
            new CyclePort(R.string.s_chuo004, 35.6941622, 139.7870558),
            new CyclePort(R.string.s_chuo005, 35.687414, 139.7790514),
            new CyclePort(R.string.s_chuo006, 35.687621, 139.7771363),
            new CyclePort(R.string.s_chuo007, 35.6880447, 139.7865428),
            new CyclePort(R.string.s_chuo008, 35.6860987, 139.7760909),
            new CyclePort(R.string.s_chuo009, 35.6808744, 139.7843876),
            new CyclePort(R.string.s_chuo010, 35.6841685, 139.7876459),
            new CyclePort(R.string.s_chuo011, 35.6877887, 139.7820501),
            new CyclePort(R.string.s_chuo012, 35.682332, 139.78721999999993),
            new CyclePort(R.string.s_chuo013, 35.683695, 139.78004299999998),
            new CyclePort(R.string.s_chuo014, 35.6722451, 139.7793438),
            new CyclePort(R.string.s_chuo015, 35.6763888, 139.7683279),
            new CyclePort(R.string.s_chuo016, 35.6739267, 139.7786685),
            new CyclePort(R.string.s_chuo017, 35.6761366, 139.772893),
            new CyclePort(R.string.s_chuo018, 35.6706708, 139.7759903),
            new CyclePort(R.string.s_chuo019, 35.6777201, 139.7835528),
            new CyclePort(R.string.s_chuo020, 35.680870500000005, 139.7793337),
            new CyclePort(R.string.s_chuo021, 35.68101920000001, 139.7785599),
            new CyclePort(R.string.s_chuo022, 35.6802039, 139.7786571),
            new CyclePort(R.string.s_chuo023, 35.675702, 139.78522899999996),
            new CyclePort(R.string.s_chuo024, 35.67756, 139.76982199999998),
            new CyclePort(R.string.s_chuo025, 35.6708463, 139.7720441),
            new CyclePort(R.string.s_chuo026, 35.6703386, 139.771906),
            new CyclePort(R.string.s_chuo027, 35.667496, 139.76604799999996),
            new CyclePort(R.string.s_chuo028, 35.6645585, 139.7674274),
            new CyclePort(R.string.s_chuo029, 35.66412, 139.77544),
            new CyclePort(R.string.s_chuo030, 35.6644605, 139.7672161),
            new CyclePort(R.string.s_chuo031, 35.6560567, 139.7800706),
            new CyclePort(R.string.s_chuo032, 35.6621909, 139.7827166),
            new CyclePort(R.string.s_chuo033, 35.6585973, 139.7825423),
            new CyclePort(R.string.s_chuo034, 35.6547453, 139.7789347),
            new CyclePort(R.string.s_chuo035, 35.6541432, 139.7815405),
            new CyclePort(R.string.s_chuo036, 35.6630092, 139.7827166),
            new CyclePort(R.string.s_chuo037, 35.658138, 139.7761278),
            new CyclePort(R.string.s_chuo038, 35.6564474, 139.7712864),
            new CyclePort(R.string.s_chuo039, 35.668795, 139.78478399999995),
            new CyclePort(R.string.s_chuo040, 35.656565, 139.77507300000002)
    };

    /**
     * Ports drawn with img_minato_port while minato_checkbox_pref is on.
     */
    final CyclePort[] mMinatoPortList = {
            new CyclePort(R.string.s_minato001, 35.6695732, 139.7511799),
            new CyclePort(R.string.s_minato002, 35.6688056, 139.7535637),
            new CyclePort(R.string.s_minato003, 35.6664888, 139.7489858),
            new CyclePort(R.string.s_minato004, 35.6656002, 139.7526249),
            new CyclePort(R.string.s_minato005, 35.6620046, 139.7481684),
            new CyclePort(R.string.s_minato006, 35.6622105, 139.7539513),
            new CyclePort(R.string.s_minato007, 35.6657729, 139.7522736),
            new CyclePort(R.string.s_minato008, 35.6644589, 139.756089),
            new CyclePort(R.string.s_minato009, 35.6593236, 139.7448727),
            new CyclePort(R.string.s_minato010, 35.6594429, 139.7455566),
            new CyclePort(R.string.s_minato011, 35.6578678, 139.7510639),
            new CyclePort(R.string.s_minato012, 35.6573671, 139.7591903),
            new CyclePort(R.string.s_minato013, 35.6589433, 139.7577433),
            new CyclePort(R.string.s_minato014, 35.648652, 139.74983540000002),
            new CyclePort(R.string.s_minato015, 35.6531696, 139.7446789),
            new CyclePort(R.string.s_minato016, 35.653755, 139.73927300000003),
            new CyclePort(R.string.s_minato017, 35.6685785, 139.747157),
            new CyclePort(R.string.s_minato018, 35.645246, 139.74505999999997),
            new CyclePort(R.string.s_minato019, 35.656632, 139.74645499999997),
            new CyclePort(R.string.s_minato020, 35.652227, 139.750178),
            new CyclePort(R.string.s_minato021, 35.664479, 139.74373100000003),
            new CyclePort(R.string.s_minato022, 35.6671278, 139.7395733),
            new CyclePort(R.string.s_minato023, 35.6611558, 139.7285367),
            new CyclePort(R.string.s_minato024, 35.6663536, 139.7392494),
            new CyclePort(R.string.s_minato025, 35.6569584, 139.74072130000002),
            new CyclePort(R.string.s_minato026, 35.6510555, 139.7277407),
            new CyclePort(R.string.s_minato027, 35.6616684, 139.7211204),
            new CyclePort(R.string.s_minato028, 35.660614, 139.73477100000002),
            new CyclePort(R.string.s_minato029, 35.655799, 139.730415),
            new CyclePort(R.string.s_minato030, 35.654726, 139.73749099999998),
            new CyclePort(R.string.s_minato031, 35.66249, 139.741397),
            new CyclePort(R.string.s_minato032, 35.6747955, 139.731414),
            new CyclePort(R.string.s_minato033, 35.6690322, 139.7213732),
            new CyclePort(R.string.s_minato034, 35.6664566, 139.7174645),
            new CyclePort(R.string.s_minato035, 35.6719804, 139.7144551),
            new CyclePort(R.string.s_minato036, 35.6706567, 139.7281712),
            new CyclePort(R.string.s_minato037, 35.6726788, 139.7256339),
            new CyclePort(R.string.s_minato038, 35.6718126, 139.7336899),
            new CyclePort(R.string.s_minato039, 35.6723552, 139.7367295),
            new CyclePort(R.string.s_minato040, 35.6703685, 139.7446829),
            new CyclePort(R.string.s_minato041, 35.676566, 139.73708299999998),
            new CyclePort(R.string.s_minato042, 35.676732, 139.73390500000005),
            new CyclePort(R.string.s_minato043, 35.671669, 139.741268),
            new CyclePort(R.string.s_minato044, 35.671921, 139.74102199999993),
            new CyclePort(R.string.s_minato045, 35.6738, 139.73152500000003),
            new CyclePort(R.string.s_minato046, 35.641833, 139.73451899999998),
            new CyclePort(R.string.s_minato047, 35.63756, 139.72498100000007),
            new CyclePort(R.string.s_minato048, 35.6381672, 139.7344827),
            new CyclePort(R.string.s_minato049, 35.6296868, 139.7421697),
            new CyclePort(R.string.s_minato050, 35.6289799, 139.750736),
            new CyclePort(R.string.s_minato051, 35.6249646, 139.7466677),
            new CyclePort(R.string.s_minato052, 35.6467862, 139.7510907),
            new CyclePort(R.string.s_minato053, 35.6506729, 139.7568467),
            new CyclePort(R.string.s_minato054, 35.6323236, 139.7424218),
            new CyclePort(R.string.s_minato055, 35.632842, 139.7495),
            new CyclePort(R.string.s_minato056, 35.6373833, 139.7484541),
            new CyclePort(R.string.s_minato057, 35.6432121, 139.7462453),
            new CyclePort(R.string.s_minato058, 35.64995, 139.75605999999993),
            new CyclePort(R.string.s_minato059, 35.631821, 139.74948100000006),
            new CyclePort(R.string.s_minato060, 35.63399, 139.74880400000006),
            new CyclePort(R.string.s_minato061, 35.638245, 139.74975399999994),
            new CyclePort(R.string.s_minato062, 35.640481, 139.75365899999997),
            new CyclePort(R.string.s_minato063, 35.640215, 139.75597100000005),
            new CyclePort(R.string.s_minato064, 35.626704, 139.74217399999998),
            new CyclePort(R.string.s_minato065, 35.651103, 139.759092),
            new CyclePort(R.string.s_minato066, 35.634529, 139.748378),
            new CyclePort(R.string.s_minato067, 35.645537, 139.75489900000002),
            new CyclePort(R.string.s_minato068, 35.645254, 139.75476500000002)
    };

    /**
     * Ports drawn with img_shinju_port while shinju_checkbox_pref is on.
     */
    final CyclePort[] mShinjuPortList = {
            new CyclePort(R.string.s_shinju001, 35.69061, 139.71163),
            new CyclePort(R.string.s_shinju002, 35.68743, 139.71416),
            new CyclePort(R.string.s_shinju003, 35.68452, 139.72051),
            new CyclePort(R.string.s_shinju004, 35.68345, 139.72843),
            new CyclePort(R.string.s_shinju005, 35.68793, 139.71821),
            new CyclePort(R.string.s_shinju006, 35.681754, 139.71525599999995),
            new CyclePort(R.string.s_shinju007, 35.702286, 139.74109299999998),
            new CyclePort(R.string.s_shinju008, 35.707812, 139.73592099999996),
            new CyclePort(R.string.s_shinju009, 35.705553, 139.73546299999998),
            new CyclePort(R.string.s_shinju010, 35.700563, 139.74273500000004),
            new CyclePort(R.string.s_shinju011, 35.7070965, 139.7397411),
            new CyclePort(R.string.s_shinju012, 35.7101087, 139.723045),
            new CyclePort(R.string.s_shinju013, 35.712431, 139.715418),
            new CyclePort(R.string.s_shinju014, 35.706182, 139.72339399999998),
            new CyclePort(R.string.s_shinju015, 35.705244, 139.70840999999996),
            new CyclePort(R.string.s_shinju016, 35.7012733, 139.7044501),
            new CyclePort(R.string.s_shinju017, 35.702288, 139.68862000000001),
            new CyclePort(R.string.s_shinju018, 35.707388, 139.70020399999999),
            new CyclePort(R.string.s_shinju019, 35.705044, 139.706863),
            new CyclePort(R.string.s_shinju020, 35.699886, 139.69619),
            new CyclePort(R.string.s_shinju021, 35.69383, 139.70312),
            new CyclePort(R.string.s_shinju022, 35.69382, 139.70576000000005),
            new CyclePort(R.string.s_shinju023, 35.69155, 139.69002),
            new CyclePort(R.string.s_shinju024, 35.68675, 139.68984),
            new CyclePort(R.string.s_shinju025, 35.6899058, 139.6901973),
            new CyclePort(R.string.s_shinju026, 35.691199, 139.68796599999996),
            new CyclePort(R.string.s_shinju027, 35.69605, 139.6898),
            new CyclePort(R.string.s_shinju028, 35.69715, 139.70789000000002),
            new CyclePort(R.string.s_shinju029, 35.692377, 139.70894199999998),
            new CyclePort(R.string.s_shinju030, 35.694201, 139.707047),
            new CyclePort(R.string.s_shinju031, 35.693029, 139.71132699999998),
            new CyclePort(R.string.s_shinju032, 35.69342, 139.71056799999997),
            new CyclePort(R.string.s_shinju033, 35.687652, 139.689254),
            new CyclePort(R.string.s_shinju034, 35.689529, 139.69599500000004),
            new CyclePort(R.string.s_shinju035, 35.69465, 139.69591100000002),
            new CyclePort(R.string.s_shinju036, 35.715894, 139.698578),
            new CyclePort(R.string.s_shinju037, 35.722202, 139.69171200000005)
    };

    /**
     * Ports drawn with img_bunkyo_port while bunkyo_checkbox_pref is on.
     */
    final CyclePort[] mBunkyoPortList = {
            new CyclePort(R.string.s_bunkyo001, 35.702746, 139.75200900000004),
            new CyclePort(R.string.s_bunkyo002, 35.70311, 139.754951),
            new CyclePort(R.string.s_bunkyo003, 35.70319, 139.751888),
            new CyclePort(R.string.s_bunkyo004, 35.70794, 139.75160900000003),
            new CyclePort(R.string.s_bunkyo005, 35.7082479, 139.7534051),
            new CyclePort(R.string.s_bunkyo006, 35.7082752, 139.7520086),
            new CyclePort(R.string.s_bunkyo007, 35.712015, 139.75028399999997),
            new CyclePort(R.string.s_bunkyo008, 35.710381, 139.73213699999997),
            new CyclePort(R.string.s_bunkyo009, 35.710958, 139.73116500000003),
            new CyclePort(R.string.s_bunkyo010, 35.715556, 139.721988),
            new CyclePort(R.string.s_bunkyo011, 35.71642, 139.727758),
            new CyclePort(R.string.s_bunkyo012, 35.719421, 139.72558400000003),
            new CyclePort(R.string.s_bunkyo013, 35.713979, 139.72571500000004),
            new CyclePort(R.string.s_bunkyo014, 35.718656, 139.734556),
            new CyclePort(R.string.s_bunkyo015, 35.719345, 139.73619800000006),
            new CyclePort(R.string.s_bunkyo016, 35.7243666, 139.7307998),
            new CyclePort(R.string.s_bunkyo017, 35.713681, 139.74125200000003),
            new CyclePort(R.string.s_bunkyo018, 35.72707, 139.74611200000004),
            new CyclePort(R.string.s_bunkyo019, 35.717357, 139.75781699999993),
            new CyclePort(R.string.s_bunkyo020, 35.73166, 139.74862499999995),
            new CyclePort(R.string.s_bunkyo021, 35.724707, 139.75046900000007),
            new CyclePort(R.string.s_bunkyo022, 35.7315627, 139.73914109999998),
            new CyclePort(R.string.s_bunkyo023, 35.7273247, 139.7461581),
            new CyclePort(R.string.s_bunkyo024, 35.720546, 139.75668500000006),
            new CyclePort(R.string.s_bunkyo025, 35.708121, 139.76358300000004),
            new CyclePort(R.string.s_bunkyo026, 35.719356, 139.76430800000003),
            new CyclePort(R.string.s_bunkyo027, 35.725538, 139.76116000000002),
            new CyclePort(R.string.s_bunkyo028, 35.727046, 139.76043900000002),
            new CyclePort(R.string.s_bunkyo029, 35.728644, 139.75218300000006)
     };

    /**
     * Ports drawn with img_koto_port while koto_checkbox_pref is on.
     */
    final CyclePort[] mKotoPortList = {
            new CyclePort(R.string.s_koto001, 35.6588174, 139.7925972),
            new CyclePort(R.string.s_koto002, 35.6542135, 139.7962672),
            new CyclePort(R.string.s_koto003, 35.640713, 139.8042984),
            new CyclePort(R.string.s_koto004, 35.6329711, 139.7921513),
            new CyclePort(R.string.s_koto005, 35.6322533, 139.7902543),
            new CyclePort(R.string.s_koto006, 35.63026670000001, 139.7864851),
            new CyclePort(R.string.s_koto007, 35.6252191, 139.7816116),
            new CyclePort(R.string.s_koto008, 35.6268848, 139.7782756),
            new CyclePort(R.string.s_koto009, 35.6298154, 139.7782159),
            new CyclePort(R.string.s_koto010, 35.6250333, 139.7773529),
            new CyclePort(R.string.s_koto011, 35.6181516, 139.7786551),
            new CyclePort(R.string.s_koto012, 35.6162007, 139.7776218),
            new CyclePort(R.string.s_koto013, 35.6540348, 139.7923779),
            new CyclePort(R.string.s_koto014, 35.6346938, 139.784505),
            new CyclePort(R.string.s_koto015, 35.6263676, 139.7724599),
            new CyclePort(R.string.s_koto016, 35.6573486, 139.7966601),
            new CyclePort(R.string.s_koto017, 35.6470565, 139.8046437),
            new CyclePort(R.string.s_koto018, 35.6312499, 139.7938967),
            new CyclePort(R.string.s_koto019, 35.6535608, 139.8013566),
            new CyclePort(R.string.s_koto020, 35.6194103, 139.7776479),
            new CyclePort(R.string.s_koto021, 35.6460402, 139.8044667),
            new CyclePort(R.string.s_koto022, 35.6371239, 139.7889809),
            new CyclePort(R.string.s_koto023, 35.6483484, 139.7988059),
            new CyclePort(R.string.s_koto024, 35.6287445, 139.77390490000002),
            new CyclePort(R.string.s_koto025, 35.63102380000001, 139.7781099),
            new CyclePort(R.string.s_koto026, 35.619232, 139.7744903),
            new CyclePort(R.string.s_koto027, 35.6244757, 139.781293),
            new CyclePort(R.string.s_koto028, 35.6300705, 139.7922009),
            new CyclePort(R.string.s_koto029, 35.64761, 139.79215),
            new CyclePort(R.string.s_koto030, 35.67338, 139.81638999999996),
            new CyclePort(R.string.s_koto031, 35.67214, 139.8166),
            new CyclePort(R.string.s_koto032, 35.664591, 139.81395399999997),
            new CyclePort(R.string.s_koto033, 35.66789, 139.803),
            new CyclePort(R.string.s_koto034, 35.6738706, 139.7961344),
            new CyclePort(R.string.s_koto035, 35.652376, 139.79772400000002),
            new CyclePort(R.string.s_koto036, 35.66605, 139.80669899999998),
            new CyclePort(R.string.s_koto037, 35.640618, 139.802455),
            new CyclePort(R.string.s_koto038, 35.646857, 139.80891199999996),
            new CyclePort(R.string.s_koto039, 35.645823, 139.81217800000002),
            new CyclePort(R.string.s_koto040, 35.674076, 139.79500800000005),
            new CyclePort(R.string.s_koto041, 35.676475, 139.80474100000004),
            new CyclePort(R.string.s_koto042, 35.683961, 139.82155899999998),
            new CyclePort(R.string.s_koto043, 35.675639, 139.81525499999998),
            new CyclePort(R.string.s_koto044, 35.646866, 139.79062199999998),
            new CyclePort(R.string.s_koto045, 35.648596, 139.82493599999998),
            new CyclePort(R.string.s_koto046, 35.659287, 139.80735800000002),
            new CyclePort(R.string.s_koto047, 35.672481, 139.83587699999998),
            new CyclePort(R.string.s_koto048, 35.658249, 139.81577500000003),
            new CyclePort(R.string.s_koto049, 35.667892, 139.8311),
            new CyclePort(R.string.s_koto050, 35.655457, 139.795161),
            new CyclePort(R.string.s_koto051, 35.654958, 139.79571799999997),
            new CyclePort(R.string.s_koto052, 35.646756, 139.80929500000002),
            new CyclePort(R.string.s_koto053, 35.654442, 139.79531999999995),
            new CyclePort(R.string.s_koto054, 35.680052, 139.83187399999997),
            new CyclePort(R.string.s_koto055, 35.681311, 139.80076099999997),
            new CyclePort(R.string.s_koto056, 35.672361, 139.82982500000003),
            new CyclePort(R.string.s_koto057, 35.64508, 139.826456),
            new CyclePort(R.string.s_koto058, 35.658703, 139.81725099999994),
            new CyclePort(R.string.s_koto059, 35.681316, 139.79217600000004),
            new CyclePort(R.string.s_koto060, 35.679678, 139.84489199999996),
            new CyclePort(R.string.s_koto061, 35.648281, 139.786112),
            new CyclePort(R.string.s_koto062, 35.683343, 139.81216100000006),
            new CyclePort(R.string.s_koto063, 35.656522, 139.81163100000003)
    };

    /**
     * Ports drawn with the shared img_com_port icon while ykhm_checkbox_pref is on.
     */
    final CyclePort[] mYokohamaPortList = {
            new CyclePort(R.string.s_yokohama002, 35.444775, 139.635091),
            new CyclePort(R.string.s_yokohama003, 35.440411, 139.642405),
            new CyclePort(R.string.s_yokohama004, 35.449728, 139.631998),
            new CyclePort(R.string.s_yokohama005, 35.445948, 139.643317),
            new CyclePort(R.string.s_yokohama006, 35.466289, 139.627331),
            new CyclePort(R.string.s_yokohama007, 35.440988, 139.647914),
            new CyclePort(R.string.s_yokohama008, 35.447242, 139.64675),
            new CyclePort(R.string.s_yokohama009, 35.444519, 139.651117),
            new CyclePort(R.string.s_yokohama010, 35.453626, 139.642432),
            new CyclePort(R.string.s_yokohama011, 35.443772, 139.642045),
            new CyclePort(R.string.s_yokohama012, 35.450495, 139.636086),
            new CyclePort(R.string.s_yokohama013, 35.444357, 139.643649),
            new CyclePort(R.string.s_yokohama014, 35.455335, 139.629192),
            new CyclePort(R.string.s_yokohama015, 35.443737, 139.642547),
            new CyclePort(R.string.s_yokohama016, 35.447753, 139.637078),
            new CyclePort(R.string.s_yokohama017, 35.460082, 139.630314),
            new CyclePort(R.string.s_yokohama018, 35.44666, 139.635458),
            new CyclePort(R.string.s_yokohama019, 35.45658, 139.63181),
            new CyclePort(R.string.s_yokohama020, 35.444432, 139.637851),
            new CyclePort(R.string.s_yokohama021, 35.441958, 139.634809),
            new CyclePort(R.string.s_yokohama022, 35.462944, 139.624292),
            new CyclePort(R.string.s_yokohama023, 35.461828, 139.626741),
            new CyclePort(R.string.s_yokohama024, 35.468884, 139.632516),
            new CyclePort(R.string.s_yokohama025, 35.453956, 139.63832),
            new CyclePort(R.string.s_yokohama026, 35.46252, 139.626864),
            new CyclePort(R.string.s_yokohama027, 35.456191, 139.63439),
            new CyclePort(R.string.s_yokohama028, 35.467879, 139.630678),
            new CyclePort(R.string.s_yokohama029, 35.455794, 139.631306),
            new CyclePort(R.string.s_yokohama030, 35.455322, 139.630287),
            new CyclePort(R.string.s_yokohama031, 35.455912, 139.629498),
            new CyclePort(R.string.s_yokohama032, 35.452491, 139.629408),
            new CyclePort(R.string.s_yokohama033, 35.457627, 139.632316),
            new CyclePort(R.string.s_yokohama034, 35.45457, 139.631993),
            new CyclePort(R.string.s_yokohama035, 35.459956, 139.628988),
            new CyclePort(R.string.s_yokohama036, 35.452239, 139.632079),
            new CyclePort(R.string.s_yokohama037, 35.469042, 139.630234),
            new CyclePort(R.string.s_yokohama038, 35.462033, 139.630055),
            new CyclePort(R.string.s_yokohama039, 35.452561, 139.639723),
            new CyclePort(R.string.s_yokohama040, 35.449977, 139.646107),
            new CyclePort(R.string.s_yokohama041, 35.442141, 139.652282),
            new CyclePort(R.string.s_yokohama042, 35.446376, 139.622949),
            new CyclePort(R.string.s_yokohama043, 35.444521, 139.642174),
            new CyclePort(R.string.s_yokohama044, 35.460222, 139.624401),
            new CyclePort(R.string.s_yokohama045, 35.440582, 139.632243),
            new CyclePort(R.string.s_yokohama046, 35.440403, 139.654033)
    };

    /**
     * Ports drawn with the shared img_com_port icon while sendai_checkbox_pref is on.
     */
    final CyclePort[] mSendaiPortList = {
            new CyclePort(R.string.s_sendai001, 38.258107, 140.874652),
            new CyclePort(R.string.s_sendai002, 38.268439, 140.869813),
            new CyclePort(R.string.s_sendai003, 38.268009, 140.872042),
            new CyclePort(R.string.s_sendai004, 38.269793, 140.874203),
            new CyclePort(R.string.s_sendai005, 38.264085, 140.868473),
            new CyclePort(R.string.s_sendai006, 38.261325, 140.867192),
            new CyclePort(R.string.s_sendai007, 38.261369, 140.875215),
            new CyclePort(R.string.s_sendai008, 38.262934, 140.880791),
            new CyclePort(R.string.s_sendai009, 38.25678, 140.876098),
            new CyclePort(R.string.s_sendai010, 38.257917, 140.876698),
            new CyclePort(R.string.s_sendai011, 38.257715, 140.879456),
            new CyclePort(R.string.s_sendai012, 38.25561, 140.881591),
            new CyclePort(R.string.s_sendai013, 38.267755, 140.870105),
            new CyclePort(R.string.s_sendai014, 38.258309, 140.903046),
            new CyclePort(R.string.s_sendai015, 38.260331, 140.884464),
            new CyclePort(R.string.s_sendai016, 38.282938, 140.868749),
            new CyclePort(R.string.s_sendai017, 38.27786, 140.867709),
            new CyclePort(R.string.s_sendai018, 38.2668, 140.87552),
            new CyclePort(R.string.s_sendai019, 38.264941, 140.863193),
            new CyclePort(R.string.s_sendai020, 38.262729, 140.876115),
            new CyclePort(R.string.s_sendai021, 38.257556, 140.870385),
            new CyclePort(R.string.s_sendai022, 38.254029, 140.881768),
            new CyclePort(R.string.s_sendai023, 38.250233, 140.880446),
            new CyclePort(R.string.s_sendai024, 38.252584, 140.866625),
            new CyclePort(R.string.s_sendai025, 38.262756, 140.854986),
            new CyclePort(R.string.s_sendai026, 38.257511, 140.857873),
            new CyclePort(R.string.s_sendai027, 38.265352, 140.885672),
            new CyclePort(R.string.s_sendai028, 38.269382, 140.862348),
            new CyclePort(R.string.s_sendai029, 38.259147, 140.893097),
            new CyclePort(R.string.s_sendai030, 38.258622, 140.893843),
            new CyclePort(R.string.s_sendai031, 38.25508, 140.87306),
            new CyclePort(R.string.s_sendai032, 38.271126, 140.861534),
            new CyclePort(R.string.s_sendai033, 38.260734, 140.867207),
            new CyclePort(R.string.s_sendai034, 38.261384, 140.871046),
            new CyclePort(R.string.s_sendai035, 38.257662, 140.886527),
            new CyclePort(R.string.s_sendai036, 38.264843, 140.880408)
    };

    /**
     * Ports drawn with the shared img_com_port icon while hrsm_checkbox_pref is on.
     */
    final CyclePort[] mHiroshimaPortList = {
            new CyclePort(R.string.s_hiroshima001, 34.397805, 132.478072),
            new CyclePort(R.string.s_hiroshima002, 34.397807, 132.471734),
            new CyclePort(R.string.s_hiroshima003, 34.396136, 132.474225),
            new CyclePort(R.string.s_hiroshima004, 34.39529, 132.472597),
            new CyclePort(R.string.s_hiroshima005, 34.352484, 132.455602),
            new CyclePort(R.string.s_hiroshima006, 34.387181, 132.474264),
            new CyclePort(R.string.s_hiroshima007, 34.399836, 132.458454),
            new CyclePort(R.string.s_hiroshima008, 34.396142, 132.455039),
            new CyclePort(R.string.s_hiroshima009, 34.391104, 132.452878),
            new CyclePort(R.string.s_hiroshima010, 34.39634, 132.457382),
            new CyclePort(R.string.s_hiroshima011, 34.388807, 132.46081),
            new CyclePort(R.string.s_hiroshima012, 34.390845, 132.463314),
            new CyclePort(R.string.s_hiroshima013, 34.388485, 132.459525),
            new CyclePort(R.string.s_hiroshima014, 34.405043, 132.464869),
            new CyclePort(R.string.s_hiroshima015, 34.386583, 132.46419),
            new CyclePort(R.string.s_hiroshima016, 34.344159, 132.463125),
            new CyclePort(R.string.s_hiroshima017, 34.390258, 132.485768),
            new CyclePort(R.string.s_hiroshima018, 34.360629, 132.413835),
            new CyclePort(R.string.s_hiroshima019, 34.353049, 132.469383),
            new CyclePort(R.string.s_hiroshima020, 34.385869, 132.475601),
            new CyclePort(R.string.s_hiroshima021, 34.39555, 132.46565),
            new CyclePort(R.string.s_hiroshima022, 34.400727, 132.461526),
            new CyclePort(R.string.s_hiroshima023, 34.389691, 132.454039),
            new CyclePort(R.string.s_hiroshima024, 34.397162, 132.48001),
            new CyclePort(R.string.s_hiroshima025, 34.399696, 132.466332),
            new CyclePort(R.string.s_hiroshima026, 34.3626, 132.4692),
            new CyclePort(R.string.s_hiroshima027, 34.4012765, 132.47944),
            new CyclePort(R.string.s_hiroshima028, 34.384253, 132.460476)
    };

    /**
     * Called when the activity is starting
     */
    @Override
    public void onStart(){
        // Nothing is added here; the location search starts in onResume instead.
        super.onStart();
        // No Operation
    }

    /**
     * Called when the activity is no longer visible to the user
     */
    @Override
    public void onStop() {
        // Nothing is added here; the location client is already disconnected in onPause.
        super.onStop();
        // No Operation
    }

    /**
     * Called when the activity is first created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Initialize components
        super.onCreate(savedInstanceState);
        // The layout must contain the map fragment R.id.map and the button R.id.buttonMoveHere. If
        // either is missing, the lookups below return null and the calls made on them throw.
        setContentView(R.layout.activity_main);

        //  パーミッションの確認。
        //  Android6以上の場合は、位置情報のパーミッション確認をする関数へ
        if (Build.VERSION.SDK_INT >= 23) {
            // Runs only on API 23 and above, where location permission is granted at run time.
            // Setup below carries on without waiting for the user's answer.
            checkPermission();
        }

        // Create GoogleMap
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // savedInstanceState is null on the first creation
        if (savedInstanceState == null) {
            // Set retain instance True
            mapFragment.setRetainInstance(true);
        }
        // The map arrives later through onMapReady; until then mMap stays null and drawing calls
        // do nothing.
        mapFragment.getMapAsync(this);

        // Build GoogleApiClient for GPS
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Add listener to Move Button
        ImageButton btn = findViewById(R.id.buttonMoveHere);
        // The button re-centers on the last known position and starts a new location search
        // through moveHere.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveHere();
            }
        });

    }

    /**
     * check permission
     * @return true if permitted
     */
    private boolean checkPermission() {
        // 既に許可している場合
        if (PackageManager.PERMISSION_GRANTED ==
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The permission is already granted, so no dialog is shown.
            return true;
        } else {
            // 許可を取得するリクエストをシステムに発行する
            return requestLocationPermission();
        }
    }

    /**
     * Request permission for LOCATION
     * @return false if the permission was not requested before
     */
    private boolean requestLocationPermission() {

        // Stays true when the system says a rationale is due. The request is still issued in that
        // branch.
        boolean bResult = true;

        // 以前に許可が拒否されている場合
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 許可を取得するリクエストを発行（コールバック引数のActivityCompat.OnRequestPermissionsResultCallbackが呼び元のthis）
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION);
        } else {
            // Reached when no rationale is reported. A toast with a fixed message is shown before
            // the same permission request is issued.
            Toast toast = Toast.makeText(this,
                    "\u8a31\u53ef\u3055\u308c\u306a\u3044\u3068\u30a2\u30d7\u30ea\u304c\u5b9f\u884c\u3067\u304d\u307e\u305b\u3093",
                    Toast.LENGTH_SHORT);
            toast.show();

            // 許可を取得するリクエストを発行
            // （コールバック引数のActivityCompat.OnRequestPermissionsResultCallbackが呼び元のthis）
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION);

            // False marks only this branch. A request was still issued, so false does not mean the
            // permission was denied.
            bResult  = false;
        }
        return bResult;
    }

    /**
     * Confirm the permission request fulfilled
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the location request code is handled. A grant needs no action here, because
        // requestLocationUpdate checks the permission each time it runs.
        if (requestCode == REQUEST_PERMISSION) {
            // grantResults is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 許可を取得できなかった場合
                Toast toast = Toast.makeText(this,
                        "\u672c\u30a2\u30d7\u30ea\u3067\u4f4d\u7f6e\u60c5\u5831\u304c\u4f7f\u3048\u306a\u3044\u8a2d\u5b9a\u306b\u306a\u3063\u3066\u3044\u307e\u3059",
                        Toast.LENGTH_SHORT);
                // A denial gives only this toast. grantResults[0] belongs to ACCESS_FINE_LOCATION,
                // the single permission requested.
                toast.show();
            }
        }
    }

    /**
     * Called when the map is ready to be used
     */
    @Override
    public void onMapReady(GoogleMap map){
        // The map is stored first because addMarker and setMyMarker read mMap rather than take a
        // parameter. If this were set after those calls, they would find null and draw nothing.
        mMap = map;
        // Loads mLastLatLng if needed and moves the camera, but only when Play Services are
        // available.
        setUpMap(map);      // Map position and display setting
        // Runs even when setUpMap found Play Services unavailable, so markers are drawn on an
        // unconfigured map in that case.
        setPortMarker();    // Marker position setting
        // Uses mLastLatLng, which setUpMap has loaded by now if Play Services are available;
        // otherwise setMyMarker loads it itself.
        setMyMarker();      // My Marker setting
    }

    /**
     * Map position and display setting
     * @param map
     */
    private void setUpMap(GoogleMap map) {

        // A null map leaves everything unconfigured without error.
        if (map != null) {

            // Check if Google Play Services are available
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // Any result other than SUCCESS, such as a missing or outdated service, takes the
            // error-dialog branch.
            int status = googleAPI.isGooglePlayServicesAvailable(getBaseContext());
            // On failure the dialog replaces all configuration: the camera, map type and UI
            // settings stay at their defaults.
            if (status != ConnectionResult.SUCCESS) {
                // Google Play Services are not available
                int requestCode = 10;
                // The code 10 is passed to the dialog. If the dialog starts a resolution, its
                // result reaches onActivityResult with code 10, which the switch there ignores.
                Dialog dialog = googleAPI.getErrorDialog(this, status, requestCode);
                dialog.show();
            } else {
                // Google Play Services are available
                // Activate indoor maps
                map.setIndoorEnabled(true);
                // Set map type of Google Map
                //            HYBRID──航空写真＋施設名＋道路名
                //       NORMAL───平面地図（標準地図）
                //       SATELLITE──航空写真
                //       TERRAIN──地形図
                //       NONE──地図なし
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Disable traffic information
                map.setTrafficEnabled(false);
                // Move the camera
                if (mLastLatLng == null) {
                    // Loads the saved center only while none is in memory. Later calls keep the
                    // in-memory position, which may be newer than the stored one.
                    initLastLatLng();
                }
                // Zoom 16 is set only here. moveHere and onLocationChanged use newLatLng, which
                // keeps whatever zoom the user has chosen.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(mLastLatLng, 16));
                // Initialize the setting of google map
                UiSettings settings = map.getUiSettings();
                // Enable the compass
                settings.setCompassEnabled(true);
                // Disable the my location button
                settings.setMyLocationButtonEnabled(false);
                // Enable the zoom control buttons
                settings.setZoomControlsEnabled(true);
                // Enable all gestures of Google map
                settings.setAllGesturesEnabled(true);
                // Enable the rotate gesture of Google map
                settings.setRotateGesturesEnabled(true);
                // Enable the scroll gesture of Google map
                settings.setScrollGesturesEnabled(true);
                // Enable the tilt gesture of Google map
                settings.setTiltGesturesEnabled(true);
                // Enable the zoom gesture of Google map
                settings.setZoomGesturesEnabled(true);
            }
        }
    }

    /**
     * Last position of the map load from Preference.
     */
    private void initLastLatLng() {
        // This is the private "prefs" file that onPause writes, a different store from the default
        // preferences that setPortMarker reads.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Values are stored as float, so they round. For example, 35.694021 lands within about
        // 1.9e-6 degrees (about 0.2 m), and 139.753435 within about 7.6e-6 degrees of longitude
        // (about 0.7 m at this latitude).
        double dLastLat = prefs.getFloat("LastLat", (float)mdInitialLat);
        double dLastLng = prefs.getFloat("LastLng", (float)mdInitialLng);
        // After this, mLastLatLng is non-null, so callers can use it right away.
        mLastLatLng = new LatLng(dLastLat, dLastLng);
    }

    /**
     * Marker position setting
     */
    private void setPortMarker() {

        // Every key below defaults to true, so all nine lists are shown until a preference is
        // stored as false.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Example: with this preference false and the list drawn, the else branch removes all 61
        // markers of the list; with it true and the list already drawn, addMarker does nothing.
        boolean bChiyocleCheckBox = pref.getBoolean("chiyocle_checkbox_pref", true);
        if (bChiyocleCheckBox) {
            // Markers are created only once per list; repeated calls from onActivityResult leave
            // lists that are already drawn alone.
            addMarker(mChiyoPortList, R.drawable.img_port);
        } else {
            removeMarker(mChiyoPortList);
        }

        // The same show-or-remove pattern repeats for each list, with its own key, array and icon.
        boolean bMinatoCheckBox = pref.getBoolean("minato_checkbox_pref", true);
        if (bMinatoCheckBox) {
            addMarker(mMinatoPortList, R.drawable.img_minato_port);
        } else {
            removeMarker(mMinatoPortList);
        }

        boolean bKotoCheckBox = pref.getBoolean("koto_checkbox_pref", true);
        if (bKotoCheckBox) {
            addMarker(mKotoPortList, R.drawable.img_koto_port);
        } else {
            removeMarker(mKotoPortList);
        }

        boolean bChuoCheckBox = pref.getBoolean("chuo_checkbox_pref", true);
        if (bChuoCheckBox) {
            addMarker(mChuoPortList, R.drawable.img_chuo_port);
        } else {
            removeMarker(mChuoPortList);
        }

        boolean bShinjuCheckBox = pref.getBoolean("shinju_checkbox_pref", true);
        if (bShinjuCheckBox) {
            addMarker(mShinjuPortList, R.drawable.img_shinju_port);
        } else {
            removeMarker(mShinjuPortList);
        }

        boolean bBunkyoCheckBox = pref.getBoolean("bunkyo_checkbox_pref", true);
        if (bBunkyoCheckBox) {
            addMarker(mBunkyoPortList, R.drawable.img_bunkyo_port);
        } else {
            removeMarker(mBunkyoPortList);
        }

        boolean bYkhmCheckBox = pref.getBoolean("ykhm_checkbox_pref", true);
        if (bYkhmCheckBox) {
            // The last three lists share img_com_port, so their markers look the same and differ
            // only in title and position.
            addMarker(mYokohamaPortList, R.drawable.img_com_port);
        } else {
            removeMarker(mYokohamaPortList);
        }

        boolean bSendaiCheckBox = pref.getBoolean("sendai_checkbox_pref", true);
        if (bSendaiCheckBox) {
            addMarker(mSendaiPortList, R.drawable.img_com_port);
        } else {
            removeMarker(mSendaiPortList);
        }

        boolean bHrsmCheckBox = pref.getBoolean("hrsm_checkbox_pref", true);
        if (bHrsmCheckBox) {
            // The last check; the order of the checks only decides the order in which markers are
            // added.
            addMarker(mHiroshimaPortList, R.drawable.img_com_port);
        } else {
            removeMarker(mHiroshimaPortList);
        }
    }

    /**
     * Add markers of the ports to the map unless already added
     */
    private void addMarker(CyclePort[] portList, int resource) {
        // Does nothing before onMapReady. onMapReady calls setPortMarker again once the map
        // exists, so no list is lost.
        if (mMap != null) {
            // Only element 0 is tested, because lists are drawn and removed as a whole: a marker
            // on the first port means the entire list is on the map, and a repeat call is a no-op.
            // An empty array would throw here.
            if (portList[0].marker == null) {
                // One descriptor is created per list and shared by all of that list's markers.
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resource);
                for (CyclePort port : portList) {
                    // Stores the returned marker on the port so removeMarker can take it off the
                    // map later.
                    port.marker = mMap.addMarker(
                                new MarkerOptions()
                                        .position(new LatLng(port.dLat, port.dLng))
                                        .title(getString(port.nCode))
                                        .icon(icon));
                }
            }
        }
    }

    /**
     * Remove markers of the ports from the map if added
     */
    private void removeMarker(CyclePort[] portList) {
        // No map check is needed: a non-null marker exists only after addMarker ran with a map. An
        // empty array would throw here too.
        if (portList[0].marker != null) {
            // Remove markers
            for (CyclePort port : portList) {
                port.marker.remove();
                // Clearing the reference marks the list as undrawn, so a later addMarker draws it
                // again.
                port.marker = null;
            }
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Log entry only; the port markers are left to the map.
        Log.d(TAG, "onDestroy");
        // Only the own-position marker is removed here; the location client was already
        // disconnected in onPause.
        if (mMyMarker != null) {
            mMyMarker.remove();
            mMyMarker = null;
        }
    }

    /**
     * Called when the activity will start interacting with the user
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so each resume starts a new search. On first
        // start the map may not be ready yet; moveHere then only loads the position and connects.
        moveHere(); // Restart searching my position
    }

    /**
     * Move the map
     */
    private void moveHere() {
        // Makes sure a center exists before the camera move below and before setMyMarker runs
        // later.
        if (mLastLatLng == null) {
            initLastLatLng();
        }
        // Move the camera
        if (mMap != null) {
            // Moves without changing zoom. When mMap is still null, onMapReady positions the
            // camera itself later.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mLastLatLng));
        }
        if (mGoogleApiClient != null) {
            // The client stays connected only from onConnected until a location arrives, the
            // timeout fires or onPause runs. A connected client therefore means a search is still
            // running, and only the searching toast is shown again.
            if (mGoogleApiClient.isConnected() ) {
                // Already connect to My GPS
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_searching),
                        Toast.LENGTH_SHORT);
                mToast.show();
            }
            else {
                // Connects asynchronously. onConnected then starts the search; a failed connection
                // only logs, and the next moveHere tries again.
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Called when the activity is going into the background
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Save the camera position in SharedPreferences
        if (mLastLatLng != null) {
            // Same file and keys that initLastLatLng reads; the cast to float causes the rounding
            // described there.
            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("LastLat", (float)mLastLatLng.latitude);
            editor.putFloat("LastLng", (float)mLastLatLng.longitude);
            // apply writes in the background, so onPause does not wait on storage.
            editor.apply();
        }
        // Stop My GPS
        if (mGoogleApiClient != null) {
            // The location request is removed before disconnecting, so no update arrives after the
            // pause. A pending timeout message is not cleared, but it finds the client
            // disconnected and does nothing.
            if (mGoogleApiClient.isConnected() ) {
                // Connected to GooglePlayService
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient,
                        this);
                // After this, the next onResume must connect again, and moveHere does that.
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * ConnectionCallbacks method(from GoogleApiClient)
     * @param connectionHint
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Each successful connect starts exactly one search.
        requestLocationUpdate();    // Start update my location
    }

    /**
     * Start update my location
     */
    private void requestLocationUpdate() {
        // Any earlier toast is cancelled so the long searching message shows at once.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getApplicationContext(),
                getString(R.string.msg_searching),
                Toast.LENGTH_LONG);
        // LENGTH_LONG here, while the repeat notice in moveHere uses LENGTH_SHORT.
        mToast.show();

        // Log entry marking the start of a search.
        Log.d(TAG, "Searching My Location");

        // Delete My Location Update before register
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient,
                this);

        //  許可を取得できている場合のみ位置情報の更新を要求する
        if ( (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED )
            ||( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED )){

            // Requested only when fine or coarse permission is held. Without either, no location
            // arrives and the timeout below ends the search after 66 seconds.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient,
                    REQUEST,
                    this);      // LocationListener
        }

        // Rearms the timeout. Any earlier pending timeout message is dropped first, so only one
        // fires, 1000 * 66 = 66000 ms after this call unless onLocationChanged cancels it.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(HANDLE_TIMEOUT, 1000 * 66);
        }

    }

    /**
     * LocationListener method(from GoogleApiClient)
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // A location arrived, so the pending timeout is cancelled and will not show the failure
        // message.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_TIMEOUT);
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // The success toast replaces the searching toast that may still be on screen.
        mToast = Toast.makeText(getApplicationContext(),
                getString(R.string.msg_success),
                Toast.LENGTH_SHORT);
        mToast.show();

        Log.d(TAG, "Got My Location");

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Replaces the shared center, which onPause later saves and setMyMarker uses just below.
        mLastLatLng = new LatLng(latitude, longitude);
        // Move the camera
        if (mMap != null) {
            // Moves the camera to the new position but keeps the current zoom.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mLastLatLng));
        }
        // My Marker setting
        setMyMarker();
        // The request was for one update only, so the client disconnects here. A new search needs
        // moveHere again, through onResume or the button.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected() ) {
                // Connected to GooglePlayService
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient,
                        this);
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * My Marker setting
     */
    private void setMyMarker() {
        // Builds a new marker each time rather than moving the old one.
        MarkerOptions options = new MarkerOptions();
        // Loads the saved or initial center if no position is known yet, so options.position never
        // receives null.
        if (mLastLatLng == null) {
            initLastLatLng();
        }
        options.position(mLastLatLng);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.img_me);
        options.icon(icon);
        // The old marker is removed first so at most one own-position marker is on the map.
        if (mMyMarker != null) {
            mMyMarker.remove();
            mMyMarker = null;
        }
        // Before the map is ready, mMyMarker stays null; onMapReady calls this method again.
        if (mMap != null) {
            mMyMarker = mMap.addMarker(options);
        }
    }

    // ConnectionCallbacks method
    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged. A timeout armed earlier still runs and checks isConnected itself.
        Log.d(TAG, "onConnectionSuspended");
    }

    // OnConnectionFailedListener method
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Only logged. The timeout is armed only in requestLocationUpdate, so no failure toast
        // follows; the next moveHere retries the connection.
        Log.d(TAG, "onConnectionFailed");
    }

    /**
     * private Handle time-out from Getting My Location
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread whose looper was current when the activity was constructed, the main
        // thread for an activity, so it can touch the client and show toasts.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_TIMEOUT:
                    if (mGoogleApiClient != null) {
                        // Acts only while still connected. After a location arrives or after
                        // onPause the client is disconnected, so a late timeout does nothing.
                        if (mGoogleApiClient.isConnected() ) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.msg_fail),
                                    Toast.LENGTH_LONG).show();

                            // Log entry marking a search that timed out.
                            Log.d(TAG, "Couldn't get my location");

                            // Disable Location Update
                            LocationServices.FusedLocationApi.removeLocationUpdates(
                                    mGoogleApiClient,
                                    MainActivity.this );
                            // Ends the search; the next moveHere connects again and starts a new
                            // search.
                            mGoogleApiClient.disconnect();
                        }
                    }
                    break;
                default:
                    // Messages with any other code go to the base Handler.
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * OptionsMenu Setting
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ids here must match the cases in onOptionsItemSelected, or a selection falls through
        // to super.
        menu.add(Menu.NONE, MENU_SETTING, Menu.NONE, R.string.label_setting);
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.label_info);
        // Returning true makes the menu visible.
        return true;
    }

    /**
     * Control selected item of OptionsItem
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Defaults to false, but every branch of the switch below assigns it.
        boolean ret = false;

        switch (item.getItemId()) {
            case MENU_SETTING:
                // The settings result returns to onActivityResult with REQUEST_CODE_SETTING, which
                // then redraws the port markers.
                startActivityForResult(
                        new Intent(this, SettingsActivity.class),
                        REQUEST_CODE_SETTING);
                ret = true;
                break;
            case MENU_ABOUT:
                // Builds the text from two string resources; for example, a name "A" and a version
                // "2" give "A Ver. 2".
                String sAbout = String.format(
                        "%s Ver. %s",
                        getString(R.string.app_name),
                        getString(R.string.app_version));
                AlertDialog.Builder AboutDialog = new AlertDialog.Builder(this);
                AboutDialog.setTitle(R.string.label_info);
                AboutDialog.setMessage(sAbout);
                // The OK button only closes the dialog.
                AboutDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //No Operation
                    }
                });
                AboutDialog.show();
                ret = true;
                break;
            default:
                // Ids this menu did not add are passed to the base class, and its result is
                // returned.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode The integer result code returned by the child activity
     *                   through its setResult().
     * @param data An Intent, which can return result data to the caller
     *               (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class is called first; the switch then handles only this activity's own request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        // Return from SettingActivity
        switch (requestCode) {
            // Control marker positions in accordance with a changed setting.
            case REQUEST_CODE_SETTING:
                // Runs on any return from settings, whatever the result code. Lists whose
                // preference is now false lose their markers, newly enabled lists are drawn, and
                // unchanged lists stay as they are.
                setPortMarker();
                break;
            // Other codes, including the 10 used by the Play Services error dialog, are ignored.
            default:
                // No Operation
        }
    }
}
