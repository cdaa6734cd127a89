/*
 * Holds references to a player controller's child views, looked up by the ids in a ViewIdConfig.
 * bind creates a new holder, fills its view fields, and passes it in a message to a one-shot
 * HandlerThread. That thread's handler posts tintRouteButton to the main looper and quits its own
 * looper, which ends the thread. Only flag takes part in Parcelable writing and reading.
 */
package com.lorderia.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.mediarouter.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorderia.option.HolderOptions;

import java.lang.reflect.Field;

public class StaticNativeViewHolder implements Parcelable{

    public View view;
    public TextView textView;
    public ImageView imageView;
    public ImageView secondImageView;
    public SeekBar seekBar;
    public TextView firstText;
    public TextView secondText;
    public MediaRouteButton routeButton;
    public boolean flag;
    public HolderOptions settings;
    public ImageView extraImage;

    /**
     * Shared holder with every field unset.
     */
    static final StaticNativeViewHolder EMPTY = new StaticNativeViewHolder();

    public StaticNativeViewHolder(){

    }

    /**
     * Reads the single byte written by writeToParcel; every view field stays null.
     */
    protected StaticNativeViewHolder(Parcel p){
        flag = p.readByte() != 0;
    }

    /**
     * Works only on the new holder, never on this one. routeButton is set before dispatchToWorker
     * because the tint task reads it; flag, settings and extraImage are assigned afterwards.
     */
    public StaticNativeViewHolder bind(View v,ViewIdConfig builder){
        StaticNativeViewHolder holder = new StaticNativeViewHolder();
        holder.view = v;
        holder.textView = (TextView)v.findViewById(builder.textId);
        holder.imageView = (ImageView)v.findViewById(builder.imageId);
        holder.secondImageView = (ImageView) v.findViewById(builder.secondImageId);
        holder.seekBar = (SeekBar) v.findViewById(builder.seekBarId);
        holder.firstText = (TextView) v.findViewById(builder.firstTextId);
        holder.secondText = (TextView) v.findViewById(builder.secondTextId);
        holder.routeButton = (MediaRouteButton) v.findViewById(builder.routeButtonId);
        dispatchToWorker(holder);
        holder.flag = builder.flag;
        holder.settings = builder.settings;
        holder.extraImage = (ImageView) v.findViewById(builder.extraImageId);

        return holder;
    }

    private void dispatchToWorker(StaticNativeViewHolder holder){
        // A new thread is started for each bind and lives only until handleMessage quits its
        // looper after this single message.
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        WorkerHandler handler = new WorkerHandler(thread.getLooper());
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        // This key must match the one handleMessage reads.
        bundle.putParcelable("keyHolder",holder);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // Reads the route button's private indicator drawable by reflection and tints it white.
    private void tintRouteButton(StaticNativeViewHolder holder){
        Drawable remoteIndicator = null;
        // A missing field, a failed access, a null button or a null drawable all end in a caught
        // exception that is printed, so tinting never makes bind fail.
        try {
            Field remoteIndicatorField = MediaRouteButton.class.getDeclaredField("f");
            remoteIndicatorField.setAccessible(true);
            remoteIndicator = (Drawable)remoteIndicatorField.get(holder.routeButton);
            // This runs on the main thread, which handleMessage posts it to.
            remoteIndicator.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            if (holder.routeButton != null){
                holder.routeButton.setRemoteIndicatorDrawable(remoteIndicator);

            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    class WorkerHandler extends Handler{
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            StaticNativeViewHolder holder = bundle.getParcelable("keyHolder");
            // View calls have to run on the main thread, so the tint is posted there rather than
            // run on this worker.
            new Handler(Looper.getMainLooper()).post(() -> tintRouteButton(holder));
            getLooper().quit();
        }
    }

    /**
     * Restores a holder with only flag set, through the Parcel constructor.
     */
    public static final Creator<StaticNativeViewHolder> CREATOR = new Creator<StaticNativeViewHolder>() {
        @Override
        public StaticNativeViewHolder createFromParcel(Parcel parcel) {
            return createHolder(parcel);
        }

        @Override
        public StaticNativeViewHolder[] newArray(int i) {
            return newHolderArray(i);
        }

        public StaticNativeViewHolder createHolder(Parcel parcel) {
            return new StaticNativeViewHolder(parcel);
        }

        public StaticNativeViewHolder[] newHolderArray(int size) {
            return new StaticNativeViewHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes flag as one byte, 1 or 0. The order of writes here must match the reads in the
        // Parcel constructor.
        parcel.writeByte((byte) (flag ? 1 : 0));
    }
}
