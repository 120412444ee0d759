/*
 * Abstract base activity for a tracking app that holds its shared state: server lists, colour
 * schemes, localized label strings, views, per-page layout data, sensor sample buffers, altitude
 * sources and notification settings. The constructor fills most fields with defaults, while views,
 * files and label strings start as null until a subclass assigns them. A few helpers read that
 * state: counting visible pages, mapping pager positions to page slots, formatting times and text,
 * and choosing an altitude source. The source order is barometer, then SRTM, then index 0. All UI,
 * tracking, logging and sound work is left to abstract hooks that a concrete subclass must
 * provide.
 */
package com.cyratia.stracks;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyratia.share.chart.BarChartView;
import com.cyratia.share.chart.LineChartView;
import com.cyratia.widgets.MyScrollView;
import com.cyratia.widgets.MyViewPager;

import java.io.BufferedWriter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.dialog.DialogBuilder;
import data.DataPoint;
import dialog.EditDialog;
import display.DisplayView;
import export.TrackExporter;
import pager.PageAdapter;
import pager.PageConfig;
import pager.PageFragment;
import service.ServiceAdapter;
import service.ServiceDelegate;
import service.ServiceMonitor;
import track.TrackBuffer;

/**
 * Package-private abstract hooks below can only be overridden from this package, so a concrete
 * subclass has to live in com.cyratia.stracks.
 */
public abstract class sTracksRoot extends FragmentActivity {

	// Servers
	// -------

	public static final String[] serverHostsAll = {"server1.example", "server2.example", "server3.example"};
	/**
	 * Holds the same three hosts as serverHostsAll; the two arrays are separate objects, so
	 * changing one does not change the other.
	 */
	public static final String[] serverHostsSecondary = {"server1.example", "server2.example", "server3.example"};
	/**
	 * Two entries only, so any index taken from the three-entry lists can be out of range here.
	 */
	public static final String[] serverHostsBackup = {"server2.example", "server3.example"};
	/**
	 * Each server list is read at index 0 by the instance initializers further down to set the
	 * starting host, web URL and tile source.
	 */
	public static final String[] serverWebUrls = {"http://web.example", "http://server2.example",
			"http://server3.example"};
	/**
	 * The prefix before the colon is kept as written; nothing in this class splits it off.
	 */
	public static final String[] serverTileSources = {"xs:server4.example", "xs:server3.example", "xs:server2.example"};

	// Color schemes (pairs of ARGB values)
	// ------------------------------------

	static final int[] colorsBlue = {-16435888, -16435888};
	/**
	 * Every scheme is a pair whose two entries are equal; colorSchemes collects ten of these pairs
	 * in a fixed order.
	 */
	static final int[] colorsNavy = {-16707029, -16707029};
	static final int[] colorsTeal = {-16498624, -16498624};
	static final int[] colorsDarkTeal = {-16701657, -16701657};
	static final int[] colorsCrimson = {-10481616, -10481616};
	static final int[] colorsMaroon = {-12581088, -12581088};
	static final int[] colorsLightGray = {-2039584, -2039584};
	static final int[] colorsGray = {-12763834, -12763834};
	static final int[] colorsDarkGray = {-14013904, -14013904};
	/**
	 * Uses the platform constant instead of a raw number, but has the same two-entry shape as the
	 * other schemes.
	 */
	static final int[] colorsBlack = {Color.BLACK, Color.BLACK};

	/**
	 * These static flags are shared by every instance and by any class that reads them, so they
	 * outlive a single activity object.
	 */
	public static boolean serviceRunning = false;
	public static boolean appVisible = false;
	public static boolean trackingActive = false;

