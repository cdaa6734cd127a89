/*
 * Builds and launches Android intents. addResolvedIntents fills a list with one explicit copy of
 * an intent per matching activity. createChooserFromList turns such a list into a system chooser,
 * whose last entry is the target and the rest are initial intents. startIntents and
 * startIntentsForResult launch a lone intent directly or a chooser otherwise, and the chooser path
 * removes the last entry from the caller's list.
 */
package com.branelin.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;

import com.branelin.common.logging.Debug;

import java.util.List;

public class IntentHelper {

    public static Intent createChooserIntent(Intent target, CharSequence title, IntentSender callback) {
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_INTENT, target);
        if(title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        // The chosen-component sender extra is supported only from API 22, so on older releases
        // the callback is dropped.
        if(callback != null && Build.VERSION.SDK_INT >= 22 /* Build.VERSION_CODES.LOLLIPOP_MR1 */) {
            intent.putExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER, callback);
        }
        // Only the target's URI grant bits are copied, and which bits are kept depends on the
        // release. Prefix grants count from 21, persistable grants from 19, and only read and
        // write before that.
        int grantFlags;
        if (Build.VERSION.SDK_INT >= 21 /* Build.VERSION_CODES.LOLLIPOP */) {
            grantFlags = target.getFlags() &
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= 19 /* Build.VERSION_CODES.KITKAT */) {
            grantFlags = target.getFlags() &
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            grantFlags = target.getFlags() &
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Grants are passed on through ClipData, which exists from API 16. If no ClipData can be
        // had, the chooser receives no grant flags.
        if (grantFlags != 0 && Build.VERSION.SDK_INT >= 16 /* Build.VERSION_CODES.JELLY_BEAN */) {
            ClipData clipData = target.getClipData();

            // A target with a data URI but no ClipData gets a one-item ClipData built from that
            // URI. It is typed with the target's MIME type, or with an empty type list when there
            // is none.
            if (clipData == null && target.getData() != null) {
                ClipData.Item item = new ClipData.Item(target.getData());
                String[] mimeTypes;
                if (target.getType() != null) {
                    mimeTypes = new String[] {target.getType()};
                } else {
                    mimeTypes = new String[] {};
                }
                clipData = new ClipData(null, mimeTypes, item);
            }

            if (clipData != null) {
                intent.setClipData(clipData);
                intent.addFlags(grantFlags);
            }
        }
        return intent;
    }

    public static Intent createGetContentIntent(String mime) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mime);
        return intent;
    }

    /**
     * Each matching activity gets its own copy of the input intent with an explicit component. The
     * input intent is left unchanged.
     */
    public static void addResolvedIntents(PackageManager pm, List<Intent> out, Intent in) {
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(in, 0);
        for (ResolveInfo resolveInfo : resInfoList) {
            Intent finalIntent = new Intent(in);
            finalIntent.setComponent(new ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name));
            Debug.log("add intent:"+resolveInfo.activityInfo.name);
            out.add(finalIntent);
        }
    }

    public static Intent createChooserFromList(List<Intent> list) {
        if(list.size() > 0) {
            // last intent becomes the chooser's target, the rest are initial intents
            Intent intent = IntentHelper.createChooserIntent(list.remove(list.size() - 1), null, null);
            // For intents A, B and C, C becomes the target and A and B remain as initial intents,
            // because remove has already shortened the list.
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[0]));
            return intent;
        }
        return null;
    }

    public static boolean startIntents(Context context, List<Intent> list) {

        if(list.size() > 0) {
            try {
                Intent intent = null;
                // A lone intent is started as is, without a chooser.
                if (list.size() == 1) {
                    intent = list.get(0);
                } else {
                    intent = createChooserFromList(list);
                }
                if(intent == null) return false;
                // The platform requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // context that is not an Activity.
                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ignore) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false for an empty list or when no activity handles the intent. No new-task flag is
     * needed because the caller is an Activity.
     */
    public static boolean startIntentsForResult(Activity activity, List<Intent> list, int requestCode) {
        if(list.size() > 0) {
            try {
                if (list.size() == 1) {
                    activity.startActivityForResult(list.get(0), requestCode);
                } else {
                    activity.startActivityForResult(createChooserFromList(list), requestCode);
                }
                return true;
            } catch (ActivityNotFoundException ignore) {
                return false;
            }
        } else {
            return false;
        }

    }

}
