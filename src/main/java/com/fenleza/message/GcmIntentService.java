/*
 * Turns each incoming push message into a local notification, an in-app broadcast, or both,
 * choosing the handling by the first recognised key found in the message extras. Likes, mentions
 * and comments are checked against a per-stream mute preference and against the current user, so
 * the user is not told about their own actions; viewer, follower, partner, custom and location
 * messages skip the mute check. Most notifications use the stream URL's hash as their id, so newer
 * events on one stream replace older ones. Every path ends by completing the wakeful intent.
 */
package com.fenleza.message;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.PartnerProgramActivity;
import com.fenleza.ProfileActivity;
import com.fenleza.R;

import java.util.Locale;

import unnamed.AccountUtils;
import unnamed.NotificationUtils;
import unnamed.PlayServicesUtil;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */

public class GcmIntentService extends IntentService {

     /**
      * These public keys are reused as extra names in the local broadcasts sent by the
      * viewer-count and viewer-name branches, so receivers can read the values with the same
      * constants.
      */
     public static final String VIEW_COUNT ="viewerCount";
     public static final String VIEWER_NAME ="VIEWER_NAME";
     public static final String VIEWER_PHOTO_URL ="VIEWER_PHOTO_URL";

    public static final String ACTION_VIEWER_NAME_UPDATED ="ACTION_VIEWER_NAME_UPDATED";


    public static final String ACTION_NEW_STREAM = "ACTION_NEW_STREAM";
    public static final String ACTION_PARTNER_STATUS_CHANGED = "ACTION_PARTNER_STATUS_CHANGED";

    private static final String ACTION_INSTANT_COMMENT_RECEIVED ="ACTION_INSTANT_COMMENT_RECEIVED";

    /**
     * Only the presence of this key selects the like branch, never its value; every other branch
     * in onHandleIntent is likewise chosen by containsKey.
     */
    private static final String LIKE_FEEDBACK_ACTION= "LIKER_FEEDBACK_ACTION";
    private static final String MENTION_ACTION = "MENTION_ACTION";

    public static final String VIEWER_COUNT_UPDATED ="VIEWER_COUNT_UPDATED";

    public static final String ACTION_LIKE_FEEDBACK_RECEIVED = "ACTION_LIKE_FEEDBACK_RECEIVED";

    private static final String LIKER_USER_ID = "LIKER_USER_ID";
    private static final String LIKER_NAME = "LIKER_NAME";
    private static final String LIKER_PHOTO_URL ="LIKER_PHOTO_URL";
    private static final String LIKED_TOTAL_COUNT ="LIKED_TOTAL_COUNT";
    /**
     * The like, mention and comment stream-name keys all hold the same string, as does the literal
     * used in the new-stream branch, so one name field serves every message kind.
     */
    private static final String LIKE_STREAM_NAME = "STREAM_NAME";

    private static final String ACTION_MENTION_RECEIVED ="ACTION_MENTION_RECEIVED";
    private static final String MENTION_USER_ID ="MENTIONING_USER_ID";
    private static final String MENTION_USER_NAME ="MENTIONING_NAME";
    private static final String MENTION_USER_PHOTO ="MENTIONING_PHOTO_URL";
    private static final String MENTION_STREAM_NAME ="STREAM_NAME";


    private static final String INSTANT_COMMENT ="INSTANT_COMMENT";
    private static final String INSTANT_COMMENT_ID ="INSTANT_COMMENT_ID";

    private static final String COMMENT_DATE  ="DATE";
    private static final String COMMENTING_USER_ID =	"AUTHOR_ID";
    /**
     * Holds a comma-separated list of author addresses; the comment branch splits it to decide
     * whether the comment is the user's own.
     */
    private static final String COMMENTING_USER_MAIL =	"AUTHOR";
    private static final String COMMENTING_USER_NAME ="AUTHOR_NAME";
    private static final String COMMENTING_USER_PHOTO ="AUTHOR_PHOTO";
    private static final String COMMENTED_STREAM_NAME ="STREAM_NAME";


    public static final String INSTANT_LOCATION_UPDATE ="INSTANT_LOCATION_UPDATE";