	/**
	 * The str* label fields have no initializer, so they are null when the constructor runs and
	 * must be assigned before any text built from them is shown.
	 */
	String strMinimum;
	String strTrack;
	/**
	 * Returned as-is by getAppContext; it is never set in this class, so callers get null until a
	 * subclass assigns it.
	 */
	Context appContext;
	ImageButton buttonStart;
	ImageView imageGps;
	/**
	 * None of the File fields are set here; code that uses them depends on a subclass filling them
	 * first.
	 */
	File appFolder;
	String radioTitle;
	String strMode;
	String strTracks;
	Handler uiHandler;
	ImageButton buttonStop;
	ImageView imageBattery;
	String radioArtist;
	String strMove;
	String strTraining;
	ImageButton buttonLap;
	TextView textTitle;
	File tracksFolder;
	String strName;
	String strUpdate;
	ImageButton buttonLock;
	ProgressBar progressBar;
	File coursesFolder;
	String strNext;
	String strUpload;
	LocationManager locationManager;
	ImageButton buttonMenu;
	RelativeLayout rootLayout;
	File mapsFolder;
	String strNo;
	String strUser;
	BroadcastReceiver broadcastReceiver;
	ImageButton buttonMap;
	LinearLayout headerLayout;
	File tilesFolder;
	int mapSource;
	ServiceMonitor serviceMonitor;
	String strData;
	String strVersion;
	ImageButton buttonSettings;
	LinearLayout footerLayout;
	File soundsFolder;
	float mapTilt;
	ServiceAdapter serviceAdapter;
	String strNone;
	String strVolume;
	ImageButton buttonSensors;
	LinearLayout buttonLayout;
	File logFolder;
	int mapTileSize;
	String strAbout;
	String strNotify;
	String strWarning;
	int buttonState;
	LinearLayout pageLayout;
	File tmpFolder;
	float mapDensity;
	double avgSpeed;
	String strAccuracy;
	String strOff;
	String strWeight;
	LinearLayout statusLayout;
	File backupFolder;
	int mapCenterX;
	double lapSpeed;
	String strActivity;
	String strOk;
	String strYes;
	boolean buttonsLocked;
	File configFile;
	float mapBearing;
	String strAltitude;
	String strOn;
	String strSensors;
	BarChartView zoneChart;
	File logFile;
	String strAscent;
	String strOpen;
	String strCompass;
	BarChartView lapChart;
	File settingsFile;
	int mapMaxZoom;
	double latitude;
	String strAverage;
	String strOptions;
	String strZoom;
	TextView textZones;
	File profileFile;
	double longitude;
	String strBattery;
	String strMap;
	String strZone;
	TextView textLaps;
	File pointsFile;
	int mapTilesLoaded;
	String strBluetooth;
	String strPace;
	String strSplit;
	TextView textSummary;
	File lapsFile;
	int mapTilesMissing;
	String strCadence;
	String strPause;
	String strSignal;
	TextView textDetails;
	File dataFolder;
	int mapTilesFailed;
	String strCalories;
	String strPower;
	String strSound;
	File currentTrackFile;
	int mapTilesQueued;
	String strCancel;
	String strPrevious;
	String strSpeech;
	LineChartView altitudeChart;
	File lastTrackFile;
	int mapTilesTotal;
	String strClose;
	String strPressure;
	String strAuto;
	TextView textAltitude;
	File courseFile;
	boolean speechEnabled;
	long trackStartTime;
	String strConnect;
	String strProfile;
	String strBack;
	SensorManager sensorManager;
	LineChartView speedChart;
	File gpxFile;
	Location lastLocation;
	boolean vibrationEnabled;
	long trackStopTime;
	String strConnected;
	String strQuit;
	String strBrightness;
	Sensor pressureSensor;
	TextView textSpeed;
	File exportFile;
	Location startLocation;
	long trackTime;
	double courseLatitude;
	String strCourse;
	String strRecord;
	String strClimb;
	LineChartView heartrateChart;
	File errorFile;
	Location previousLocation;
	long movingTime;
	double courseLongitude;
	String strCurrent;
	String strLaps;
	String strColor;
	TextView textHeartrate;
	File crashFile;
	Location currentLocation;
	long lapStartTime;
	String strDelete;
	String strRefresh;
	String strDate;
	Sensor temperatureSensor;
	LineChartView powerChart;
	File stateFile;
	Location gpsLocation;
	boolean alarmEnabled;
	long lapTime;
	String strDescent;
	String strStatistics;
	String strDay;
	PowerManager.WakeLock wakeLock;
	LineChartView cadenceChart;
	File timerFile;
	Location networkLocation;
	String mapName;
	long lastPointTime;
	String strDevice;
	String strRemove;
	String strDownload;
	BluetoothAdapter bluetoothAdapter;
	TextView textCadence;
	File sensorFile;
	Location courseLocation;
	String mapFile;
	String strDisconnect;
	String strRename;
	String strEmpty;
	MyScrollView scrollView;
	BufferedWriter trackWriter;
	int mapWidth;
	double pressure;
	String strDistance;
	String strReset;
	String strFile;
	TrackBuffer trackBuffer;
	int mapHeight;
	double seaLevelPressure;
	String strDuration;
	String strResume;
	String strFolder;
	TrackExporter trackExporter;
	float mapScale;
	long lastSpeechTime;
	double pressureAltitude;
	String strEdit;
	String strSave;
	String strFound;
	DisplayView displayView;
	long mapLoadTime;
	double distance;
	String strElevation;
	String strSatellites;
	String strLost;
	TextView textMessage;
	long mapDrawTime;
	double lapDistanceDone;
	String strError;
	String strScan;
	String strGoal;
	TextView textInfo;
	int mapLevel;
	double courseDistance;
	String strExit;
	String strSearch;
	String strGroup;
	LinearLayout dotsLayout;
	ImageView imageCompass;
	double remainingDistance;
	String strExport;
	String strSelect;
	String strHide;
	Button buttonLeft;
	MyViewPager viewPager;
	double maxSpeed;
	String strFinish;
	String strSend;
	String strKeep;
	Button buttonCenter;
	LinearLayout pagerLayout;
	String strGps;
	String strSensor;
	String strLanguage;
	Button buttonRight;
	PageAdapter pageAdapter;
	String strGradient;
	String strSettings;
	String strLimit;
	ImageView imageLeft;
	View overlayView;
	String strHeading;
	String strChart;
	String strList;
	ImageView imageRight;
	PageFragment mapPage;
	String soundArtist;
	String strHeartrate;
	String strShare;
	String strLock;
	ProgressBar loadingProgress;
	PageFragment chartPage;
	TextView textCourse;
	double minAltitude;
	String strHelp;
	String strShow;
	String strMessage;
	TextView textLoading;
	TextView textNotice;
	TextView textCourseInfo;
	double maxAltitude;
	String strHistory;
	String strSpeed;
	float textScale;
	TextView textCourseStatus;
	String strHome;
	String strStart;
	String versionName;
	Button buttonCourseStart;
	String strImport;
	String strStatus;
	LayoutInflater inflater;
	String versionDate;
	Button buttonCourseStop;
	String musicArtist;
	ServiceDelegate serviceDelegate;
	String strInfo;
	String strStop;
	DialogBuilder dialogBuilder;
	String strLap;
	String strSummary;
	LinearLayout toolbarLayout;
	String strLatitude;
	String strSync;
	View toolbarView;
	long installTime;
	String strLoad;
	String strTemperature;
	Button buttonOk;
	View statusView;
	long updateTime;
	String playlistTitle;
	String strLocation;
	String strTime;
	Button buttonCancel;
	LinearLayout contentLayout;
	long startupTime;
	String playlistArtist;
	SensorEventListener sensorListener;
	String strLongitude;
	String strTimer;
	Button buttonHelp;
	long lastCheckTime;
	String strMaximum;
	String strTitle;
	ImageButton buttonPrevious;
	ImageView imageHeartrate;
	String strMenu;
	String strTotal;
	ImageButton buttonNext;
	ImageView imagePower;
	File rootFolder;

