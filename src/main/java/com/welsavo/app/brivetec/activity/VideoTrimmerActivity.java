/*
 * Lets the user trim a video into a short GIF, uploads the GIF to Giphy and offers to share its
 * link. The trimmer view plays the file named by the filePath extra, with a maximum duration of 4,
 * and writes the GIF to a temp file. Its callbacks drive the flow: onTrimStarted resets the temp
 * folder and shows progress, getResult logs a create event and starts the upload, and the upload
 * callback opens the share dialog on the UI thread. Each step logs through trackEvent.
 */
package com.welsavo.app.brivetec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welsavo.adsdk.AdEventLogger;
import com.welsavo.adsdk.report.AdErrorReporter;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.tracking.PlayerEvent;

import java.io.File;
import java.io.IOException;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

  private ProgressDialog progressDialog;
  private K4LVideoTrimmer videoTrimmer;
  private File tempGifFile;
  private String filePath;
  /**
   * These are copied from the intent extras in onCreate and written into logger fields 1 to 3, 6
   * and 7 on every trackEvent call; each is null when its extra is missing.
   */
  private String event1 = "";
  private String event2 = "";
  private String event3 = "";
  private String event6 = "";
  private String event7 = "";
  /**
   * These hold the trim bounds in whole seconds as strings; getResult sets them, and only the GIF
   * create event sends them.
   */
  private String startSeconds = "";
  private String endSeconds = "";
  private MaterialDialog shareDialog;
  /**
   * Holds the Giphy id of the last upload, set on the network thread before the share dialog
   * opens, and used for the share event's link.
   */
  private String gifId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_trimmer);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("GIF製作中...");
    progressDialog.setCancelable(false);
    Bundle bundle = getIntent().getExtras();
    filePath = bundle.getString("filePath");
    event1 = bundle.getString("event1");
    event2 = bundle.getString("event2");
    event3 = bundle.getString("event3");
    event6 = bundle.getString("event6");
    event7 = bundle.getString("event7");
    videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.video_trimmer);
    prepareTempGifFile();
    if (videoTrimmer != null) {
      videoTrimmer.setMaxDuration(4);
      videoTrimmer.setOnTrimVideoListener(this);
      videoTrimmer.setOnK4LVideoListener(this);
      videoTrimmer.setVideoURI(Uri.parse(filePath));
      videoTrimmer.setWatermarkFileName("logo.png");
      try {
        videoTrimmer.setGifFilePath(tempGifFile.getCanonicalPath());
      } catch (IOException e) {
        e.printStackTrace();
      }
      videoTrimmer.setVideoInformationVisibility(true);
    }
  }

  private void prepareTempGifFile() {
    // Deletes and recreates the tempGif folder under the app files dir, then points tempGifFile at
    // tempGif.gif inside it; the file itself is not created here.
    File folder = new File(getFilesDir() + File.separator + "tempGif");
    deleteRecursively(folder);
    folder.mkdir();
    tempGifFile = new File(folder.getPath(), "tempGif.gif");
  }

  @Override
  public void onTrimStarted() {
    // The folder is wiped again so that each new trim starts from an empty folder.
    prepareTempGifFile();
    progressDialog.show();
  }

  @Override
  public void getResult(Uri gifPath, long startTime, long endTime) {
    // Times arrive in milliseconds and are truncated to whole seconds: a start of 2500 becomes "2"
    // and an end of 5999 becomes "5".
    startSeconds = String.valueOf(startTime / 1000);
    endSeconds = String.valueOf(endTime / 1000);
    // The create event is logged before the upload, so it carries the seconds set just above.
    trackEvent(PlayerEvent.GIF_CREATE.toString());
    uploadGif(String.valueOf(gifPath));
  }

  @Override
  public void onVideoError(String message) {
  }

  @Override
  public void onError(String message) {
    progressDialog.dismiss();
  }

  private void showGifShareDialog(final String id) {
    WebView webView = new WebView(this);
    // The preview loads the uploaded GIF from Giphy's media host by its id.
    webView.loadUrl("http://media0.giphy.com/media/" + id + "/200.gif");
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
        .customView(webView, false)
        .positiveText("分享")
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share this app");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://giphy.com/gifs/" + id);
            startActivity(Intent.createChooser(shareIntent, "Choose the messenger to share this App"));
          }
        });
    // The buttons do not close the dialog on their own: the cancel handler dismisses it, and on
    // the share path startActivityForResult dismisses it once the chooser opens.
    builder.autoDismiss(false);
    builder.cancelable(false);
    builder.negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which) {
        trackEvent(PlayerEvent.GIF_SHARE_CANCEL.toString());
        dialog.dismiss();
      }
    });
    shareDialog = builder.build();
    shareDialog.getActionButton(DialogAction.POSITIVE).setTextSize(15);
    shareDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(15);
    shareDialog.getActionButton(DialogAction.POSITIVE).setTextColor(androidx.core.content.ContextCompat.getColor(VideoTrimmerActivity.this, R.color.pink));
    shareDialog.getActionButton(DialogAction.NEGATIVE).setTextColor(androidx.core.content.ContextCompat.getColor(VideoTrimmerActivity.this, R.color.pink));
    shareDialog.show();
  }

  public void trackEvent(String event) {
    AdEventLogger.getInstance().setField(1, event1);
    AdEventLogger.getInstance().setField(2, event2);
    AdEventLogger.getInstance().setField(3, event3);
    AdEventLogger.getInstance().setField(4, "");
    AdEventLogger.getInstance().setField(5, "");
    AdEventLogger.getInstance().setField(6, event6);
    AdEventLogger.getInstance().setField(7, event7);
    AdEventLogger.getInstance().setField(8, "");
    // Only the share event carries a link in field 9, built from gifId; every other event blanks
    // that field, as it does fields 4, 5 and 8.
    if (PlayerEvent.GIF_SHARE.toString().equals(event))
      AdEventLogger.getInstance().setField(9, "https://giphy.com/gifs/" + gifId);
    else
      AdEventLogger.getInstance().setField(9, "");
    AdEventLogger.getInstance().setField(10, event);
    // Only the create event sets the GIF start and end times on the logger's event data.
    if (PlayerEvent.GIF_CREATE.toString().equals(event)) {
      AdEventLogger.getInstance().getEventData().setGifStartTime(startSeconds);
      AdEventLogger.getInstance().getEventData().setGifEndTime(endSeconds);
    }
    AdErrorReporter.report(this);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // RESULT_OK is -1, so this condition matches plain startActivity calls, and the isShowing
    // check limits the share event to launches made while the share dialog is open.
    super.startActivityForResult(intent, requestCode);
    // startActivity() forwards here with request code -1, so this runs once the share chooser opens
    if (requestCode == RESULT_OK && shareDialog != null && shareDialog.isShowing()) {
      trackEvent(PlayerEvent.GIF_SHARE.toString());
      shareDialog.dismiss();
    }
  }

  @Override
  public void cancelAction() {
    trackEvent(PlayerEvent.GIF_CLICK_CANCEL.toString());
    videoTrimmer.destroy();
    onBackPressed();
  }

  private void uploadGif(String gifPath) {
    // The GIF is posted as a multipart form carrying the API key and the file under the name
    // tempGif.gif, read from the path the trimmer returned.
    RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("api_key", "YOUR_GIPHY_API_KEY")
        .addFormDataPart("file", "tempGif.gif", RequestBody.create(MediaType.parse("image/gif"), new File(gifPath)))
        .build();
    OkHttpClient client = app.network.OkHttpClientFactory.Factory.createBasicClient(null);

    Request request = new Request.Builder()
        .url("http://upload.giphy.com/v1/gifs")
        .addHeader("Content-Type", "application/json; charset=utf-8")
        .post(requestBody)
        .build();
    // OkHttp runs these callbacks off the main thread, so the share dialog is opened through
    // runOnUiThread; the progress dialog is dismissed both on failure and on any response.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        progressDialog.dismiss();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        progressDialog.dismiss();
        try {
          // The response must be JSON with data.id; if that field is missing, a JSONException is
          // thrown, gifId stays unchanged and no dialog appears.
          final String id = new JSONObject(response.body().string()).getJSONObject("data").getString("id");
          gifId = id;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (!isFinishing() && !isDestroyed()) showGifShareDialog(id);
            }
          });
        } catch (JSONException e) {
          progressDialog.dismiss();
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onVideoPrepared() {
    Toast.makeText(this, "影片準備中", Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    videoTrimmer.play();
  }

  @Override
  protected void onPause() {
    super.onPause();
    videoTrimmer.pause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    progressDialog.dismiss();
    videoTrimmer.stopPlayback();
    videoTrimmer.destroy();
    tempGifFile = null;
  }

  public void deleteRecursively(File folder) {
    if (folder.exists()) {
      if (folder.isDirectory()) {
        File[] files = folder.listFiles();
        // Deletion is depth-first: each subfolder is emptied by recursion before its own delete,
        // because a directory must be empty to be removed.
        for (int i = 0; i < files.length; i++) {
          if (files[i].isDirectory())
            deleteRecursively(files[i]);
          else
            files[i].delete();
        }
      }
      folder.delete();
    }
  }
}