    private static final String BROADCASTER_NAME = "BROADCASTER_NAME";
    private static final String BROADCASTER_MAIL = "BROADCASTER_MAIL";
    private static final String BROADCASTER_PHOTO = "BROADCASTER_PHOTO";
    private static final String BROADCASTER_ID = "BROADCASTER_ID";
    private static final String ACTION_CUSTOM_MESSAGE = "ACTION_CUSTOM_MESSAGE";
    private static final String ACTION_CUSTOM_MESSAGE_ACTION_CLASS = "ACTION_CUSTOM_MESSAGE_ACTION_CLASS";
    private static final String ACTION_CUSTOM_MESSAGE_ACTION = "ACTION_CUSTOM_MESSAGE_ACTION";
    private static final String ACTION_CUSTOM_MESSAGE_LANG = "ACTION_CUSTOM_MESSAGE_LANG";
    private static final String ACTION_CUSTOM_MESSAGE_TEXT = "ACTION_CUSTOM_MESSAGE_TEXT";
    private static final String ACTION_CUSTOM_MESSAGE_TITLE = "ACTION_CUSTOM_MESSAGE_TITLE";
    private static final String ACTION_CUSTOM_MESSAGE_ACTION_URL = "ACTION_CUSTOM_MESSAGE_ACTION_URL";
    private static final String ACTION_CUSTOM_MESSAGE_IMAGE_URL = "ACTION_CUSTOM_MESSAGE_IMAGE_URL";
    /**
     * Also acts as the mute lookup: onHandleIntent reads a boolean stored under the stream URL
     * itself in the "shared" preferences.
     */
    private static final String MSG_GCM_URL = "STREAM_URL";
    private static final String MSG_GCM_IS_OWNER ="IS_OWNER";

    /**
     * The name reads like an action, but the value under this key is the follower's numeric id,
     * which becomes both the profile extra and the notification id.
     */
    private static final String ACTION_NEW_FOLLOWER = "FOLLOWER_ID";

    private static final String ACTION_NEW_FOLLOWER_PHOTO_URL = "FOLLOWER_PHOTO_URL";
    private static final String ACTION_NEW_FOLLOWER_NAME = "NEW_FOLLOWER";
    private static final String ACTION_NEW_FOLLOWER_MAIL = "FOLLOWER_MAIL";


    /**
     * Filled lazily by getNotificationManager; null until the first notification that goes through
     * that method.
     */
    private NotificationManagerCompat notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Branches are tried in a fixed order and only the first whose condition holds is handled; any
     * other recognised keys in the same message are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        // A stream counts as muted only when false is stored under its URL; a missing entry
        // defaults to shown, and messages without a URL are never muted.
        boolean shouldBeDisplayed = true;
        if(extras.containsKey(MSG_GCM_URL)){
            if( ! getApplicationContext().getSharedPreferences("shared",Context.MODE_PRIVATE).getBoolean(extras.getString(MSG_GCM_URL), true)){
                shouldBeDisplayed = false;
            }
        }


