/*
 * Shows a user's profile preview. onPreExecute puts up the shared AccountUtils spinner,
 * doInBackground loads the photo, and onPostExecute closes the spinner and opens a titleless
 * dialog with the photo, the name and the buttons. ProfileButtonClickListener reads the context
 * and profileId fields to open the profile screen. ProfileSizeListener fits the dialog window to
 * the laid-out image.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.R;

final class ProfilePreviewTask extends AsyncTask<Void, Void, Bitmap> {

    final String photoUrl;
    final String userName;
    final int profileId;
    final boolean showProfileButton;
    final Context context;

    ProfilePreviewTask(Context context, String photoUrl, String userName, int profileId, boolean showProfileButton){
        this.context = context;
        this.photoUrl = photoUrl;
        this.userName = userName;
        this.profileId = profileId;
        this.showProfileButton = showProfileButton;
    }


    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadProfileImage();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        AccountUtils.dismissProgressDialog();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_user_profile, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // A failed or empty load falls back to the contact placeholder image.
        if(bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        else
            image.setImageResource(R.drawable.ic_contact_picture_2);
        ((TextView)view.findViewById(R.id.user_name)).setText(userName);
        final Button goToProfileButton = (Button)view.findViewById(R.id.go_to_profile_button);
        final Button closeButton = (Button)view.findViewById(R.id.close_button);
        ProfileButtonClickListener profileButtonClickListener = new ProfileButtonClickListener(this, dialog);
        // The profile button appears only when it was requested and a nonzero profile id is known;
        // one listener serves both buttons and tells them apart by view id.
        if(showProfileButton && profileId != 0) {
            goToProfileButton.setOnClickListener(profileButtonClickListener);
            goToProfileButton.setVisibility(View.VISIBLE);
        }
        else
            goToProfileButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(profileButtonClickListener);
        dialog.setContentView(view);
        // Sizes the window only after layout has measured the image, since the sizes are not known
        // before the dialog is drawn.
        image.getViewTreeObserver().addOnPreDrawListener(new ProfileSizeListener(this, image, closeButton, dialog));
        dialog.show();
    }

    @Override
    protected void onPreExecute() {
        AccountUtils.showProgressDialog(context);
    }

    private Bitmap loadProfileImage(){
        Bitmap bitmap = null;
        try {
            // Any exception during the load is printed and yields null, which onPostExecute turns
            // into the placeholder image.
            bitmap = ImageLoader.with(context).load(photoUrl).placeholder(R.drawable.ic_contact_picture_2).error(R.drawable.card_shadow_nothing).get();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

}
