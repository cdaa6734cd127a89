/*
 * Wraps a Kinesis recorder that keeps pending records in the app's cache directory and signs
 * requests with cached Cognito credentials in the US East 1 region. The stream name is chosen per
 * record: "staging" when isDebug is set, otherwise "message". Each saved record triggers an
 * immediate background submit of all pending records. The singleton is built from
 * ChocoTrackerManager's constructor, and getInstance returns null before that.
 */
package com.welsavo.chocokinesis.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;

import java.io.File;

/**
 * kinesis拋資料相關Manager
 */
public class ChocoTracsferManager{
    /**
     * Owns the on-disk record queue and performs every upload.
     */
    private KinesisRecorder kinesisRecorder;
    /**
     * Holds only the most recently started submit task.
     */
    private AsyncTask workTask;
    private boolean isDebug = false;

    private static ChocoTracsferManager instance;

    public static final String STREAM_NAME_TEST = "staging";
    public static final String STREAM_NAME_PRODUCTION = "message";

    protected ChocoTracsferManager(Context context, boolean isDebug) {
        File dir = context.getCacheDir();

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "us-east-1:YOUR_IDENTITY_POOL_ID", // Cognito identity pool id
                Regions.US_EAST_1
        );

        // The recorder persists saved records under dir, so pending records are kept on disk until
        // a submit sends them.
        kinesisRecorder = new KinesisRecorder(dir, Regions.US_EAST_1, credentialsProvider);

        //由isDebug决定TEST STREAM或是Production STREAM
        this.isDebug = isDebug;
    }

    /**
     * Only the first call with a non-null context creates the instance. Later calls return it as
     * is, and isDebug stays as first given.
     */
    protected static ChocoTracsferManager initSingleton(Context context, boolean isDebug) {
        // 建立实体物件
        if (instance == null) {
            if (context != null) {
                instance = new ChocoTracsferManager(context, isDebug);
            }
        }
        return instance;
    }

    /**
     * 目前是采取每次进入就直接送出，而不保留trackRecord的方式
     */
    protected void saveRecord(String item) {
        // Chooses the target stream from isDebug at save time, then submits right away, so records
        // are not batched across calls.
        kinesisRecorder.saveRecord(item, isDebug ? STREAM_NAME_TEST : STREAM_NAME_PRODUCTION);
        submitAllRecords();
    }

    protected void submitAllRecords() {
        // A new AsyncTask runs each time, so the network upload stays off the calling thread.
        // Overlapping calls each start their own task.
        workTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    kinesisRecorder.submitAllRecords();
                } catch (AmazonClientException ace) {

                } finally {
                    cancel(true);
                }
                return null;
            }
        }.execute();
    }

    protected void sendData(final String data) {

    }

    /**
     * Returns null until initSingleton has run with a non-null context.
     */
    protected static synchronized ChocoTracsferManager getInstance() {
        return instance;
    }
}