        // When the stream is muted this condition fails and the chain goes on to test later keys
        // instead of stopping, so a muted like carrying, say, a viewer count is handled as a
        // viewer update.
        if ( extras.containsKey(LIKE_FEEDBACK_ACTION) && shouldBeDisplayed){
            AccountUtils.setNewNotification(getApplicationContext(), true);
            String likerName = extras.getString(LIKER_NAME);
            String likerPhotoURL = extras.getString(LIKER_PHOTO_URL);
            int likerID = Integer.parseInt(extras.getString(LIKER_USER_ID));
            int totalLiked = Integer.parseInt(extras.getString(LIKED_TOTAL_COUNT));
            String streamURL = extras.getString(MSG_GCM_URL);
            String streamName =  extras.getString(LIKE_STREAM_NAME);
            int currentUserID =  AccountUtils.getUserId(getApplicationContext());

            // Likes made by the current user are dropped completely: no broadcast and no
            // notification.
            if(likerID != currentUserID ){
                try {
                    Context context = getApplicationContext();
                    Intent intentReceived = new Intent();
                    intentReceived.setAction(ACTION_LIKE_FEEDBACK_RECEIVED);
                    intentReceived.putExtra(LIKER_NAME, likerName);
                    intentReceived.putExtra(LIKER_PHOTO_URL, likerPhotoURL);
                    intentReceived.putExtra(LIKER_USER_ID,likerID);
                    intentReceived.putExtra(MSG_GCM_URL,streamURL);
                    // The in-app broadcast goes out before the text is built, so it is still sent
                    // when the liked count turns out invalid and the notification is abandoned.
                    // The liker id travels as an int here although it arrived as a string.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentReceived);
                    String title = getString(R.string.like_for);
                    String text;
                    // Example: totalLiked 3 takes the next branch, asks the plural resource for
                    // quantity 2 with argument 2, and the text names the liker plus that count of
                    // others; totalLiked 1 names only the liker.
                    if (totalLiked == 1) {

                        if(streamName == null|| streamName.length() == 0 ) {
                            text = String.format(getString(R.string.has_liked_your_stream), likerName);
                        }else{
                            text = String.format(getString(R.string.has_liked_your_stream_with_name), likerName,streamName);
                        }
                    } else if (totalLiked > 0) {
                       String countStr =  getResources().getQuantityString(R.plurals.other_count, totalLiked - 1, totalLiked - 1);
                       if(streamName == null || streamName.length() == 0) {
                           text = String.format(getString(R.string.have_liked_your_stream), likerName, countStr);
                       }else{
                           text = String.format(getString(R.string.have_liked_your_stream_with_name), likerName, countStr,streamName);
                       }


                    } else {
                        // Zero or negative counts end here; the catch below reports the exception
                        // to the crash reporter and prints it, and no notification is posted.
                        throw new Exception("invalid value for total liked count");
                    }

                    NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                            getApplicationContext(), title, text, likerPhotoURL);
                    builder.setContentIntent(NotificationUtils.buildPendingIntent(getApplicationContext(), streamURL, streamName,
                            ACTION_LIKE_FEEDBACK_RECEIVED));
                    // With the stream URL's hash as id, a later like, mention, comment or
                    // new-stream notification for the same stream replaces this one.
                    getNotificationManager().notify(streamURL.hashCode(), builder.build());
                }catch(Exception e){
                    BugSenseHandler.sendException(e);
                    e.printStackTrace();
                }


            }

        }else  if ( extras.containsKey(MENTION_ACTION) && shouldBeDisplayed){
            AccountUtils.setNewNotification(getApplicationContext(),true);
            String mentionName = extras.getString(MENTION_USER_NAME);
            String mentionPhotoURL = extras.getString(MENTION_USER_PHOTO);
            int mentionID = Integer.parseInt(extras.getString(MENTION_USER_ID));
            String streamURL = extras.getString(MSG_GCM_URL);
            String streamName= extras.getString(MENTION_STREAM_NAME);
            int currentUserID =  AccountUtils.getUserId(getApplicationContext());

            if ( mentionID != currentUserID){
                try{
                    AccountUtils.setNewNotification(getApplicationContext(), true);
                    Context context = getApplicationContext();
                    String title = context.getString(R.string.new_mention);
                    String text ;

                   if(streamName == null|| streamName.length() <=  0 ) {
                        text = String.format(context.getString(R.string.mentioned_you_for_notif), mentionName);
                    }else{
                        text = String.format(context.getString(R.string.mentioned_you_with_name_for_notif), mentionName, streamName);
                    }

                    NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                            context, title, text, mentionPhotoURL);
                    // Without a stream URL the notification is built but never posted, since both
                    // the tap target and the id depend on the URL.
                    if(streamURL!=null) {
                        builder.setContentIntent(NotificationUtils.buildPendingIntent(getApplicationContext(), streamURL, streamName,
                                ACTION_MENTION_RECEIVED));
                        getNotificationManager().notify(streamURL.hashCode(), builder.build());
                    }

                }catch(Exception e){
                    BugSenseHandler.sendException(e);
                    e.printStackTrace();
                }
            }

        }else  if (extras.containsKey(VIEW_COUNT ) ){
            String viewerCountValue = extras.getString(VIEW_COUNT);
            Context context = getApplicationContext();
            Intent intentReceived = new Intent();
            intentReceived.setAction(VIEWER_COUNT_UPDATED);
            intentReceived.putExtra(VIEW_COUNT, viewerCountValue);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentReceived);

        }else  if (extras.containsKey(VIEWER_NAME)){
            String name = extras.getString(VIEWER_NAME);
            String photoUrl = extras.getString(VIEWER_PHOTO_URL);


            Intent intentReceived = new Intent();
            intentReceived.setAction(ACTION_VIEWER_NAME_UPDATED);
            intentReceived.putExtra(VIEWER_NAME, name);
            intentReceived.putExtra(VIEWER_PHOTO_URL, photoUrl);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentReceived);

        }else if (extras.containsKey(INSTANT_COMMENT) && shouldBeDisplayed){
            // Comment fields are read from the intent directly; the branch itself was chosen
            // through the same extras bundle.
            String parsedAuthor = intent.getStringExtra(COMMENTING_USER_MAIL);

            String instantComment = intent.getStringExtra(INSTANT_COMMENT);
            String streamName = intent.getStringExtra(COMMENTED_STREAM_NAME);
            String streamURL = intent.getStringExtra(MSG_GCM_URL);
            String isOwner = intent.getStringExtra(MSG_GCM_IS_OWNER);
            String authorName = intent.getStringExtra(COMMENTING_USER_NAME);
            String authorPhoto =  intent.getStringExtra(COMMENTING_USER_PHOTO);
            long date = 0;
            int authorId = 0;
            int commentID = 0 ;

            // All three numeric fields share one try, so a bad author id skips the comment id and
            // date parses and leaves each at 0. Example: an AUTHOR_ID of "x" leaves authorId,
            // commentID and date all 0, and the broadcast below still goes out with those zeros.
            try{
                authorId = Integer.parseInt(intent.getStringExtra(COMMENTING_USER_ID));
                commentID = Integer.parseInt(intent.getStringExtra(INSTANT_COMMENT_ID));

                String dateString =  intent.getStringExtra(COMMENT_DATE);
                // The literal text "null" is treated like a missing date, leaving date at 0.
                if(dateString !=null &&!dateString.equals("null")){
                    date =  Long.parseLong(dateString);
                }


            }catch (Exception e){
                e.printStackTrace();
            }


            String userMail =  AccountUtils.getRegisteredMailAddress(this);
            // When either the registered address or the author list is missing, the comment is
            // neither notified nor broadcast.
            if(userMail != null && parsedAuthor!=null) {
                String[] authorMails = parsedAuthor.split(",");
                boolean ownComment = false;

                // Example: with a two-entry author list whose second entry equals the registered
                // address, the loop sets ownComment on the second pass, and nothing is shown or
                // sent.
                for (int i = 0; i < authorMails.length; i++) {

                    if (userMail.equals(authorMails[i])) {
                        ownComment = true;
                        break;
                    }
                }
                if (!ownComment) {
                    AccountUtils.setNewNotification(getApplicationContext(), true);

                    String title = "";
                    if (streamName != null && streamName.length() > 0) {
                        title = getString(R.string.new_comment_added_to);
                        // The resource's %s is swapped in by text replacement rather than by
                        // formatting, so any other format codes in that string stay as written.
                        title = title.replace("%s", streamName);
                    } else {
                        title = getString(R.string.new_comment_added);
                    }


                    // A missing author name drops the prefix; a missing comment shows as the word
                    // "null" through string concatenation.
                    String text = (authorName != null ? authorName + ": " : "") + instantComment;

                    NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                            getApplicationContext(), title, text, authorPhoto);
                    if(streamURL!=null) {
                        builder.setContentIntent(NotificationUtils.buildPendingIntent(getApplicationContext(), streamURL, streamName,
                                ACTION_INSTANT_COMMENT_RECEIVED));
                        getNotificationManager().notify(streamURL.hashCode(), builder.build());
                    }

                    //broadcast
                    Context context = getApplicationContext();
                    // Comments, unlike mentions, are also broadcast in-app; the ids go out as ints
                    // and the date as a long, so receivers have to read those types.
                    Intent intentReceived = new Intent();
                    intentReceived.setAction(ACTION_INSTANT_COMMENT_RECEIVED);
                    intentReceived.putExtra(COMMENTING_USER_MAIL, parsedAuthor);
                    intentReceived.putExtra(INSTANT_COMMENT, instantComment);
                    intentReceived.putExtra(COMMENT_DATE, date);
                    intentReceived.putExtra(COMMENTED_STREAM_NAME,streamName);
                    intentReceived.putExtra(MSG_GCM_URL,streamURL);
                    intentReceived.putExtra(COMMENTING_USER_NAME,authorName);
                    intentReceived.putExtra(COMMENTING_USER_PHOTO,authorPhoto);
                    intentReceived.putExtra(COMMENTING_USER_ID, authorId);
                    intentReceived.putExtra(INSTANT_COMMENT_ID, commentID);
                    intentReceived.putExtra(MSG_GCM_IS_OWNER, isOwner);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentReceived);


                }
            }

        }
        else if (extras.containsKey(ACTION_NEW_FOLLOWER)){

            String followerName = extras.getString(ACTION_NEW_FOLLOWER_NAME);
            String followerIdString = extras.getString(ACTION_NEW_FOLLOWER);
            String followerMail = extras.getString(ACTION_NEW_FOLLOWER_MAIL);
            String followerPhotoUrl = extras.getString(ACTION_NEW_FOLLOWER_PHOTO_URL);

            AccountUtils.setNewNotification(getApplicationContext(),true);

            Context context = getApplicationContext();
            String title = context.getString(R.string.new_follower);
            String text ;

            // An empty or missing name falls back to a generic word from resources inside the same
            // follows-you message.
            if(followerName == null|| followerName.length() <=  0 ) {
                text = String.format(context.getString(R.string.follows_you), context.getString(R.string.somebody));
            }else{
                text = String.format(context.getString(R.string.follows_you), followerName);
            }

            NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                    context, title, text, followerPhotoUrl);


            // The follower id serves as the notification id, so each follower gets a separate
            // notification and a repeat follow from the same user replaces it.
            int id =Integer.valueOf(followerIdString);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adding the parent stack makes Back from the opened profile return to the profile
            // screen's declared parent instead of leaving the app.
            stackBuilder.addParentStack(ProfileActivity.class);
            Intent profileIntent = new Intent(context, ProfileActivity.class);
            profileIntent.putExtra("PROFILE_ID", id);
            // A per-id data URI makes each follower's intent distinct, so request code 0 with
            // FLAG_UPDATE_CURRENT does not overwrite another follower's pending intent.
            profileIntent.setData(Uri.parse("http://www.videoapp.example/profile?id=" + id));
            stackBuilder.addNextIntent(profileIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            NotificationManagerCompat.from(context).notify(id, builder.build());

        }
        else if (extras.containsKey(ACTION_NEW_STREAM)){

            String streamURL = intent.getStringExtra(MSG_GCM_URL);
            String broadcasterName = intent.getStringExtra(BROADCASTER_NAME);
            String broadcasterMail = intent.getStringExtra(BROADCASTER_MAIL);
            String streamName = intent.getStringExtra("STREAM_NAME");
            String photoUrl = intent.getStringExtra(BROADCASTER_PHOTO);
            String broadcasterID = intent.getStringExtra(BROADCASTER_ID);

            // init is called before getSourceFrom reads this intent's source, and only a source
            // equal to "gcm" leads to a notification.
            PlayServicesUtil.init(this);
            String source = (PlayServicesUtil.getSourceFrom(intent));


            // URL, broadcaster mail, name and id must all be present, otherwise the message is
            // dropped with no notification or broadcast.
            if(!extras.isEmpty()&& streamURL!=null && broadcasterMail!=null &&
                    broadcasterName!=null && broadcasterID!=null ) {

                if("gcm".equals(source)) {
                    if (broadcasterName != null) {
                    } else {
                        String[] info = broadcasterMail.split(",");
                        broadcasterName = info[0];
                    }

                    Context context = getApplicationContext();
                    // The stream name becomes the title and may be null.
                    String title = streamName;
                    String text = broadcasterName + " " + getString(R.string.stream_shared_with_you);
                    NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                            context, title, text, photoUrl);
                    if (streamURL != null) {
                        builder.setContentIntent(NotificationUtils.buildPendingIntent(getApplicationContext(), streamURL, streamName,
                                ACTION_NEW_STREAM));
                        getNotificationManager().notify(streamURL.hashCode(), builder.build());
                    }

                }

            }
        }
        else if (extras.containsKey(ACTION_PARTNER_STATUS_CHANGED )) {

            // Partner status notifications always use the fixed id 24, so each new one replaces
            // the last, and tapping opens the partner screen on top of its declared parent stack.
            Context context = getApplicationContext();
            String title = getString(R.string.partner_status_updated);
            String text = getString(R.string.check_it_out);

            NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                    context, title, text, null);

            Intent intentPartner = new Intent(context, PartnerProgramActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(PartnerProgramActivity.class);
            stackBuilder.addNextIntent(intentPartner);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);
            getNotificationManager().notify(24, builder.build());

        }else if (extras.containsKey(ACTION_CUSTOM_MESSAGE )) {


            // lang stays null unless the message names a language equal to the device's language
            // code, and a null lang suppresses the notification below. Example: a message tagged
            // with the device's code is shown, while one tagged with any other code is silently
            // skipped.
            String lang = null;
            String deviceLang = Locale.getDefault().getLanguage();
            if(extras.containsKey(ACTION_CUSTOM_MESSAGE_LANG) && extras.getString(ACTION_CUSTOM_MESSAGE_LANG).equals(deviceLang)){
                lang = extras.getString(ACTION_CUSTOM_MESSAGE_LANG);
            }
            String title = extras.getString(ACTION_CUSTOM_MESSAGE_TITLE);
            String text = extras.getString(ACTION_CUSTOM_MESSAGE_TEXT);
            String imageURL = extras.getString(ACTION_CUSTOM_MESSAGE_IMAGE_URL);
            String actionURL =extras.getString(ACTION_CUSTOM_MESSAGE_ACTION_URL);
            String actionClass =extras.getString(ACTION_CUSTOM_MESSAGE_ACTION_CLASS);
            String action =extras.getString(ACTION_CUSTOM_MESSAGE_ACTION);

            NotificationCompat.Builder builder = NotificationUtils.buildNotification(
                    getApplicationContext(), title, text, imageURL);

            Intent i = new Intent();
            PendingIntent contentIntent;
            // Nothing is posted without both a target class name and a language match.
            if(actionClass!=null && actionClass.length()>0 &&  lang !=null) {
                try {
                    // The target activity is looked up by the fully qualified class name sent in
                    // the message; an unknown name is caught and only printed, and no notification
                    // appears.
                    i.setClass(this, Class.forName(actionClass));
                    if(actionURL!=null && actionURL.length()>0)
                        i.setData(Uri.parse(actionURL));
                    if(action!=null && action.length()>0)
                        i.setAction(action);

                    // Request code 0 with FLAG_UPDATE_CURRENT means custom messages whose intents
                    // match in class, action and data share one pending intent.
                    contentIntent = PendingIntent.getActivity(this, 0, i,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.setContentIntent(contentIntent);

                    // The title's hash is the id, so a custom message with the same title replaces
                    // an earlier one.
                    getNotificationManager().notify(title.hashCode(), builder.build());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();

                }
            }



        }
        else if (extras.containsKey( INSTANT_LOCATION_UPDATE )){
            // Any missing or unparsable field aborts the whole update: the exception is reported
            // and no broadcast is sent. The values are forwarded as int and double extras rather
            // than the strings that arrived.
            try {
                int timeElapsed = Integer.parseInt(extras.getString("TIME_ELAPSED"));
                double latitude = Double.parseDouble(extras.getString("LATITUDE"));
                double longitude = Double.parseDouble(extras.getString("LONGITUDE"));
                double altitude = Double.parseDouble(extras.getString("ALTITUDE"));
                double accuracy = Double.parseDouble(extras.getString("ACCURACY"));
                String streamURL = extras.getString("STREAM_URL");
                Context context = getApplicationContext();
                Intent intentReceived = new Intent();
                intentReceived.setAction(INSTANT_LOCATION_UPDATE);
                intentReceived.putExtra("TIME_ELAPSED", timeElapsed);
                intentReceived.putExtra("LATITUDE", latitude);
                intentReceived.putExtra("LONGITUDE", longitude);
                intentReceived.putExtra("ALTITUDE", altitude);
                intentReceived.putExtra("ACCURACY", accuracy);
                intentReceived.putExtra("STREAM_URL", streamURL);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentReceived);
            }catch(Exception e){
                e.printStackTrace();
                BugSenseHandler.sendException(e);
            }

        }

        // Runs after whichever branch matched, and also when no known key was present or a
        // branch's own conditions skipped all work.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Creates the manager on first use and reuses it for the life of this service instance; the
     * follower branch does not use it and asks for its own manager instead.
     */
    private NotificationManagerCompat getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        return notificationManager;
    }

}