	/**
	 * Starting server choices come from the first entry of each list; serverIndex starts at 0 to
	 * match.
	 */
	String serverHost = serverHostsAll[0];
	String webUrl = serverWebUrls[0];
	String tileSource = serverTileSources[0];
	String secondaryHost = serverHostsSecondary[0];
	String backupHost = serverHostsBackup[0];
	/**
	 * Uses the same number as serverCheckInterval.
	 */
	int serverTimeout = 10000;
	boolean serverConnected = false;
	int serverIndex = 0;
	boolean uploading = false;
	String serverReply = "";
	String statusText = "...";
	long lastServerCheck = 0L;
	long serverCheckInterval = 10000L;
	/**
	 * Fixed capacity of 75 entries; each slot is null until filled.
	 */
	String[] translations = new String[75];
	/**
	 * Nine rows, one per page slot (pages also has nine), with room for up to 12 fields each; the
	 * largest pageFieldCounts entry is 9, which fits.
	 */
	int[][] fieldTypes = new int[9][12];
	PageField[][] fields = new PageField[9][12];
	/**
	 * Nine default field types, one per entry.
	 */
	int[] defaultFieldTypes = {2, 3, 4, 5, 9, 11, 12, 13, 16};
	/**
	 * Seventeen slots; every value in defaultButtonActions lies in 0..16, so each one can index
	 * this array.
	 */
	String[] actionNames = new String[17];
	String[] buttonEventNames = {"Left (short)", "Middle (short)", "Right (short)", "Left (long)", "Middle (long)",
			"Right (long)", "Title (click)", "Title (long)", "Volume +", "Volume -", "Page (double)"};
	/**
	 * Eleven entries, one per entry of buttonEventNames in the same order; for example, "Middle
	 * (long)" at index 4 maps to action 10.
	 */
	int[] defaultButtonActions = {1, 2, 0, 5, 10, 13, 16, 9, 16, 16, 12};
	/**
	 * Cloned so that changing a user's button mapping leaves the defaults intact for a later
	 * reset.
	 */
	int[] buttonActions = defaultButtonActions.clone();
	String accountName = "";
	String accountKey = "";
	String accountInfo = "";
	String systemLanguage = "English";
	String language = "English";
	int speedUnit;
	public int distanceUnit;
	int altitudeUnit;
	public int temperatureUnit;
	boolean soundEnabled;
	int screenOrientation;
	long startTime;
	long stopTime;
	String deviceModel;
	int sampleCapacity;
	int sampleIndex;
	int sampleWindow;
	int sampleCount;
	int sampleInterval;
	float[] sampleValues;
	float[] sampleAltitudes;
	float[] samplePressures;
	int[] sampleHeartrates;
	int[] samplePowers;
	boolean[] sampleValid;
	boolean[] sampleMoving;
	boolean[] sampleMarked;
	float[] accelValues;
	float[] magnetValues;
	boolean hrmEnabled;
	String hrmName;
	String hrmAddress;
	String hrmDevice;
	boolean powerEnabled;
	int powerState;
	String powerName;
	String powerAddress;
	String powerDevice;
	boolean cadenceEnabled;
	int cadenceState;
	String cadenceName;
	String cadenceAddress;
	String cadenceDevice;
	boolean scanEnabled;
	int scanState;
	int scanTimeout;
	long scanStart;
	long scanEnd;
	int scanCount;
	boolean pagesLocked;
	View[] pages;
	String[] pageTitles;
	boolean[] pageEnabledDefaults;
	boolean[] pageAvailable;
	int[] pageFieldCounts;
	int[][] colorSchemes;
	int[][] defaultPageColors;
	int[][] pageColors;
	String bikeProfiles;
	String bikeProfile;
	String placeProfiles;
	String placeProfile;
	String runProfiles;
	String runProfile;
	boolean[] pageVisible;
	int[] pageOrder;
	int currentPage;
	int previousPage;
	int pageOffset;
	int pageColumns;
	LinearLayout[] pageContainers;
	int[] pageHeights;
	boolean fullscreen;
	boolean nightMode;
	Typeface valueTypeface;
	boolean toolbarVisible;
	int selectedField;
	int chartMode;
	boolean scrolling;
	int scrollPosition;
	String appName;
	String appTitle;
	File homeFolder;
	File downloadFolder;
	String trackName;
	String trackTitle;
	String trackComment;
	String trackType;
	EditDialog editDialog;
	String courseName;
	String courseTitle;
	long courseTime;
	String courseType;
	long lastUpdate;
	float userHeight;
	float userWeight;
	int maxHeartrate;
	int thresholdHeartrate;
	String userName;
	boolean autoPause;
	long pauseStart;
	long pauseTime;
	int pauseCount;
	float autoPauseSpeed;
	boolean gpsFilter;
	float speedFactor;
	float defaultSpeedFactor;
	float minDistance;
	float defaultMinDistance;
	long gpsInterval;
	long defaultGpsInterval;
	float minAccuracy;
	float defaultMinAccuracy;
	float altitudeFactor;
	float defaultAltitudeFactor;
	float altitudeThreshold;
	float defaultAltitudeThreshold;
	int sensorInterval;
	int defaultSensorInterval;
	int gpsSatellites;
	double homeAltitude;
	boolean gpsEnabled;
	boolean gpsFixed;
	int gpsMode;
	int gpsStatus;
	String ttsEngine;
	String ttsVoice;
	String ttsLanguage;
	String soundPath;
	String soundName;
	String soundTitle;
	int soundIndex;
	String musicPath;
	String musicName;
	String musicTitle;
	int musicIndex;
	String playlistPath;
	String playlistName;
	int playlistIndex;
	String radioPath;
	String radioName;
	int radioIndex;
	ArrayList<String> logLines;
	ArrayList<String> errorLines;
	ArrayList<String> messageLines;
	ArrayList<String> infoLines;
	int maxLogLines;
	int defaultMaxLogLines;
	int maxErrorLines;
	int defaultMaxErrorLines;
	int[] defaultAscentLimits;
	int[] ascentLimits;
	String[] notificationNames;
	String[] defaultNotificationSounds;
	String[] defaultNotificationSoundNames;
	String[] notificationSounds;
	String[] notificationSoundNames;
	boolean notificationsEnabled;
	boolean silentMode;
	boolean mutedMode;
	boolean beepEnabled;
	boolean mapOffline;
	int mapRotation;
	int mapZoom;
	boolean mapFollow;
	boolean mapNorthUp;
	boolean mapShowCourse;
	boolean mapShowTrack;
	boolean mapShowLaps;
	String mapStyle;
	String defaultMapStyle;
	int trackColor;
	int defaultTrackColor;
	int trackWidth;
	int defaultTrackWidth;
	int courseColor;
	int defaultCourseColor;
	int courseWidth;
	int defaultCourseWidth;
	int pointSize;
	int defaultPointSize;
	int mapOverlay;
	int defaultMapOverlay;
	boolean mapHillshade;
	boolean defaultMapHillshade;
	int mapCenterY;
	int mapCacheSize;
	int lapInterval;
	int lapDistance;
	int lapCount;
	double altitude;
	double[] sourceAltitudes;
	double startAltitude;
	double[] sourceAltitudeOffsets;
	float temperature;
	float minTemperature;
	float maxTemperature;
	int heartrate;
	int power;
	int cadence;
	int heartrateLimit;
	int maxHeartrateValue;
	int maxPower;
	float avgHeartrate;
	float avgPower;
	float avgCadence;
	float lapHeartrate;
	float lapPower;
	float lapCadence;
	float calories;
	float lapCalories;
	float energy;
	float lapEnergy;
	int heartrateSamples;
	int powerSamples;
	float gpsAccuracy;
	float gpsSpeed;
	double ascent;
	double descent;
	double lapAscent;
	double lapDescent;
	double gradient;
	double[] sourceValues;
	double[] sourceRates;
	double[] sourceMinAltitudes;
	double[] sourceMaxAltitudes;
	double srtmAltitude;
	float heading;
	float bearing;
	String directionText;
	double verticalSpeed;
	double slope;
	long lastAltitudeTime;
	double lastAltitude;
	double lastLatitude;
	double lastLongitude;
	double lapStartAltitude;
	double lapStartLatitude;
	double lapStartLongitude;
	double courseAltitude;
	boolean useSrtm;
	boolean useBarometer;
	int compassMode;
	int compassOffset;
	double deviceTilt;
	double devicePitch;
	float compassAzimuth;
	View focusView;
	String compassScale;
	DataPoint[] dataPoints;
	int dataPointCount;
	ImageView imageArrow;
	PageConfig pageConfig;

