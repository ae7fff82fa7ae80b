/*
 * Turns an already inflated article item view into a holder of typed child references. bind is the
 * only factory. It walks a fixed list of resource ids, casts each found view to the type its field
 * declares, and passes them all to the constructor. The first id that cannot be found stops the
 * walk and becomes a NullPointerException naming that resource, so a partly built holder is never
 * returned. The root must be a LinearLayout, and it fills both rootView and layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the constructor. The class has no inflate or getRoot, so
 * callers inflate the item themselves and pass its root to bind.
 */
public final class ArticleItemBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView articleContent;

    @NonNull
    public final ImageView articleImage;

    @NonNull
    public final RelativeLayout articleLayout;

    @NonNull
    public final TextView articleTitle;

    @NonNull
    public final ImageButton imageButtonComment;

    @NonNull
    public final ImageButton imageButtonLike;

    @NonNull
    public final ImageView imageViewPhotoCount;

    @NonNull
    public final ImageView imageViewSportType;

    @NonNull
    public final ImageView ivMap;

    /**
     * This is not a looked-up child. bind fills it by casting the root, so it is the same object
     * as rootView.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final RelativeLayout layoutMap;

    @NonNull
    public final LinearLayout relativeSportType;

    @NonNull
    public final TextView textViewContext;

    @NonNull
    public final TextView textViewLikeInfo;

    @NonNull
    public final TextView textViewPhotoCount;

    /**
     * Stores each argument as given. The NonNull marks are annotations and check nothing at run
     * time, so a direct caller can still pass null.
     */
    public ArticleItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView articleContent, @NonNull ImageView articleImage,
            @NonNull RelativeLayout articleLayout, @NonNull TextView articleTitle,
            @NonNull ImageButton imageButtonComment, @NonNull ImageButton imageButtonLike,
            @NonNull ImageView imageViewPhotoCount, @NonNull ImageView imageViewSportType,
            @NonNull ImageView ivMap, @NonNull LinearLayout layout,
            @NonNull RelativeLayout layoutMap, @NonNull LinearLayout relativeSportType,
            @NonNull TextView textViewContext, @NonNull TextView textViewLikeInfo,
            @NonNull TextView textViewPhotoCount) {
        this.rootView = rootView;
        this.articleContent = articleContent;
        this.articleImage = articleImage;
        this.articleLayout = articleLayout;
        this.articleTitle = articleTitle;
        this.imageButtonComment = imageButtonComment;
        this.imageButtonLike = imageButtonLike;
        this.imageViewPhotoCount = imageViewPhotoCount;
        this.imageViewSportType = imageViewSportType;
        this.ivMap = ivMap;
        this.layout = layout;
        this.layoutMap = layoutMap;
        this.relativeSportType = relativeSportType;
        this.textViewContext = textViewContext;
        this.textViewLikeInfo = textViewLikeInfo;
        this.textViewPhotoCount = textViewPhotoCount;
    }

    /**
     * Looks up views in a fixed order, setting id before each lookup. Example: if article_title is
     * absent, article_content, article_image and article_layout are found first, id then becomes
     * R.id.article_title, the remaining lookups are skipped, and the exception names
     * article_title. A view that exists but has a different class fails with ClassCastException
     * instead.
     */
    @NonNull
    public static ArticleItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below. The block itself
        // always ends in a return, so the code after it runs only on a break.
        missingId: {
            id = R.id.article_content;
            TextView articleContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (articleContent == null) {
                break missingId;
            }

            id = R.id.article_image;
            ImageView articleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (articleImage == null) {
                break missingId;
            }

            id = R.id.article_layout;
            RelativeLayout articleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (articleLayout == null) {
                break missingId;
            }

            id = R.id.article_title;
            TextView articleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (articleTitle == null) {
                break missingId;
            }

            id = R.id.imageButton_comment;
            ImageButton imageButtonComment = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButtonComment == null) {
                break missingId;
            }

            id = R.id.imageButton_like;
            ImageButton imageButtonLike = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButtonLike == null) {
                break missingId;
            }

            id = R.id.imageView_photo_count;
            ImageView imageViewPhotoCount = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewPhotoCount == null) {
                break missingId;
            }

            id = R.id.imageView_sport_type;
            ImageView imageViewSportType = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewSportType == null) {
                break missingId;
            }

            id = R.id.iv_map;
            ImageView ivMap = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMap == null) {
                break missingId;
            }

            // This step leaves id unchanged and cannot break out. A root that is not a
            // LinearLayout fails here with ClassCastException.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.layout_map;
            RelativeLayout layoutMap = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutMap == null) {
                break missingId;
            }

            id = R.id.relative_sportType;
            LinearLayout relativeSportType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeSportType == null) {
                break missingId;
            }

            id = R.id.textView_context;
            TextView textViewContext = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewContext == null) {
                break missingId;
            }

            id = R.id.textView_like_info;
            TextView textViewLikeInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewLikeInfo == null) {
                break missingId;
            }

            id = R.id.textView_photo_count;
            TextView textViewPhotoCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewPhotoCount == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, so rootView and layout get the same
            // LinearLayout.
            return new ArticleItemBinding((LinearLayout) rootView, articleContent, articleImage,
                    articleLayout, articleTitle, imageButtonComment, imageButtonLike,
                    imageViewPhotoCount, imageViewSportType, ivMap, layout, layoutMap,
                    relativeSportType, textViewContext, textViewLikeInfo, textViewPhotoCount);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
