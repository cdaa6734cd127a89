/*
 * Gives typed access to the media route row layout. inflate builds
 * R.layout.view_content_media_route and passes the root to bind, which resolves ten child views by
 * id in a fixed order and stores them, with the root, in one holder of final fields. The lookups
 * stop at the first id not found, and that id's resource name goes into the NullPointerException
 * thrown. The root must be a ConstraintLayout, because bind casts it for both root and
 * contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final MediaRouteButton routeButton;

  @NonNull
  public final AppCompatImageView startImage;

  @NonNull
  public final AppCompatImageView endImage;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final AppCompatTextView bottomText;

  private MediaRouteBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull Space spacer,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView captionText,
      @NonNull MediaRouteButton routeButton, @NonNull AppCompatImageView startImage,
      @NonNull AppCompatImageView endImage, @NonNull ConstraintLayout contentLayout,
      @NonNull Space bottomSpace, @NonNull AppCompatTextView bottomText) {
    this.root = root;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.spacer = spacer;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.routeButton = routeButton;
    this.startImage = startImage;
    this.endImage = endImage;
    this.contentLayout = contentLayout;
    this.bottomSpace = bottomSpace;
    this.bottomText = bottomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MediaRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and does not attach. addView follows
    // only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_content_media_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaRouteBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break from any step leaves id naming the view that was
    // missing. Views after the failing one are never looked up.
    missingId: {
      id = R.id.file_05_img;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.content_file_05_title_txt;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_file_05_space;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.content_file_05_subtitle_txt;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.content_file_05_caption_txt;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // findChildViewById is generic, so the type of the variable it is assigned to sets the cast.
      // A view of another class under this id fails here with ClassCastException rather than the
      // missing-view error.
      id = R.id.content_file_05_route_btn;
      MediaRouteButton routeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      id = R.id.file_05_img_start;
      AppCompatImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.file_05_img_end;
      AppCompatImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      // contentLayout is not looked up; it is the root itself, so contentLayout and getRoot()
      // return the same object. The cast runs before the last two lookups, so a root of the wrong
      // type fails here even if those ids exist.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.file_05_space_bottom_start;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.file_05_txt_bottom_start;
      AppCompatTextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      return new MediaRouteBinding((ConstraintLayout) rootView, iconImage, titleText, spacer,
          subtitleText, captionText, routeButton, startImage, endImage, contentLayout, bottomSpace,
          bottomText);
    }
    // This line is reached only through a break, never after the return above. getResourceName
    // turns the numeric id held in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