	/**
	 * Sets defaults in field order. It runs before the activity has a context, so nothing here
	 * touches views, files or system services.
	 */
	public sTracksRoot() {
		speedUnit = 2;
		distanceUnit = 2;
		altitudeUnit = 2;
		temperatureUnit = 2;
		soundEnabled = true;
		screenOrientation = 0;
		startTime = 0L;
		stopTime = 0L;
		deviceModel = "";
		// The capacity must be set before the sample arrays below, because all eight of them are
		// sized from it (64 slots each).
		sampleCapacity = 64;
		sampleIndex = 0;
		sampleWindow = 16;
		sampleCount = 0;
		sampleInterval = 50;
		sampleValues = new float[sampleCapacity];
		sampleAltitudes = new float[sampleCapacity];
		samplePressures = new float[sampleCapacity];
		sampleHeartrates = new int[sampleCapacity];
		samplePowers = new int[sampleCapacity];
		sampleValid = new boolean[sampleCapacity];
		sampleMoving = new boolean[sampleCapacity];
		sampleMarked = new boolean[sampleCapacity];
		accelValues = new float[3];
		magnetValues = new float[3];
		hrmEnabled = true;
		hrmName = "";
		hrmAddress = "";
		hrmDevice = "";
		powerEnabled = true;
		powerState = 0;
		powerName = "";
		powerAddress = "";
		powerDevice = "";
		cadenceEnabled = true;
		cadenceState = 0;
		cadenceName = "";
		cadenceAddress = "";
		cadenceDevice = "";
		scanEnabled = true;
		scanState = 0;
		scanTimeout = 10;
		scanStart = 0L;
		scanEnd = 0L;
		scanCount = 0;
		pagesLocked = false;
		// Nine page slots; every per-page array set below (enabled defaults, availability, field
		// counts, colors, visibility, order, containers, heights) has nine entries, and
		// getPageCount and getPageIndex rely on pageVisible being at least as long as pages.
		pages = new View[9];
		// page titles are built before the localized strings are loaded
		pageTitles = new String[]{strData + " 1", strData + " 2", strData + " 3", strMap, strChart,
				strCompass, strLaps, strStatistics, strSensors};
		// By default, slots 0, 1, 3, 4 and 5 are enabled, and slots 2, 6, 7 and 8 are off.
		pageEnabledDefaults = new boolean[]{true, true, false, true, true, true, false, false, false};
		pageAvailable = new boolean[]{true, true, true, true, true, true, true, true, true};
		// Slot 3, whose title is the map label, has no data fields; slot 2 has nine, the most of
		// any slot.
		pageFieldCounts = new int[]{8, 8, 9, 0, 2, 2, 2, 2, 2};
		// Ten schemes in a fixed order; an index into this array selects a scheme.
		colorSchemes = new int[][]{colorsBlue, colorsNavy, colorsTeal, colorsDarkTeal, colorsCrimson, colorsMaroon,
				colorsLightGray, colorsGray, colorsDarkGray, colorsBlack};
		// Each pair is cloned so that per-page edits cannot write into the shared static scheme
		// arrays.
		defaultPageColors = new int[][]{colorsBlue.clone(), colorsTeal.clone(), colorsGray.clone(),
				colorsGray.clone(), colorsDarkGray.clone(), colorsDarkGray.clone(), colorsGray.clone(),
				colorsGray.clone(), colorsGray.clone()};
		// clone() on a two-dimensional array copies only the outer array. pageColors and
		// defaultPageColors therefore share the same row arrays: writing pageColors[i][j] also
		// changes defaultPageColors[i][j], while assigning a new row to pageColors[i] does not.
		pageColors = defaultPageColors.clone();
		// Profile lists are '@'-separated and end with the literal text "null"; for example,
		// "Road@MTB@Spinning@null" splits into four parts.
		bikeProfiles = "Road@MTB@Spinning@null";
		bikeProfile = "";
		placeProfiles = "Home@null";
		placeProfile = "";
		runProfiles = "Marathon@Training@null";
		runProfile = "";
		pageVisible = new boolean[9];
		pageOrder = new int[9];
		// Starts on page position 1, not 0; previousPage is 0.
		currentPage = 1;
		previousPage = 0;
		pageOffset = 0;
		pageColumns = 1;
		pageContainers = new LinearLayout[9];
		pageHeights = new int[9];
		fullscreen = false;
		nightMode = false;
		valueTypeface = Typeface.MONOSPACE;
		toolbarVisible = false;
		// -1 means no field is selected.
		selectedField = -1;
		chartMode = 1;
		scrolling = false;
		scrollPosition = 0;
		appName = "sTracks";
		appTitle = "";
		homeFolder = null;
		downloadFolder = null;
		trackName = "";
		trackTitle = "";
		trackComment = "";
		trackType = "";
		editDialog = null;
		courseName = "";
		courseTitle = "";
		courseTime = 0L;
		courseType = "";
		lastUpdate = 0L;
		userHeight = 180.0F;
		userWeight = 70.0F;
		maxHeartrate = 180;
		thresholdHeartrate = 160;
		userName = "";
		autoPause = false;
		pauseStart = 0L;
		pauseTime = 0L;
		pauseCount = 0;
		// The pause, GPS, altitude and sensor settings each keep a matching default* copy with the
		// same starting value, so a reset can restore them.
		autoPauseSpeed = 25.0F;
		gpsFilter = false;
		speedFactor = 1.0F;
		defaultSpeedFactor = 1.0F;
		minDistance = 50.0F;
		defaultMinDistance = 50.0F;
		gpsInterval = 10000L;
		defaultGpsInterval = 10000L;
		minAccuracy = 5.0F;
		defaultMinAccuracy = 5.0F;
		altitudeFactor = 1.0F;
		defaultAltitudeFactor = 1.0F;
		altitudeThreshold = 3.0F;
		defaultAltitudeThreshold = 3.0F;
		sensorInterval = 1000;
		defaultSensorInterval = 1000;
		gpsSatellites = 0;
		// Uses the same -9999 unknown marker as the altitude fields below.
		homeAltitude = -9999.0;
		gpsEnabled = true;
		gpsFixed = false;
		gpsMode = 1;
		gpsStatus = 0;
		ttsEngine = null;
		ttsVoice = null;
		ttsLanguage = null;
		soundPath = "";
		soundName = "";
		soundTitle = "";
		soundIndex = -1;
		musicPath = "";
		musicName = "";
		musicTitle = "";
		musicIndex = -1;
		playlistPath = "";
		playlistName = "";
		playlistIndex = -1;
		radioPath = "";
		radioName = "";
		radioIndex = -1;
		logLines = new ArrayList<>();
		errorLines = new ArrayList<>();
		messageLines = new ArrayList<>();
		infoLines = new ArrayList<>();
		maxLogLines = 100;
		defaultMaxLogLines = 100;
		maxErrorLines = 10;
		defaultMaxErrorLines = 10;
		defaultAscentLimits = new int[]{1000, 1500, 2000};
		ascentLimits = defaultAscentLimits.clone();
		// Sixteen notification names; defaultNotificationSounds and defaultNotificationSoundNames
		// also have sixteen entries and line up by index. For example, index 7 "New Lap" maps to
		// "silent".
		notificationNames = new String[]{"Heartrate Sensor", "Power Sensor", "Movement detected", "GPS-Signal found",
				"GPS-Signal lost", "Timer Start", "Timer Stop", "New Lap", "Heartrate Limit", "Distance Notification",
				"Ascent Notification", "Ascent Limit 1", "Ascent Limit 2", "Ascent Limit 3", "Course Found",
				"Course Lost"};
		defaultNotificationSounds = new String[]{"ecg", "theetone", "beep", "silent", "silent", "silent", "silent",
				"silent", "ecg", "silent", "tts", "cowbell", "hawkcall", "jodel", "tts", "tts"};
		defaultNotificationSoundNames = new String[]{"ECG", "Theetone", "Beep", "Lautlos", "Lautlos", "Lautlos",
				"Lautlos", "Lautlos", "ECG", "Lautlos", "Sprachausgabe", "Kuhglocken", "Adlerschrei", "Jodeln",
				"Sprachausgabe", "Sprachausgabe"};
		// Cloned so that user choices can be reset from the untouched defaults.
		notificationSounds = defaultNotificationSounds.clone();
		notificationSoundNames = defaultNotificationSoundNames.clone();
		notificationsEnabled = true;
		silentMode = false;
		mutedMode = false;
		beepEnabled = true;
		mapOffline = false;
		mapRotation = 0;
		mapZoom = 17;
		mapFollow = false;
		mapNorthUp = false;
		mapShowCourse = false;
		mapShowTrack = false;
		mapShowLaps = false;
		mapStyle = "OSM Road";
		defaultMapStyle = "OSM Road";
		// Fully opaque red; the course color below uses alpha 85, so the course is drawn partly
		// transparent.
		trackColor = Color.argb(255, 255, 0, 0);
		defaultTrackColor = trackColor;
		trackWidth = 7;
		defaultTrackWidth = 7;
		courseColor = Color.argb(85, 0, 0, 255);
		defaultCourseColor = courseColor;
		courseWidth = 8;
		defaultCourseWidth = 8;
		pointSize = 9;
		defaultPointSize = 9;
		mapOverlay = 0;
		defaultMapOverlay = 0;
		mapHillshade = false;
		defaultMapHillshade = false;
		mapCenterY = 0;
		mapCacheSize = 32;
		lapInterval = 60;
		lapDistance = 10;
		lapCount = 0;
		// -9999 marks an unknown altitude
		altitude = -9999.0;
		// Four altitude slots and four offsets, whereas the value, rate and min/max arrays have
		// three; the getters in this class read only indexes 0 to 2.
		sourceAltitudes = new double[]{-9999.0, -9999.0, -9999.0, -9999.0};
		startAltitude = -9999.0;
		sourceAltitudeOffsets = new double[]{0.0, 0.0, 0.0, 0.0};
		// Temperatures start at -100, with min and max set to the same value.
		temperature = -100.0F;
		minTemperature = -100.0F;
		maxTemperature = -100.0F;
		heartrate = 0;
		power = 0;
		cadence = 0;
		heartrateLimit = 120;
		maxHeartrateValue = 0;
		maxPower = 0;
		avgHeartrate = 0.0F;
		avgPower = 0.0F;
		avgCadence = 0.0F;
		lapHeartrate = 0.0F;
		lapPower = 0.0F;
		lapCadence = 0.0F;
		calories = 0.0F;
		lapCalories = 0.0F;
		energy = 0.0F;
		lapEnergy = 0.0F;
		heartrateSamples = 0;
		powerSamples = 0;
		gpsAccuracy = 0.0F;
		gpsSpeed = 0.0F;
		ascent = 0.0;
		descent = 0.0;
		lapAscent = 0.0;
		lapDescent = 0.0;
		gradient = 0.0;
		// Index 0 is the fallback source, index 1 is read when useSrtm is set and index 2 when
		// useBarometer is set, as the getSource* methods show.
		sourceValues = new double[]{0.0, 0.0, 0.0};
		sourceRates = new double[]{0.0, 0.0, 0.0};
		sourceMinAltitudes = new double[]{-9999.0, -9999.0, -9999.0};
		sourceMaxAltitudes = new double[]{-9999.0, -9999.0, -9999.0};
		srtmAltitude = 0.0;
		heading = 0.0F;
		bearing = 0.0F;
		directionText = null;
		verticalSpeed = 0.0;
		slope = 0.0;
		lastAltitudeTime = 0L;
		lastAltitude = -9999.0;
		lastLatitude = -9999.0;
		lastLongitude = -9999.0;
		lapStartAltitude = -9999.0;
		lapStartLatitude = -9999.0;
		lapStartLongitude = -9999.0;
		courseAltitude = -9999.0;
		useSrtm = true;
		useBarometer = true;
		compassMode = 0;
		compassOffset = 0;
		deviceTilt = 0.0;
		devicePitch = 0.0;
		compassAzimuth = 0.0F;
		focusView = null;
		// Fixed text ruler of dashes, '|' marks and direction letters, ending in a run of 'x'; it
		// is kept as a single literal.
		compassScale = "-----|-----N-----|-----NO----|-----O-----|-----SO----|-----S-----|-----SW----|-----W-----|-----NW----|-----N-----|-----xxxxx";
		// Room for 256 points; dataPointCount records how many slots are in use and starts at 0.
		dataPoints = new DataPoint[256];
		dataPointCount = 0;
		imageArrow = null;
		pageConfig = null;
	}

