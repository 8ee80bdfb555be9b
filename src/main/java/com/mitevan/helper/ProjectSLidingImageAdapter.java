/*
 * Supplies the pages of an image pager, one frame per position holding a remote image loaded with
 * Picasso, and a placeholder page for positions past the end of the image list. On API 11 and
 * later, once an image loads, addTagsWithoutTagObject waits for the next pre-draw, adds one empty
 * full-frame holder per tag and gives the frame a PanAndZoomListener over the image and those
 * holders; older APIs get a TouchImageView and no tag layer. The rotate methods strip non-image
 * children from pages and call addTags, which places an animated marker at each tag's percentage
 * coordinates using calculateImageViewBlanckSpaces. Tapping a marker builds a product dialog with
 * createTagDialog and shows it. setPrimaryItem stores the shown page in mCurrentView, which the
 * four-argument rotate reads, so it must have run before that call.
 */
package com.mitevan.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.com.mitevan.ir.ProductDetailActivity;
import com.mitevan.com.mitevan.ir.ProjectImageActivity;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpFrameLayout;
import com.mitevan.library.form.DpViewPager;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectTagModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.touch.TouchImageView;

import java.util.ArrayList;

public class ProjectSLidingImageAdapter extends PagerAdapter implements View.OnClickListener {
    public Context context;
    /**
     * Images by pager position; any position at or past its size gets a placeholder page instead
     * of an image.
     */
    public ArrayList<ProjectImageModel> imagesList;
    /**
     * Page count returned by getCount; it comes from the constructor, not from imagesList, so it
     * may exceed the list size.
     */
    public int viewPagerCount;
    /**
     * Replaced on every instantiateItem call, so it refers to the most recently built page, not
     * the one on screen.
     */
    public DpFrameLayout frameLayout;
    /**
     * Same object as context, kept with its concrete type so imageLoaded and removeViewsById can
     * be called on it.
     */
    public ProjectImageActivity imageActivity;
    /**
     * Replaced by each createTagDialog call; the marker click handler shows it right after
     * building it.
     */
    public Dialog tagDialog;
    public ArrayList<View> views;
    /**
     * Written by setPrimaryItem; the four-argument rotate casts it to DpFrameLayout and clears its
     * overlays.
     */
    public View mCurrentView;
    /**
     * Fixed view ids given to the holder layouts and their inner parts built by addTags and
     * addTagsWithoutTagObject.
     */
    public static final int MAIN_TAG_HOLDER_ID = 12010203;
    public static final int TAG_ID = 12010204;
    public static final int COORD_X_ID = 12010205;
    public static final int COORD_Y_ID = 12010206;
    public static final int BLANK_LAYOUT_ID = 12010207;
    public static final int MAIN_HOLDER_BLANK_ID = 12010208;
    public static final int BLANK_TOP_LAYOUT_ID = 12010209;

    /**
     * The page count is taken as given and not checked against imageList.size().
     */
    public ProjectSLidingImageAdapter(ProjectImageActivity projectImageActivity, ArrayList<ProjectImageModel> imageList, int imageListCount) {
        this.context = projectImageActivity;
        this.imagesList = imageList;
        this.viewPagerCount = imageListCount;
        imageActivity = projectImageActivity;
    }

    @Override
    public int getCount() {
        return viewPagerCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Each call builds a new page frame; the pager receives it as the key object for this
        // position.
        frameLayout = new DpFrameLayout(context);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameParams);
        frameParams.gravity = Gravity.CENTER;
        frameLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // The photoId tag lets rotate find the page for a given image by comparing frame tags;
        // placeholder pages get "0".
        if (position <= imagesList.size()-1)
            frameLayout.setTag(imagesList.get(position).photoId);
        else
            frameLayout.setTag("0");

        // Only this branch loads with a callback, and so only here are tag holders and the
        // pan-and-zoom listener set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            frameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.place_holder_nine_path));
            frameLayout.setPadding(0, 0, 0, 0);

            final ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mainParam.gravity = Gravity.TOP | Gravity.LEFT;

            imageView.setLayoutParams(mainParam);
            // Fitted and centred in the frame, where calculateImageViewBlanckSpaces places the tags.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The image view carries the same photoId tag as its frame.
            if (position <= imagesList.size()-1)
                imageView.setTag(imagesList.get(position).photoId);
            else
                imageView.setTag("0");

            // The image is the frame's first child, which rotate depends on when it reads
            // getChildAt(0).
            frameLayout.addView(imageView);

