/*
 * Shows the player's saved game statistics in two tables and lets the player share a picture of
 * the scorecard. The first table has four columns per difficulty and the second has five. Choosing
 * a spinner entry calls viewScorecard, which removes the rows it built last time and builds three
 * new rows per table from ScorePrefs keys. Sharing runs in a fixed order: shareScorecard secures
 * storage permission, shareScore checks the network off the UI thread and opens ShareAppDialog,
 * and onDialogSendMessage renders the scorecard view to a bitmap for WhatsApp or the Facebook
 * share dialog. The mode field carries the row count from one viewScorecard call to the next, and
 * onDestroy cleans up myFile and sound.
 */
package my.minodor.cowbull;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as ShareAppDialog's SendCommunicator, so the chosen share target reaches
 * onDialogSendMessage, and as the spinner's listener, so each selection rebuilds the tables.
 */
public class ScorecardActivity extends AppCompatActivity implements ShareAppDialog.SendCommunicator, AdapterView.OnItemSelectedListener {
    /**
     * Difficulty counter in viewScorecard, running from 4 to 6; a full build leaves it at 7, and
     * the next call reads that value to learn that three rows per table must be removed first.
     */
    int mode;
    /**
     * Lifetime score, read once in onCreate from the Score key with a default of 0; it is not
     * refreshed while the screen stays open.
     */
    long totScore;
    ShareDialog shareDialog;
    /**
     * outFile is the public Pictures directory and myFile the share.png written into it; myFile
     * stays null until a WhatsApp share is attempted, which the check in onDestroy relies on.
     */
    File outFile,myFile;
    /**
     * Sound setting captured when the share button is pressed and read later on the UI thread in
     * shareScore.
     */
    boolean playSound;
    /**
     * Scratch references reassigned for every cell built in viewScorecard; each holds only the
     * last cell created.
     */
    TextView totalScore,modeText,playedText,winText,bestAttemptsText,bestTimeText;
    TableLayout tArcade,tEndless;
    SharedPreferences settingprefs,scoreprefs;
    /**
     * Rows most recently built by viewScorecard, replaced on each loop pass.
     */
    TableRow trArcade,trEndless;
    /**
     * Click sound created in onCreate and released in onDestroy; once released it must not be
     * started again.
     */
    MediaPlayer sound;
    /**
     * Always this activity, set in onCreate; the permission calls cast it to Activity.
     */
    private Context context;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the answer to the storage request.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    Spinner typeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK has to be initialised before its classes are used, including the
        // ShareDialog built further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_scorecard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Scorecard");
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        context=this;

        tArcade = (TableLayout)findViewById(R.id.tableArcadeScore);
        tEndless = (TableLayout)findViewById(R.id.tableEndlessScore);
        totalScore = (TextView)findViewById(R.id.totalScore);

        // SettingPrefs holds the sound switch; ScorePrefs holds the total score and the
        // per-difficulty statistics that viewScorecard reads.
        settingprefs = getSharedPreferences("SettingPrefs", MODE_PRIVATE);
        scoreprefs = getSharedPreferences("ScorePrefs", MODE_PRIVATE);
        totScore=scoreprefs.getLong("Score",0);
        totalScore.setText("Score : "+String.valueOf(totScore));
        shareDialog = new ShareDialog(this);
        typeSpinner = (Spinner)findViewById(R.id.typeSpinner);
        // The listener is attached before the adapter; once the spinner is laid out it reports its
        // first entry as selected, which makes the first viewScorecard call without any user
        // action.
        typeSpinner.setOnItemSelectedListener(this);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.scorecardType, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        typeSpinner.setAdapter(adapter);

        // Set here so the value is already in place when the spinner's first selection callback
        // arrives after layout; the first viewScorecard call then sees 4 and removes nothing.
        mode=4;