	public String getLanguage() {
		return language;
	}

	// number of pages currently shown
	public int getPageCount() {
		int count = 0;
		for (int i = 0; i < pages.length; i++) {
			if (pageVisible[i]) {
				count++;
			}
		}
		return count;
	}

	public int getMapSource() {
		return mapSource;
	}

	public String getUserName() {
		return userName;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	// maps a position among the visible pages to the index in the page array
	public int getPageIndex(int position) {
		int remaining = position % getPageCount();
		int i = 0;
		while (i < pages.length) {
			if (pageVisible[i]) {
				if (remaining == 0) {
					break;
				}
				remaining--;
			}
			i++;
		}
		return i < pages.length ? i : 0;
	}

	// formats a time given in seconds
	protected String formatTime(long seconds) {
		if (seconds <= 0L) {
			return "";
		}
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(seconds * 1000L);
	}

	/**
	 * Picks the barometer value, then the SRTM value, then index 0, but a value only counts when
	 * it is greater than zero. Example: with useBarometer set and sourceValues {5, 0, 0}, index 2
	 * is skipped, index 1 is skipped, and 5 is returned.
	 */
	public double getSourceValue() {
		if (useBarometer && sourceValues[2] > 0.0) {
			return sourceValues[2];
		}
		if (useSrtm && sourceValues[1] > 0.0) {
			return sourceValues[1];
		}
		return sourceValues[0];
	}

	/**
	 * Chooses by the flags alone, with no check on the stored rate. With useBarometer set, it
	 * always returns index 2, even when getSourceValue fell through to another index.
	 */
	public double getSourceRate() {
		if (useBarometer) {
			return sourceRates[2];
		}
		if (useSrtm) {
			return sourceRates[1];
		}
		return sourceRates[0];
	}

	/**
	 * Same order as getSourceValue, but a slot is skipped when it holds the -9999 marker instead
	 * of being judged by its sign. Index 0 is returned even when it too holds -9999.
	 */
	public double getSourceAltitude() {
		if (useBarometer && sourceAltitudes[2] != -9999.0) {
			return sourceAltitudes[2];
		}
		if (useSrtm && sourceAltitudes[1] != -9999.0) {
			return sourceAltitudes[1];
		}
		return sourceAltitudes[0];
	}

	/**
	 * Like getSourceRate, it selects purely by the flags, so it returns index 2 whenever
	 * useBarometer is set.
	 */
	public double getSourceAltitudeOffset() {
		if (useBarometer) {
			return sourceAltitudeOffsets[2];
		}
		if (useSrtm) {
			return sourceAltitudeOffsets[1];
		}
		return sourceAltitudeOffsets[0];
	}

	/**
	 * Formats with Locale.US, so decimals always use '.'. Any exception, such as a pattern that
	 * does not match its arguments, is passed to writeLog and an empty string is returned instead
	 * of being thrown to the caller.
	 */
	protected String format(String pattern, Object... args) {
		String result;
		try {
			result = String.format(Locale.US, pattern, args);
		} catch (Exception e) {
			writeLog(e.toString());
			result = "";
		}
		return result;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * Hooks from here on have no body in this class; a concrete subclass supplies them all.
	 */
	abstract void updateDisplay();

	abstract void initViews();

	abstract void showToast(String text);

	abstract void setFullscreen(boolean enabled);

	abstract void startTracking();

	abstract void stopTracking();

	abstract void selectPage(int page);

	abstract void refreshPages();

	abstract void setPageFields(int page, int[] types, int count);

	abstract void showPage(int page);

	abstract void setLocked(boolean locked);

	abstract void saveSettings();

	abstract void loadSettings();

	/**
	 * Public, unlike most hooks, so code in other packages can ask for spoken output.
	 */
	public abstract void speak(String text);

	abstract void updateStatus();

	abstract void setViewBackground(View view, int color);

	abstract void vibrate(int duration);

	abstract void setViewTextSize(View view, float size);

	abstract void setViewTextColor(View view, int color);

	abstract void setViewPadding(View view, int left, int top, int right, int bottom);

	abstract void setViewVisibility(View view, int visibility);

	abstract void setViewWidth(View view, int width);

	abstract void setWindowFlags(Window window, int flags);

	abstract void showInfo(String text);

	abstract void showWarning(String text);

	abstract void showError(String text);

	/**
	 * Public like speak, so sounds can be triggered from outside this package.
	 */
	public abstract void playSound(String sound);

	abstract void showHelp(String topic);

	abstract void startTimer(long time);

	abstract void updateClock();

	/**
	 * Used by format to report formatting failures, so an implementation that itself calls format
	 * on a failing pattern would loop.
	 */
	abstract void writeLog(String text);

	abstract void updateGpsStatus();

	abstract void showMessage(String title, String text);

	abstract void updateHeartrate();

	abstract void showTimedMessage(String title, String text, long duration);

	abstract void updatePower();

	/**
	 * Takes an int type.
	 */
	abstract void playNotification(int type);

	abstract void updateCadence();

	abstract void onTimerStart();

	abstract void updateMap();

	abstract void onTimerStop();

	abstract void onNewLap();

	abstract void resetTrack();

	/**
	 * The only hook that returns a value; callers get whatever Drawable the subclass looks up for
	 * the id.
	 */
	abstract Drawable getDrawableResource(int id);
}