            // Past the end of the list the bare host URL is loaded over a blank placeholder, and
            // both callbacks do nothing.
            if (position >= imagesList.size()) {
                Picasso.with(context)
                        .load(HttpConfig.HTTPHost)
                        .placeholder(
                                context.getResources().getDrawable(R.drawable.place_holder_blank))
                        .into(imageView,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
            } else {

                final ProjectImageModel currentImage = imagesList.get(position);

                Picasso.with(context)
                        .load(HttpConfig.HTTPHost + currentImage.bigImage)
                        .placeholder(
                                context.getResources().getDrawable(R.drawable.place_holder_blank))
                        .into(imageView,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The frame's current size is read only once the image has
                                        // loaded, then the activity is told which photo finished.
                                        addTagsWithoutTagObject(imageView, ((View) imageView.getParent()).getWidth(),
                                                ((View) imageView.getParent()).getHeight(), currentImage);
                                        imageActivity
                                                .imageLoaded(currentImage.photoId);
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });

            }
        } else {
            // Below API 11 a zoomable TouchImageView is used with no load callback, so no tag
            // layer or touch listener is added.
            final TouchImageView imageView = new TouchImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            if (position >= imagesList.size()) {
                Picasso.with(context)
                        .load(HttpConfig.HTTPHost)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(imageView);
            } else {
                final ProjectImageModel currentImage = imagesList.get(position);
                Picasso.with(context)
                        .load(HttpConfig.HTTPHost + currentImage.bigImage)
                        .placeholder(R.drawable.place_holder).error(R.drawable.place_holder)
                        .into(imageView);
            }
            frameLayout.addView(imageView);
        }
        // Inserted at index 0 of the container; destroyItem removes the same frame.
        container.addView(frameLayout, 0);

        // Returning the frame itself is what makes isViewFromObject's identity check match page
        // and key.
        return frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Converts a tag point given in percent of the image into percent of the frame, allowing for
     * the margins FIT_CENTER leaves. Example at density 160 (dp equals px): frame 400x600, image
     * 200x200, ratios 2 and 3, ratio 2, fitted image 400x400; for coordX 25, coordY 25, x is
     * 100*100/400 = 25 plus blank 0, and y is 100*100/600 = 16.67 plus blank (200/2)*100/600 =
     * 16.67, so the result is {25, 33.33}.
     */
    public float[] calculateImageViewBlanckSpaces(int frameWidth, int frameHeight,
                                                  ImageView imageView, float coordX, float coordY) {
        // Uses whatever drawable the view holds at call time, so a drawable must be set before
        // this runs.
        float imagePxWidth = imageView.getDrawable().getIntrinsicWidth();
        float imagePxHeight = imageView.getDrawable().getIntrinsicHeight();
        float toDpWidthRatio = frameWidth
                / convertPixelsToDp(imagePxWidth, context);
        float toDpHeightRatio = frameHeight
                / convertPixelsToDp(imagePxHeight, context);
        float ratio;
        // The smaller ratio is the fit scale; on a tie both are equal, so either gives the same
        // value.
        if (toDpWidthRatio < toDpHeightRatio) {
            ratio = toDpWidthRatio;
        } else if (toDpHeightRatio < toDpWidthRatio) {
            ratio = toDpHeightRatio;
        } else {
            ratio = toDpWidthRatio;
        }
        float imageviewDpWidth = convertPixelsToDp(imagePxWidth, context) * ratio;
        float imageviewDpHeight = convertPixelsToDp(imagePxHeight, context) * ratio;
        // The tag's offset inside the fitted image, then rescaled to percent of the frame width.
        float xCoordImageSize = (coordX * imageviewDpWidth / 100);
        xCoordImageSize = xCoordImageSize * 100 / frameWidth;
        float yCoordImageSize = (coordY * imageviewDpHeight / 100);
        yCoordImageSize = yCoordImageSize * 100 / frameHeight;
        // Half the unused frame width, as a percent, is the left margin added to the tag offset.
        float xCoordBlankSize = (((frameWidth - imageviewDpWidth) / 2) * 100 / frameWidth);
        float yCoordBlankSize = (((frameHeight - imageviewDpHeight) / 2) * 100 / frameHeight);
        float[] sizes = {(xCoordImageSize + xCoordBlankSize),
                (yCoordImageSize + yCoordBlankSize)};
        return sizes;
    }

    /**
     * Runs once on the next pre-draw of imageView. For each tag it nests layouts inside a
     * frame-sized horizontal holder with weight sum 100: a column whose width weight is
     * blankSpaces[0], split into a top blank part weighted blankSpaces[1] and a lower part
     * weighted 100 - blankSpaces[1]. The marker sits right-aligned at the top of the lower part,
     * so its top-right corner lands on the tag point. With {25, 33.33} the column is 25% wide and
     * the marker starts 33.33% down.
     */
    public void addTags(final ImageView imageView, final int width, final int height,
                        final ProjectImageModel currentImage, final FrameLayout frame) {
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the layer is built only once per addTags
                // call.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                // With no image model, nothing is added and no touch listener is set.
                if (currentImage == null)
                    return true;
                // Local list that starts with the image; each holder is appended only after its
                // first layout, so this happens after the touch listener has already been handed
                // the list.
                final ArrayList<View> views = new ArrayList<View>();
                views.add(imageView);
                for (int s = 0; s < currentImage.tags.size(); s++) {

                    final LinearLayout mainTagLayout = new LinearLayout(context);
                    FrameLayout.LayoutParams mainTagParams = new FrameLayout.LayoutParams(
                            width, height);
                    mainTagLayout.setLayoutParams(mainTagParams);
                    mainTagLayout.setOrientation(LinearLayout.HORIZONTAL);
                    mainTagLayout.setGravity(Gravity.TOP | Gravity.LEFT);
                    // Weight sum 100 lets the blankSpaces percentages be used directly as child
                    // weights.
                    mainTagLayout.setWeightSum(100);
                    mainTagLayout.setId(MAIN_TAG_HOLDER_ID);
                    // Float.parseFloat throws on a non-numeric coordinate and on null, which would
                    // end this pass part-way.
                    float coordX = Float.parseFloat(currentImage.tags.get(s).coordX);
                    float coordY = Float.parseFloat(currentImage.tags.get(s).coordY);
                    float[] blankSpaces = calculateImageViewBlanckSpaces(width, height,
                            imageView, coordX, coordY);

                    ImageView imgTag = new ImageView(context);
                    LinearLayout.LayoutParams imgTagParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    imgTagParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    imgTag.setLayoutParams(imgTagParams);
                    imgTag.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.anim_tag));
                    // This "tag_img" tag is what the rotate methods test for when they remove
                    // markers.
                    imgTag.setTag("tag_img");
                    imgTag.setPadding(6, 6, 0, 6);
                    imgTag.setId(TAG_ID);

                    // The cast requires anim_tag to be an AnimationDrawable; the animation starts
                    // as soon as the marker is built.
                    AnimationDrawable frameAnimation = (AnimationDrawable) imgTag
                            .getDrawable();
                    frameAnimation.setCallback(imgTag);
                    frameAnimation.setVisible(true, true);
                    frameAnimation.start();

                    // Copy of the loop index that the click listener captures.
                    final int finalI = s;
                    imgTag.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A new dialog is built on every click, then shown.
                            createTagDialog(currentImage.tags.get(finalI));
                            tagDialog.show();
                        }
                    });

                        // Column width is blankSpaces[0] percent of the holder, giving the
                        // marker's horizontal position.
                        LinearLayout coordXLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams coordXParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT, blankSpaces[0]);
                        coordXLayout.setLayoutParams(coordXParams);
                        coordXLayout.setOrientation(LinearLayout.VERTICAL);
                        coordXLayout.setWeightSum(100);
                        coordXLayout.setId(COORD_X_ID);

                        // The lower part's height weight is the remaining 100 - blankSpaces[1]
                        // percent below the blank top.
                        LinearLayout coordYLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams coordYParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0, 100 - blankSpaces[1]);
                        coordYParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                        coordYLayout.setLayoutParams(coordYParams);
                        coordYLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        coordYLayout.setId(COORD_Y_ID);

                        // The blank top part's height weight is blankSpaces[1], which pushes the
                        // lower part down to the tag's y.
                        LinearLayout blankTopLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams blankTopParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0, blankSpaces[1]);
                        blankTopParams.gravity = Gravity.TOP | Gravity.RIGHT;

                        blankTopLayout.setLayoutParams(blankTopParams);
                        blankTopLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

                        coordYLayout.setId(BLANK_LAYOUT_ID);

                        coordYLayout.addView(imgTag);
                        coordXLayout.addView(blankTopLayout);
                        coordXLayout.addView(coordYLayout);
                        mainTagLayout.addView(coordXLayout);
                        // Holders go into the frame passed in, which rotate sets to the page whose
                        // tag matched the image.
                        frame.addView(mainTagLayout);

                    // Removes itself after the first layout, using the API-specific method name,
                    // then records the holder for pan and zoom.
                    mainTagLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("NewApi")
                                @SuppressWarnings("deprecation")
                                @Override
                                public void onGlobalLayout() {
                                    if (Build.VERSION.SDK_INT
                                            >= Build.VERSION_CODES.JELLY_BEAN) {
                                        mainTagLayout.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                    } else {
                                        mainTagLayout.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                    }
                                    views.add(mainTagLayout);
                                }
                            });
                }
                // The touch listener gets the image's own parent frame plus the shared list of
                // image and holders.
                frame.setOnTouchListener(new PanAndZoomListener(
                        (DpFrameLayout) imageView.getParent(), views, 1, context));

                return true;
            }
        });
    }

    /**
     * Same deferred pass as addTags, but for each tag it adds only an empty full-frame holder,
     * with no marker. Holders go into the page that holds imageView.
     */
    public void addTagsWithoutTagObject(final ImageView imageView, final int width,
                                        final int height, final ProjectImageModel currentImage) {
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (currentImage == null)
                    return true;
                final ArrayList<View> views = new ArrayList<View>();
                views.add(imageView);

                for (int s = 0; s < currentImage.tags.size(); s++) {

                    // Holder sized to the frame's width and height as measured when the image
                    // finished loading.
                    final LinearLayout mainTagLayout = new LinearLayout(context);
                    FrameLayout.LayoutParams mainTagParams = new FrameLayout.LayoutParams(
                            width, height);
                    mainTagLayout.setLayoutParams(mainTagParams);
                    mainTagLayout.setOrientation(LinearLayout.HORIZONTAL);
                    mainTagLayout.setGravity(Gravity.TOP | Gravity.LEFT);
                    mainTagLayout.setWeightSum(100);
                    mainTagLayout.setId(MAIN_HOLDER_BLANK_ID);

                    float coordX = Float.parseFloat(currentImage.tags.get(s).coordX);
                    float coordY = Float.parseFloat(currentImage.tags.get(s).coordY);
                    float[] blankSpaces = calculateImageViewBlanckSpaces(width, height,
                            imageView, coordX, coordY);

                    ((DpFrameLayout) imageView.getParent()).addView(mainTagLayout);
                    // Recorded into the list after first layout, in the same way as addTags.
                    mainTagLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("NewApi")
                                @SuppressWarnings("deprecation")
                                @Override
                                public void onGlobalLayout() {
                                    if (Build.VERSION.SDK_INT
                                            >= Build.VERSION_CODES.JELLY_BEAN) {
                                        mainTagLayout.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                    } else {
                                        mainTagLayout.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                    }
                                    views.add(mainTagLayout);
                                }
                            });
                }
                ((DpFrameLayout) imageView.getParent()).setOnTouchListener(new PanAndZoomListener(
                        (DpFrameLayout) imageView.getParent(), views, 1, context));

                return true;
            }
        });
    }

    /**
     * Clears the tag layer and rebuilds markers for currentImage on the page whose tag equals its
     * photoId. It removes non-image or "tag_img" children from the shown page, then from every
     * pager page, asks the activity to remove its views by id, and calls addTags on the matching
     * page's first child. Does nothing below API 11.
     */
    public void rotate(final int width, final int height,
                       final ProjectImageModel currentImage, final DpViewPager viewPager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Walks children backwards so removeViewAt does not shift indices still to be visited.
            for (int r = ((DpFrameLayout) mCurrentView).getChildCount() - 1; r >= 0; r--) {
                if (!(((DpFrameLayout) mCurrentView).getChildAt(r) instanceof ImageView)
                        || ((DpFrameLayout) mCurrentView).getChildAt(r)
                        .getTag().toString().equals("tag_img"))
                    ((DpFrameLayout) mCurrentView).removeViewAt(r);
            }
            for (int j = 0; j < viewPager.getChildCount(); j++) {
                for (int t = ((DpFrameLayout) viewPager.getChildAt(j)).getChildCount() - 1; t >= 0; t--) {
                    if (!(((DpFrameLayout) viewPager.getChildAt(j)).getChildAt(t) instanceof ImageView)
                            || (((DpFrameLayout) viewPager.getChildAt(j)).getChildAt(t)).toString()
                            .equals("tag_img"))
                        ((DpFrameLayout) viewPager.getChildAt(j)).removeViewAt(t);
                }
            }
            for (int j = 0; j < viewPager.getChildCount(); j++) {
                if (viewPager.getChildAt(j).getTag().equals("tag_img"))
                    viewPager.removeViewAt(j);
            }

            // Done after local removal and before new markers are added, so the activity's removal
            // cannot touch the new layer.
            imageActivity.removeViewsById();
            for (int i = 0; i < viewPager.getChildCount(); i++) {

                // Frame tags are photoIds set in instantiateItem; placeholder pages carry "0".
                if (((DpFrameLayout) viewPager.getChildAt(i)).getTag().toString()
                        .equals(currentImage.photoId)) {

                    DpFrameLayout pageLayout = (DpFrameLayout) viewPager.getChildAt(i);
                    // The image was added first in instantiateItem, so it is child 0 once the
                    // other children are removed.
                    ImageView imageView = (ImageView) pageLayout.getChildAt(0);
                    addTags(imageView, width, height, currentImage, pageLayout);
                }
            }
        }
    }

    /**
     * Same clearing steps as the other rotate, but clears the given frame instead of mCurrentView
     * and adds the markers straight into it.
     */
    public void rotate(final int width, final int height,
                       final ProjectImageModel currentImage, final DpViewPager viewPager,
                       final FrameLayout frame) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (int r = frame.getChildCount() - 1; r >= 0; r--) {
                if (!(frame.getChildAt(r) instanceof ImageView)
                        || frame.getChildAt(r).getTag().toString().equals("tag_img"))
                    frame.removeViewAt(r);
            }
            for (int j = 0; j < viewPager.getChildCount(); j++) {
                for (int t = ((DpFrameLayout) viewPager.getChildAt(j)).getChildCount() - 1; t >= 0; t--) {
                    if (!(((DpFrameLayout) viewPager.getChildAt(j)).getChildAt(t) instanceof ImageView)
                            || (((DpFrameLayout) viewPager.getChildAt(j)).getChildAt(t)).toString()
                            .equals("tag_img"))
                        ((DpFrameLayout) viewPager.getChildAt(j)).removeViewAt(t);
                }
            }
            for (int j = 0; j < viewPager.getChildCount(); j++) {
                if (viewPager.getChildAt(j).getTag().equals("tag_img"))
                    viewPager.removeViewAt(j);
            }
            imageActivity.removeViewsById();
            // Expects the frame's image at index 0, as instantiateItem adds it.
            final ImageView imageView = (ImageView) frame.getChildAt(0);
            addTags(imageView, width, height, currentImage, frame);
        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager is showing; the four-argument rotate depends on this.
        mCurrentView = (View) object;
    }

    /**
     * Divides pixels by densityDpi/160; at 480 dpi the factor is 3, so 300 px gives 100 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;

    }

    /**
     * Builds the tag dialog into tagDialog without showing it; the product title and the product
     * image both open ProductDetailActivity with the tag's productId.
     */
    public void createTagDialog(final ProjectTagModel tagObject) {

        tagDialog = new Dialog(context);

        // The no-title feature has to be requested before setContentView, as Android requires.
        tagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tagDialog.setContentView(R.layout.dialog_photo_tag);

        DPTextView txtTagTitle = (DPTextView) tagDialog
                .findViewById(R.id.txt_tag_product_title);
        txtTagTitle.setText(tagObject.productName);
        txtTagTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // context is the ProjectImageActivity passed to the constructor, so the activity
                // is started from an activity context.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productId", tagObject.productId);
                context.startActivity(intent);
            }
        });

        DPTextView txtTagDesc = (DPTextView) tagDialog.findViewById(R.id.txt_tag_product_desc);
        txtTagDesc.setText(tagObject.text);

        ImageView imgTagImage = (ImageView) tagDialog.findViewById(R.id.img_tag_product);

        // Product image is loaded from the host plus the tag's image path, with the placeholder
        // shown while loading and on error.
        Picasso.with(context)
                .load(HttpConfig.HTTPHost
                        + tagObject.productImage)
                .placeholder(R.drawable.place_holder).error(R.drawable.place_holder)
                .into(imgTagImage);
        imgTagImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productId", tagObject.productId);
                context.startActivity(intent);
            }
        });

    }

}