        sound= MediaPlayer.create(this, R.raw.button);

    }
    /**
     * Rebuilds both tables for the named game type, matching the type without regard to case.
     * "Number" reads the arcade and endless keys, and "Word" reads the wordarcade and wordendless
     * keys. Any other text changes nothing, not even mode. A key is a prefix, a difficulty digit
     * and a stat name, so the Easy arcade row for Number reads arcade4played, arcade4win and
     * arcade4best, each defaulting to 0.
     */
    public void viewScorecard(String type){
        if(type.equalsIgnoreCase("Number")) {
            if(mode!=4) {
                // Undoes the previous build: mode is then 7, so the loop runs for 7, 6 and 5. It
                // removes the child at index 1 three times from each table, which leaves the child
                // at index 0 in place.
                while (mode > 4) {
                    tArcade.removeViewAt(1);
                    tEndless.removeViewAt(1);
                    mode--;
                }
            }
            // Restarts the counter at Easy; the loop below adds one arcade row and one endless row
            // for each of 4, 5 and 6.
            mode=4;
            while(mode<=6) {
                modeText = new TextView(ScorecardActivity.this);
                modeText.setPadding(5, 5, 5, 5);
                modeText.setBackgroundResource(R.drawable.border);
                modeText.setGravity(Gravity.CENTER);
                modeText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                modeText.setTextSize(13f);
                // 4, 5 and 6 map to Easy, Medium and Difficult; the loop bounds let no other value
                // reach this point.
                if (mode == 4)
                    modeText.setText("Easy");
                else if (mode == 5)
                    modeText.setText("Medium");
                else
                    modeText.setText("Difficult");

                playedText = new TextView(ScorecardActivity.this);
                // The played and won counts show 0 when nothing has been stored for that
                // difficulty.
                playedText.setText(String.valueOf(scoreprefs.getInt("arcade" + mode + "played", 0)));
                playedText.setPadding(5, 5, 5, 5);
                playedText.setBackgroundResource(R.drawable.border);
                playedText.setGravity(Gravity.CENTER);
                playedText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                playedText.setTextSize(13f);

                winText = new TextView(ScorecardActivity.this);
                winText.setText(String.valueOf(scoreprefs.getInt("arcade" + mode + "win", 0)));
                winText.setPadding(5, 5, 5, 5);
                winText.setBackgroundResource(R.drawable.border);
                winText.setGravity(Gravity.CENTER);
                winText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                winText.setTextSize(13f);

                bestAttemptsText = new TextView(ScorecardActivity.this);
                bestAttemptsText.setPadding(5, 5, 5, 5);
                bestAttemptsText.setBackgroundResource(R.drawable.border);
                bestAttemptsText.setGravity(Gravity.CENTER);
                bestAttemptsText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                bestAttemptsText.setTextSize(13f);
                // A stored best of 0 means no result has been recorded, so the cell shows N/A
                // instead of 0.
                if (scoreprefs.getInt("arcade" + mode + "best", 0) == 0)
                    bestAttemptsText.setText("N/A");
                else
                    bestAttemptsText.setText(String.valueOf(scoreprefs.getInt("arcade" + mode + "best", 0)));

                trArcade = new TableRow(ScorecardActivity.this);
                // Each row fills the table's width and is only as tall as its cells.
                TableRow.LayoutParams rparam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                trArcade.setLayoutParams(rparam);
                trArcade.addView(modeText);
                trArcade.addView(playedText);
                trArcade.addView(winText);
                trArcade.addView(bestAttemptsText);
                // Arcade rows hold four cells in this order: difficulty, played, won and best
                // attempts.
                tArcade.addView(trArcade);

                modeText = new TextView(ScorecardActivity.this);
                modeText.setPadding(5, 5, 5, 5);
                modeText.setBackgroundResource(R.drawable.border);
                modeText.setGravity(Gravity.CENTER);
                modeText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                modeText.setTextSize(13f);
                if (mode == 4)
                    modeText.setText("Easy");
                else if (mode == 5)
                    modeText.setText("Medium");
                else
                    modeText.setText("Difficult");

                playedText = new TextView(ScorecardActivity.this);
                // Endless counts use the same key shape with the endless prefix, e.g. endless5win
                // for Medium.
                playedText.setText(String.valueOf(scoreprefs.getInt("endless" + mode + "played", 0)));
                playedText.setPadding(5, 5, 5, 5);
                playedText.setBackgroundResource(R.drawable.border);
                playedText.setGravity(Gravity.CENTER);
                playedText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                playedText.setTextSize(13f);

                winText = new TextView(ScorecardActivity.this);
                winText.setText(String.valueOf(scoreprefs.getInt("endless" + mode + "win", 0)));
                winText.setPadding(5, 5, 5, 5);
                winText.setBackgroundResource(R.drawable.border);
                winText.setGravity(Gravity.CENTER);
                winText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                winText.setTextSize(13f);

                bestAttemptsText = new TextView(ScorecardActivity.this);
                bestAttemptsText.setPadding(5, 5, 5, 5);
                bestAttemptsText.setBackgroundResource(R.drawable.border);
                bestAttemptsText.setGravity(Gravity.CENTER);
                bestAttemptsText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                bestAttemptsText.setTextSize(13f);
                if (scoreprefs.getInt("endless" + mode + "best", 0) == 0)
                    bestAttemptsText.setText("N/A");
                else
                    bestAttemptsText.setText(String.valueOf(scoreprefs.getInt("endless" + mode + "best", 0)));

                bestTimeText = new TextView(ScorecardActivity.this);
                bestTimeText.setPadding(5, 5, 5, 5);
                bestTimeText.setBackgroundResource(R.drawable.border);
                bestTimeText.setGravity(Gravity.CENTER);
                bestTimeText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                bestTimeText.setTextSize(13f);
                // Best time follows the same rule: 0 shows as N/A, and any other value appears
                // exactly as stored, with no formatting.
                if (scoreprefs.getInt("endless" + mode + "bestTime", 0) == 0)
                    bestTimeText.setText("N/A");
                else
                    bestTimeText.setText(String.valueOf(scoreprefs.getInt("endless" + mode + "bestTime", 0)));

                trEndless = new TableRow(ScorecardActivity.this);
                rparam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                trEndless.setLayoutParams(rparam);
                trEndless.addView(modeText);
                trEndless.addView(playedText);
                trEndless.addView(winText);
                trEndless.addView(bestAttemptsText);
                trEndless.addView(bestTimeText);
                // Endless rows carry a fifth cell for best time, so this table has one more column
                // than the arcade table.
                tEndless.addView(trEndless);
                // After the Difficult row this leaves mode at 7, the state the next call uses to
                // remove these rows.
                mode++;
            }
        }
        else if(type.equalsIgnoreCase("Word")){
            // Same removal as for Number, so switching types replaces the rows instead of adding a
            // second set.
            if(mode!=4) {
                while (mode > 4) {
                    tArcade.removeViewAt(1);
                    tEndless.removeViewAt(1);
                    mode--;
                }
            }
            mode=4;
            while(mode<=6) {
                modeText = new TextView(ScorecardActivity.this);
                modeText.setPadding(5, 5, 5, 5);
                modeText.setBackgroundResource(R.drawable.border);
                modeText.setGravity(Gravity.CENTER);
                modeText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                modeText.setTextSize(13f);
                if (mode == 4)
                    modeText.setText("Easy");
                else if (mode == 5)
                    modeText.setText("Medium");
                else
                    modeText.setText("Difficult");

                playedText = new TextView(ScorecardActivity.this);
                // Word statistics use the wordarcade prefix, e.g. wordarcade5played for Medium.
                playedText.setText(String.valueOf(scoreprefs.getInt("wordarcade" + mode + "played", 0)));
                playedText.setPadding(5, 5, 5, 5);
                playedText.setBackgroundResource(R.drawable.border);
                playedText.setGravity(Gravity.CENTER);
                playedText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                playedText.setTextSize(13f);

                winText = new TextView(ScorecardActivity.this);
                winText.setText(String.valueOf(scoreprefs.getInt("wordarcade" + mode + "win", 0)));
                winText.setPadding(5, 5, 5, 5);
                winText.setBackgroundResource(R.drawable.border);
                winText.setGravity(Gravity.CENTER);
                winText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                winText.setTextSize(13f);

                bestAttemptsText = new TextView(ScorecardActivity.this);
                bestAttemptsText.setPadding(5, 5, 5, 5);
                bestAttemptsText.setBackgroundResource(R.drawable.border);
                bestAttemptsText.setGravity(Gravity.CENTER);
                bestAttemptsText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                bestAttemptsText.setTextSize(13f);
                if (scoreprefs.getInt("wordarcade" + mode + "best", 0) == 0)
                    bestAttemptsText.setText("N/A");
                else
                    bestAttemptsText.setText(String.valueOf(scoreprefs.getInt("wordarcade" + mode + "best", 0)));

                trArcade = new TableRow(ScorecardActivity.this);
                TableRow.LayoutParams rparam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                trArcade.setLayoutParams(rparam);
                trArcade.addView(modeText);
                trArcade.addView(playedText);
                trArcade.addView(winText);
                trArcade.addView(bestAttemptsText);
                tArcade.addView(trArcade);

                modeText = new TextView(ScorecardActivity.this);
                modeText.setPadding(5, 5, 5, 5);
                modeText.setBackgroundResource(R.drawable.border);
                modeText.setGravity(Gravity.CENTER);
                modeText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                modeText.setTextSize(13f);
                if (mode == 4)
                    modeText.setText("Easy");
                else if (mode == 5)
                    modeText.setText("Medium");
                else
                    modeText.setText("Difficult");

                playedText = new TextView(ScorecardActivity.this);
                // The endless word table reads the wordendless prefix, e.g. wordendless6bestTime
                // for Difficult.
                playedText.setText(String.valueOf(scoreprefs.getInt("wordendless" + mode + "played", 0)));
                playedText.setPadding(5, 5, 5, 5);
                playedText.setBackgroundResource(R.drawable.border);
                playedText.setGravity(Gravity.CENTER);
                playedText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                playedText.setTextSize(13f);

                winText = new TextView(ScorecardActivity.this);
                winText.setText(String.valueOf(scoreprefs.getInt("wordendless" + mode + "win", 0)));
                winText.setPadding(5, 5, 5, 5);
                winText.setBackgroundResource(R.drawable.border);
                winText.setGravity(Gravity.CENTER);
                winText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                winText.setTextSize(13f);

                bestAttemptsText = new TextView(ScorecardActivity.this);
                bestAttemptsText.setPadding(5, 5, 5, 5);
                bestAttemptsText.setBackgroundResource(R.drawable.border);
                bestAttemptsText.setGravity(Gravity.CENTER);
                bestAttemptsText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                bestAttemptsText.setTextSize(13f);
                if (scoreprefs.getInt("wordendless" + mode + "best", 0) == 0)
                    bestAttemptsText.setText("N/A");
                else
                    bestAttemptsText.setText(String.valueOf(scoreprefs.getInt("wordendless" + mode + "best", 0)));

                bestTimeText = new TextView(ScorecardActivity.this);
                bestTimeText.setPadding(5, 5, 5, 5);
                bestTimeText.setBackgroundResource(R.drawable.border);
                bestTimeText.setGravity(Gravity.CENTER);
                bestTimeText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                bestTimeText.setTextSize(13f);
                if (scoreprefs.getInt("wordendless" + mode + "bestTime", 0) == 0)
                    bestTimeText.setText("N/A");
                else
                    bestTimeText.setText(String.valueOf(scoreprefs.getInt("wordendless" + mode + "bestTime", 0)));

                trEndless = new TableRow(ScorecardActivity.this);
                rparam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                trEndless.setLayoutParams(rparam);
                trEndless.addView(modeText);
                trEndless.addView(playedText);
                trEndless.addView(winText);
                trEndless.addView(bestAttemptsText);
                trEndless.addView(bestTimeText);
                tEndless.addView(trEndless);
                mode++;
            }
        }
    }

    /**
     * Handler for the share button, which is why it takes the clicked View. On Android 6.0 (M) and
     * later, storage write permission is granted at run time and is checked first. On older
     * versions the permission comes with installation and sharing starts at once.
     */
    public void shareScorecard(View v){
        // Read here so that shareScore, which may run later from the permission callback, uses the
        // setting as it stood at the press.
        playSound = settingprefs.getBoolean("sound", true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // When the permission is already held, shareScore runs at once; otherwise the request
            // goes out and sharing waits for the answer.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // If the system says a rationale should be shown, an explanatory dialog comes
                // first. It cannot be cancelled, and its only button makes the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(false);

                    alertBuilder.setTitle("Required Storage permission");
                    alertBuilder.setMessage("Storage permission is necessary for Sharing Scorecard");

                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    // The answer arrives asynchronously in onRequestPermissionsResult, not here.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            } else
                shareScore();
        }
        else
            shareScore();
    }
    /**
     * Continues a share after the user answers the storage request. An empty result array, which
     * Android delivers when the request is interrupted, counts as a refusal. Only the first result
     * is checked because only one permission is requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScore();
                } else {
                    // Type 0 selects a short toast.
                    displayToast(this,
                            "Storage Permission is required for Sharing Scorecard. Please grant the permission and try again." , 0);
                }
            }
        }
    }

    /**
     * Both callers in this class reach it only after the storage permission is held or not needed
     * on this Android version.
     */
    public void shareScore(){
        // The ping in isNetworkAvailable can take long on a slow network, so it runs on its own
        // thread, and the answer is handled back on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                final boolean networkAvailable = isNetworkAvailable();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The screen may have closed meanwhile, and its sound was released then.
                        if(isFinishing())
                            return;
                        // Without a reachable network no dialog opens; a short toast explains why.
                        if(networkAvailable){
                            boolean whatsappInstalled;
                            // WhatsApp counts as installed when the package manager knows its
                            // package; a NameNotFoundException means it is absent.
                            try {
                                getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                whatsappInstalled=true;
                            }catch (PackageManager.NameNotFoundException e){
                                whatsappInstalled=false;
                            }
                            FragmentManager sharemanager = getFragmentManager();
                            // The dialog gets the share type and the WhatsApp flag as arguments.
                            // onDialogSendMessage, this activity's SendCommunicator method, acts
                            // on the messages Share Whatsapp Photo and Share FB Photo.
                            ShareAppDialog shareAppDialog=new ShareAppDialog();
                            Bundle args=new Bundle();
                            args.putString("type","Share Photo");
                            args.putBoolean("whatsappInstalled",whatsappInstalled);
                            shareAppDialog.setArguments(args);
                            // The click sound plays only when the setting read at the button press
                            // was on.
                            if(playSound)
                                sound.start();
                            shareAppDialog.show(sharemanager,"Share");
                        }
                        else{
                            displayToast(ScorecardActivity.this,"You are not connected to Internet.\n Please check your Internet connection and try again" , 0);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Returns true only when both checks pass: there is an active, connected network, and one ping
     * to google.com ends with exit code 0. waitFor blocks until ping exits, which is why
     * shareScore calls this off the UI thread. With no active network the ping is not run. Failing
     * to start the process, or being interrupted while waiting, gives false.
     */
    public boolean isNetworkAvailable(){
        boolean available=false;
        try{
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnected()) {
                String command = "ping -c 1 google.com";
                available = (Runtime.getRuntime().exec(command).waitFor() == 0);
            }
        } catch (IOException | InterruptedException e) {
            available=false;
        }
        return available;
    }

    /**
     * Shows toastMsg in the custom_toast layout; a toasttype of 0 gives a short toast and any
     * other value a long one. Any exception while inflating or showing is swallowed, so on failure
     * nothing appears and the caller is not told.
     */
    public void displayToast(Context caller, String toastMsg, int toasttype){
        try{
            // Custom Toast
            LayoutInflater inf = LayoutInflater.from(caller);
            View mainLayout=inf.inflate(R.layout.custom_toast, null);
            View rootLayout = mainLayout.findViewById(R.id.toastLayout);
            TextView txtView =(TextView)mainLayout.findViewById(R.id.toastTxt);
            txtView.setPadding(10,10,10,10);
            txtView.setText(toastMsg);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The offset uses this activity's display width even when caller is another context.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            Toast toast=new Toast(caller);
            // The toast is centred and then pushed down by a quarter of the screen width: on a
            // display 1080 pixels wide it sits 270 pixels below the centre.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, width/4);
            if(toasttype==0)
                toast.setDuration(Toast.LENGTH_SHORT);
            else
                toast.setDuration(Toast.LENGTH_LONG);
            // The toast shows the view found by the toastLayout id inside the inflated layout.
            toast.setView(rootLayout);
            toast.show();
        }
        catch (Exception e){
            //do nothing
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, returning to the previous one in the back
            // stack.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the share.png left by a WhatsApp share; myFile is null when no share was
        // attempted, so the file is touched only when one was.
        if(myFile!=null && myFile.exists())
            myFile.delete();
        // Because the player is released here, the delayed UI callback in shareScore checks
        // isFinishing before starting the sound.
        sound.release();
    }

    /**
     * Acts on the choice made in ShareAppDialog, matching without regard to case. Share Whatsapp
     * Photo writes a PNG of the scoreCardImg view and sends it, with an invite text, to WhatsApp.
     * Share FB Photo passes a copy of the same view's image to the Facebook ShareDialog. Any other
     * message does nothing.
     */
    @Override
    public void onDialogSendMessage(String message) {
        String packageName=this.getPackageName();
        if(message.equalsIgnoreCase("Share Whatsapp Photo")) {
            // The up arrow is switched off before the capture and back on after the file work. The
            // re-enable runs whether saving worked or not, because both catch blocks fall through
            // to it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            View view = this.findViewById(R.id.scoreCardImg);
            // The bitmap matches the view's current size, so the view must already be laid out; a
            // zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            try {
                outFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The fixed name means each share overwrites the previous image; onDestroy deletes
                // it.
                myFile = new File(outFile, "share.png");
                FileOutputStream fout = new FileOutputStream(myFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.close();
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.putExtra(Intent.EXTRA_TEXT, "Can you beat my BestScore?? Try out this fun number guessing game. Download it from https://play.google.com/store/apps/details?id="+packageName);
                shareintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myFile));
                shareintent.setType("image/*");
                shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Setting the package sends the intent straight to WhatsApp, with no app chooser.
                shareintent.setPackage("com.whatsapp");
                startActivity(shareintent);
            } catch (FileNotFoundException e) {
                displayToast(this, "Scorecard could not be saved for Sharing. Please check your storage and try again.", 0);
            } catch (IOException e) {
                displayToast(this, "Scorecard could not be saved for Sharing. Please check your storage and try again.", 0);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        else if(message.equalsIgnoreCase("Share FB Photo")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            View rootView = this.findViewById(R.id.scoreCardImg);
            rootView.setDrawingCacheEnabled(true);
            // The drawing cache is copied because the cache itself is destroyed on the next line.
            Bitmap image= Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.destroyDrawingCache();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // When the dialog cannot show photo content, nothing happens and the user gets no
            // message.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .setCaption("Can you beat my BestScore?? Try out this fun number guessing game. Download it from https://play.google.com/store/apps/details?id="+packageName)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                shareDialog.show(content);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The entry's text from the scorecardType array is passed unchanged; viewScorecard acts
        // only on Number or Word.
        String item =parent.getSelectedItem().toString();
        viewScorecard(item);
    }

    /**
     * Nothing is cleared when the selection disappears, so the tables keep their last rows.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
