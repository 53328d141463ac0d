/*
 * Runs the radio app's main screen: it fetches a station list as JSON in a background task and
 * shows it in a grid with a header for the current station. It plays the chosen stream through one
 * static Vitamio player, which another background task prepares. Tapping a station stores its
 * stream URL in a field and starts the Player task. The same tap updates the header, the title and
 * a fixed-id notification, and may show an interstitial ad. A session count kept in MyStorage
 * gates both the ad and a once-a-day rating dialog, and a phone-state listener pauses playback
 * when a call rings.
 */
package online.almenex.radio_free;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {


	Toolbar mActionBarToolbar;
	ListView listView;
	FloatingActionButton btnPlayerState;
	/**
	 * Static so it outlives one activity instance; onCreate releases any player left by an earlier
	 * instance before making a new one, so the old one does not keep running beside it.
	 */
	private static MediaPlayer mediaPlayer;
	private boolean playPause;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialogLoad;
	/**
	 * Set to false by the Player task once a first stream has been started.
	 */
	private boolean initialStage = true;
	/**
	 * Holds the URL that the Player task loads; each grid tap replaces it with the chosen
	 * station's stream before playStream runs.
	 */
	private String stream = "https://radio-list.example/radio.php";
	/**
	 * Play state that updateUIPlayer uses to pick the button icon; it is set by user actions and
	 * task completion, not by the player's callbacks.
	 */
	Boolean isPlay = false;
	MyStorage Storage = new MyStorage();
	/**
	 * Sent as the version in the list request and stored under "rate" once the user agrees to
	 * rate, which stops the rating dialog for this value.
	 */
	String sVersion = "1";
	public long iShows;
	/**
	 * Launch count loaded and incremented in onCreate; showAd and showRateDialog act only when it
	 * is at least 2.
	 */
	int sessions = 0;
	private Button btn;

	private Timer mTimer;
	private Tracker mTracker;
	Handler handlerTimer;
	GridViewWithHeaderAndFooter gridView;

	ArrayList<DataModelRadio> dataModels;
	private static CustomAdapterRadio adapter;
	/**
	 * Kept static so a new activity instance can unregister the listener registered by the
	 * previous one.
	 */
	private static PhoneStateListener callListener;
	private static final String TAG = "LOG1";
	SwipeRefreshLayout swipeRefreshLayout;
	ImageView icon;
	TextView name, song;
	private InterstitialAd mInterstitialAd;
	FirebaseAnalytics mFirebaseAnalytics;
	MediaController mMediaController;
	VideoView mVideoView;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The interstitial is requested at launch so it has time to load before showAd checks
		// isLoaded.
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("open_app", "Main Page");
		mFirebaseAnalytics.logEvent("open_app", params);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Vitamio.isInitialized(getApplicationContext());

		// Storage must be initialised before the session count is read further down.
		Storage.init(this);

		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();


		//Player init
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer(this);
		// The toast appears for every player error; isPlay and the button icon are left as they
		// were.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				Log.d(TAG, "Error player");
				Toast.makeText(getBaseContext(), "Станция временно недоступна. Напишите нам ВК, исправим.", Toast.LENGTH_LONG).show();

				return false;
			}
		});


		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Главная страница");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());


		btnPlayerState = findViewById(R.id.fab);
		btnPlayerState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tooglePlay();

			}
		});
		// Hidden until updateUIPlayer first runs after a stream is started, so the toggle is not
		// offered before the player has a data source.
		btnPlayerState.setVisibility(View.INVISIBLE);


		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);


		dataModels = new ArrayList<>();

		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);

		gridView = findViewById(R.id.gridView);
		// The header is inflated without a parent and added to the grid; its name, song and icon
		// views are kept as fields so station taps can update them.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_radio, null);

		name = headerView.findViewById(R.id.name);
		song = headerView.findViewById(R.id.song);
		icon = headerView.findViewById(R.id.icon);

		Typeface font = Typeface.createFromAsset(getAssets(), "pnr.ttf");
		name.setTypeface(font);
		song.setTypeface(font);

		TextView name_main = navigationView.getHeaderView(0).findViewById(R.id.name_main);
		name_main.setTypeface(font);


		gridView.addHeaderView(headerView);

		// The adapter wraps the same dataModels list that requestRadio later refills, so
		// notifyDataSetChanged alone redraws the grid.
		adapter = new CustomAdapterRadio(dataModels, getBaseContext());
		gridView.setAdapter(adapter);

		progressDialog = new ProgressDialog(MainActivity.this);
		progressDialogLoad = new ProgressDialog(MainActivity.this);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				Log.d(TAG, "Click at " + position);
				DataModelRadio station = dataModels.get(position);
				Log.d(TAG, "Play " + station.getName());

				name.setText(station.getName());
				Picasso.with(getBaseContext()).load(station.getIcon()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(icon);

				// stream must be set before playStream, because the Player task reads this field.
				stream = station.getStream();

				Log.d(TAG, "Play stream " + stream);

				mTracker.setScreenName(station.getName());
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());

				playStream();

				// textNotify is updated before showNotification so the notification shows the new
				// station's name.
				textNotify = station.getName();
				getSupportActionBar().setTitle(station.getName());
				showNotification();
				showAd();

			}
		});



		callChecker();

		// The count is read, incremented and saved before showRateDialog and any showAd call,
		// since both test it; e.g. a stored 1 becomes 2, which makes both eligible.
		sessions = Storage.getPropertyInt("sessions");
		sessions++;
		Storage.addPropertyInt("sessions", sessions);
		Log.d(TAG, "SESSIONS " + sessions);


		showRateDialog();

		// The list load starts after the UI is wired, so its onPostExecute can fill the adapter
		// created above.
		new requestRadio().execute();


		showNotification();

	}





	/**
	 * Shows the interstitial only from the second session on and only once it has finished
	 * loading; otherwise it just logs, and no new ad request is made here.
	 */
	public  void showAd(){
		if (sessions>=2) {
			if (mInterstitialAd.isLoaded()){
				mInterstitialAd.show();
			}
			else{
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}
		}
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW; startActivity throws
	 * ActivityNotFoundException if none is installed.
	 */
	public void myOpenUrl(String sUrl) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
		startActivity(browserIntent);
	}


	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Back first closes an open drawer; only with the drawer closed does it leave the
		// activity.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		boolean bRes = true;
		if (id == R.id.action_settings) {
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Отзыв").setAction("Верхнее меню").build());
			myOpenUrl("https://play.google.com/store/apps/details?id=online.almenex.radio_free");

			//STOP
		} else if (id == R.id.action_close) {
			// Stops and resets the shared player, removes the notification posted under the fixed
			// id, then finishes; mNM is already set because onCreate has called showNotification.
			mediaPlayer.stop();
			mediaPlayer.reset();
			mNM.cancel(NOTIFICATION);
			finish();
		} else {
			bRes = super.onOptionsItemSelected(item);
		}

		return bRes;
	}


	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Share copies a text with the store link to the clipboard instead of opening a share
		// sheet.
		if (id == R.id.nav_share) {
			copyCode("Радио онлайн https://play.google.com/store/apps/details?id=online.almenex.radio_free");
		} else if (id == R.id.nav_send) {
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Мы вконтакте").setAction("Мы вконтакте").build());
			myOpenUrl("https://social.example/topic-radio");
		} else if (id == R.id.nav_cashback) {
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Кэшбэк").setAction("Нажали слева").build());
			myOpenUrl("https://play.google.com/store/apps/details?id=net.bonus2you.cashback&referrer=radio");
		} else if (id == R.id.nav_tv) {
			mTracker.send(new HitBuilders.EventBuilder().setCategory("ТВ").setAction("Нажали слева").build());
			myOpenUrl("https://play.google.com/store/apps/details?id=com.kino.nashetv&referrer=radio");
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Every item, matched or not, closes the drawer and is reported as handled.
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}


	public void copyCode(String s) {
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Скопировать ссылку").setAction("Копировать").build());

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", s);
		clipboard.setPrimaryClip(clip);

		Toast.makeText(getBaseContext(), "Ссылка скопирована в буфер обмена", Toast.LENGTH_LONG).show();
	}


	//Activity status

	@Override
	public void onResume()
	{
		super.onResume();
		// Reposting on every resume keeps the notification present and in step with textNotify.
		sendNotification();
	}


	public void sendNotification()
	{
		showNotification();
	}
	//REFRESH


	@Override
	public void onRefresh() {
		// The grid empties at once; requestRadio then fills dataModels from scratch when it
		// finishes.
		dataModels.clear();
		adapter.notifyDataSetChanged();
		Log.d(TAG, "REFRESH RADIO");
		new requestRadio().execute();
	}


	// Radio play


	public void playStream() {
		new Player().execute(stream);
	}


	/**
	 * Decides from the player's real isPlaying state, not from isPlay, then sets isPlay and the
	 * button icon to match the action taken.
	 */
	public void tooglePlay() {
		if (mediaPlayer.isPlaying()) {
			isPlay = false;
			mediaPlayer.pause();
		} else {
			isPlay = true;
			mediaPlayer.start();
		}

		updateUIPlayer();
	}


	public void playOrPause() {

		if (!isPlay) {
			if (initialStage) {
			}

			isPlay = true;
			btnPlayerState.setImageResource(R.drawable.pause_round);
		} else {
			mediaPlayer.pause();
			isPlay = false;
			btnPlayerState.setImageResource(R.drawable.pause_round);
		}
		updateUIPlayer();
	}


	private void initializeMediaPlayer() {

	}


	/**
	 * Makes the button visible, then shows the pause icon while isPlay is true and the play icon
	 * otherwise.
	 */
	public void updateUIPlayer(){
		btnPlayerState.setVisibility(View.VISIBLE);
		btnPlayerState.setImageResource(R.drawable.play_round);
		if(isPlay)
			btnPlayerState.setImageResource(R.drawable.pause_round);
	}
	//Check call



	public void callChecker(){

		// Create a new PhoneStateListener
		PhoneStateListener phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				// Playback is paused only while ringing and is not resumed when the call ends.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					Log.d(TAG, "Income call");

					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					Log.d(TAG, "Call no");
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					Log.d(TAG, "Income call 1");
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};




		// Register the listener wit the telephony manager
		TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			Log.d(TAG, "Call listener");
			// The listener is registered only when the telephony service exists, so devices
			// without telephony skip call handling. The previous screen's listener is removed.
			if (callListener != null) {
				mgr.listen(callListener, PhoneStateListener.LISTEN_NONE);
			}
			callListener = phoneStateListener;
			// LISTEN_CALL_STATE makes the system deliver call state changes to onCallStateChanged
			// above.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}


	}
	//Check rate dialog

	public void showRateDialog() {

		// The dialog needs three things: a session count of at least 2, a stored "rate" value that
		// differs from sVersion, and more than 86,400 seconds (one day) since the last showing.
		if (sessions >= 2) {

			String s = Storage.getProperty("rate");
			if (!s.contentEquals(sVersion)) {
				iShows = Storage.getPropertyLong("rate_time");
				Log.d("LOG", "iShows ");
				Log.d("LOG", "iShows " + (System.currentTimeMillis() / 1000 - iShows));

				// Times are in seconds; e.g. a stored stamp of 1,000 and a current time of 88,000
				// give a gap of 87,000, which exceeds 86,400, so the dialog shows and 88,000
				// becomes the new stamp.
				if (System.currentTimeMillis() / 1000 - iShows > 86400) {
					iShows = System.currentTimeMillis() / 1000;

					// The time is saved before the dialog appears, so choosing "later" still waits
					// a full day before the next prompt.
					Storage.addPropertyLong("rate_time", iShows);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Дорогой друг!");
					builder.setMessage("Спасибо за выбор Радио. Мы стараемся улучшать приложение с каждым обновлением. Если Вам не сложно, напишите, пожалуйста, свое мнение о приложении в Google Play.\n" +
							"Это вдохновит нас на работу над приложением.")
							.setPositiveButton("Да не вопрос!", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Agreeing logs the session count, records sVersion under
									// "rate" so the dialog stops for this version, and opens the
									// store page.
									mTracker.send(new HitBuilders.EventBuilder().setCategory("Написать отзыв").setAction("Отзыв. Посещений: " + sessions).build());
									// User clicked OK button

									Storage.addProperty("rate", sVersion);
									myOpenUrl("https://play.google.com/store/apps/details?id=online.almenex.radio_free");

								}
							})
							.setNegativeButton("Позже напишу", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// User cancelled the dialog
								}
							});
					AlertDialog alertDialog = builder.create();

					// No dialog is shown for an activity that is already finishing.
					if (!isFinishing()) {
						alertDialog.show();
					}

				}

			}

		}

	}


	//Player class



	class Player extends AsyncTask<String, Void, Boolean> {

		/**
		 * Runs off the UI thread: it resets the shared player, loads the stream field and asks for
		 * asynchronous preparation; playback begins in the prepared callback, not here.
		 */
		@Override
		protected Boolean doInBackground(String... strings) {
			Boolean prepared = false;
			try {
				// reset clears any earlier source so a new data source can be set on a player that
				// has already played.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(stream);
				mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {

						switch (what) {
							// Vitamio asks for the audio track to be initialised
							case 704:
								long buffersize = mediaPlayer.audioTrackInit();
								mediaPlayer.audioInitedOk(buffersize);
								break;
						}
						Log.d(TAG, "onInfo");
						return false;
					}
				});
			} catch (IOException e) {
				// On an IOException only the stack trace is printed, and prepareAsync below still
				// runs.
				e.printStackTrace();
			}
			mediaPlayer.prepareAsync();

			// Once the stream is ready, this listener starts the player.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();

				}
			});

			return prepared;
		}

		/**
		 * Runs as soon as doInBackground returns, which is right after preparation is requested,
		 * so the loading dialog closes and isPlay turns true before the prepared callback starts
		 * the sound.
		 */
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if(progressDialog.isShowing()){
				progressDialog.cancel();
			}

			isPlay = true;
			initialStage = false;
			updateUIPlayer();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mTimer !=null){

			}
			// The loading dialog opens on the UI thread before the background work; onPostExecute
			// closes it.
			progressDialog.setMessage("Загрузка...");
			progressDialog.show();
		}
	}


	//Request radio


	private class requestRadio extends AsyncTask<Void, Void, Void> {

		/**
		 * Unused; results are gathered in items.
		 */
		String sResult = "";

		/**
		 * Collects parsed stations off the UI thread; dataModels is only touched in onPostExecute.
		 */
		ArrayList<DataModelRadio> items = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog

			swipeRefreshLayout.setRefreshing(true);
			progressDialogLoad.setMessage("Загрузка...");
			progressDialogLoad.show();


		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Making a request to url and getting response
			String url = "https://radio-list.example/radio.php?country=0&Android&version=" + sVersion;
			Log.d(TAG, url);
			// The request runs on the background thread; a null result takes the error branch
			// below.
			final String jsonStr = new HttpHandler().makeServiceCall(url);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					JSONArray stations = jsonObj.getJSONArray("items");

					// looping through all items
					for (int i = 0; i < stations.length(); i++) {
						// Each element of the items array becomes one DataModelRadio, in the order
						// the server sent.
						JSONObject c = stations.getJSONObject(i);

						items.add(new DataModelRadio(c));

					}
				} catch (final JSONException e) {
					// A parse error ends the loop; stations already added to items are kept and
					// still published in onPostExecute.
					Log.e(TAG, "Json parsing error: " + e.getMessage());
					// Toasts go through runOnUiThread because doInBackground does not run on the
					// UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getBaseContext(), "Ошибка загрузки данных " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}
			} else {
				Log.e(TAG, "Couldn't get json from server.");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getBaseContext(), "Ошибка загрузки", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}



		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The whole list is built in items and replaces dataModels here, on the UI thread, so a
			// refresh never appends a second copy and the adapter is told at once.
			dataModels.clear();
			dataModels.addAll(items);
			adapter.notifyDataSetChanged();
			swipeRefreshLayout.setRefreshing(false);
			if(progressDialogLoad.isShowing()){
				progressDialogLoad.cancel();
			}

		}
	}


	//Notification


	private int NOTIFICATION = 10002;
	/**
	 * Notification text until a station is chosen; a grid tap replaces it with the station name.
	 */
	public String textNotify = "Жмите сюда";
	/**
	 * Set on each showNotification call and later used to cancel the notification when the app is
	 * closed from the menu.
	 */
	private NotificationManager mNM;


	/**
	 * Builds a notification whose tap reopens MainActivity; the fixed id makes each call replace
	 * the previous notification instead of adding one, and FLAG_UPDATE_CURRENT reuses the pending
	 * intent with the new intent's data.
	 */
	private void showNotification()
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.icon_radio)
				.setContentTitle("Радио")
				.setContentText(textNotify);

		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Nothing is posted once the activity is finishing.
		if (!isFinishing()) {
			mNM.notify(NOTIFICATION, builder.build());
		}
	}

	//SOCKET


	private static final String HOST = "239.195.2.4";
	private static final int PORT = 1234;

	InetAddress address;
	DatagramSocket socket = null;
	byte sendBuf[] = new byte[256];
	int port;
	DatagramPacket packet;

	String songTitle;

}
