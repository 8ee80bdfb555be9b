/*
 * Gives screens a shared action bar, a sliding side menu and an inline search field that opens
 * SearchResultActivity, all built in code. setupActionBarAndSlidingMenu must run first. It puts
 * the bar at the top of the lay_main_parent LinearLayout of the given activity, lays a full-screen
 * overlay holding the menu over its lay_main RelativeLayout, and fills the view fields the other
 * methods read. showSearchView, hideSearchView and setupSearchBar move the search controls between
 * three states. The menu opens on a logo tap or leftward fling; goneMenu closes it from the blank
 * half, the back key or a rightward fling.
 */
package com.mitevan.com.mitevan.ir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.library.form.DPEditText;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;

import java.util.HashMap;

public class HasMenuBaseActivity extends BaseActivity implements OnClickListener {

    /**
     * These view fields stay null until setupActionBarAndSlidingMenu assigns them, so the search
     * methods, onKeyDown and the gesture listener all need that method to have run first.
     */
    public LinearLayout lyOverlay = null;
    public LinearLayout lyBlank = null;
    public LinearLayout lyMenu = null;
    public LinearLayout laySearchedValueHolder = null;
    public LinearLayout lyExit = null;
    public DPEditText searchView = null;
    public ImageView imgSearch = null;
    public ImageView imgLogo = null;
    public ImageView imgRefreshSearch = null;
    public DPTextView txtSearchedValue = null;
    public int pid;
    /**
     * Holds the close animation most recently loaded by goneMenu, so the lyBlank click guard can
     * check whether it has finished; it is null until the menu has been closed once.
     */
    Animation slide;

    /**
     * Minimum horizontal distance, in pixels, between the start and end of a fling for it to count
     * as a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 150;
    private static final int SWIPE_MAX_OFF_PATH = 50;
    /**
     * Minimum horizontal fling speed; GestureDetector reports velocities in pixels per second.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar and menu are not in activity_base itself; setupActionBarAndSlidingMenu looks up
        // lay_main_parent and lay_main in whichever activity is passed to it.
        setContentView(R.layout.activity_base);

    }

    @Override
    public void setupActionBarAndSlidingMenu(final Activity activity) {
        // lyActionbar is an inherited field, replaced with a new bar each time setup runs.
        lyActionbar = new LinearLayout(HasMenuBaseActivity.this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lyActionbar.setLayoutParams(params);
        // Each half of the bar has weight 1 against this sum of 2 and a width of 0, so the halves
        // split the width equally. With a 1080 px bar and 5 px padding on each side, each half
        // gets 535 px.
        lyActionbar.setWeightSum(2);

        lyActionbar.setPadding(5, 5, 5, 5);
        lyActionbar.setBackgroundColor(getResources().getColor(R.color.actionbar_gray));

        // Cast to LinearLayout, so lay_main_parent must be one in the given activity; the bar is
        // added to it at the end of the bar setup.
        LinearLayout lyMainParent = (LinearLayout) activity.findViewById(R.id.lay_main_parent);

        LinearLayout lyLeftItemsHolder = new LinearLayout(HasMenuBaseActivity.this);
        LayoutParams leftItemsHolderParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        leftItemsHolderParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lyLeftItemsHolder.setLayoutParams(leftItemsHolderParams);
        lyLeftItemsHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        LinearLayout lyRightItemsHolder = new LinearLayout(HasMenuBaseActivity.this);
        LayoutParams rightItemsHolderParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        rightItemsHolderParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyRightItemsHolder.setLayoutParams(rightItemsHolderParams);
        lyRightItemsHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        imgLogo = new ImageView(HasMenuBaseActivity.this);
        LayoutParams imgLogoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .MATCH_PARENT);
        imgLogoParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        imgLogo.setLayoutParams(imgLogoParams);
        imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_bg_logo));


        // This row shows the last search value with a separator and refresh icon; it stays hidden
        // until setupSearchBar gives it a value.
        laySearchedValueHolder = new LinearLayout(HasMenuBaseActivity.this);
        laySearchedValueHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        LayoutParams laySearchedValueHolderParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        laySearchedValueHolderParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        laySearchedValueHolder.setLayoutParams(laySearchedValueHolderParams);
        laySearchedValueHolder.setOrientation(LinearLayout.HORIZONTAL);
        laySearchedValueHolder.setPadding(3, 3, 3, 3);
        laySearchedValueHolder.setVisibility(View.GONE);

        imgRefreshSearch = new ImageView(HasMenuBaseActivity.this);
        imgRefreshSearch.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_refresh_search_icon));
        imgRefreshSearch.setPadding(10, 0, 3, 0);
        txtSearchedValue = new DPTextView(HasMenuBaseActivity.this);
        txtSearchedValue.setTextColor(getResources().getColor(R.color.mitevan_violet));
        txtSearchedValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Tapping the shown search value reopens the field prefilled with that value, so the user
        // can edit the last search.
        txtSearchedValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HasMenuBaseActivity.this.showSearchView();
            }
        });

        // Stacks the inherited count title above the count value, right-aligned, in the right half
        // of the bar.
        LinearLayout lyCountHolder = new LinearLayout(HasMenuBaseActivity.this);
        lyCountHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        LayoutParams lyCountHolderParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lyCountHolderParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyCountHolder.setOrientation(LinearLayout.VERTICAL);
        lyCountHolder.setPadding(20, 10, 20, 10);

        // Only styling is set on the two count fields here; their text is not set in this method.
        txtCountTitle = new DPTextView(HasMenuBaseActivity.this);
        txtCountTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtCountTitle.setLayoutParams(params);
        txtCountTitle.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtCountTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_header_title));
        txtCountValue = new DPTextView(HasMenuBaseActivity.this);
        txtCountValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtCountValue.setLayoutParams(params);
        txtCountValue.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtCountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_header_title));

        ImageView imgSeparator = new ImageView(HasMenuBaseActivity.this);
        imgSeparator.setPadding(6, 0, 10, 0);
        imgSeparator.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_separator));

        imgSearch = new ImageView(HasMenuBaseActivity.this);
        LayoutParams imgSearchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .MATCH_PARENT);
        imgLogoParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        imgSearch.setLayoutParams(imgSearchParams);
        imgSearch.setPadding(15, 5, 10, 5);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_search_icon));
        // The search icon and the field swap places: showSearchView hides this icon and shows the
        // field.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HasMenuBaseActivity.this.showSearchView();

            }
        });

        // Starts hidden; it only becomes visible through showSearchView and is hidden again by
        // hideSearchView or setupSearchBar.
        searchView = new DPEditText(HasMenuBaseActivity.this);
        LayoutParams searchViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imgLogoParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        searchViewParams.setMargins(15, 0, 0, 0);
        searchView.setLayoutParams(searchViewParams);
        searchView.setPadding(5, 0, 5, 0);
        // The touch listener below reads these two icons back by index: 0 for the left search icon
        // and 2 for the right close icon. Changing either slot breaks the tap test.
        searchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.actionbar_search_icon, 0, R.drawable.filter_close_icon, 0);
        searchView.setMaxWidth(200);
        searchView.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_view_bg));
        searchView.setPadding(3, 0, 3, 5);
        searchView.setVisibility(View.GONE);
        searchView.setTextColor(getResources().getColor(R.color.mitevan_violet));
        searchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // IME_ACTION_SEARCH gives the keyboard a search key and sends that action id to the
        // editor action listener below.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Together with the plain text input type, this keeps the field to a single line, so Enter
        // does not add a line break before the search action fires.
        searchView.setMaxLines(1);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        // The same 6 px gap is added to the left-icon hit test below, so a tap in the gap between
        // the icon and the text still starts the search.
        searchView.setCompoundDrawablePadding(6);
        // Right drawable clears the text or closes the field; left drawable starts the search
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-up event is tested, so a tap acts once, after the press ends.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the right-hand icon (index 2 of
                    // getCompoundDrawables, set above) when its raw X lies within that icon's
                    // width of the field's right edge.
                    if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[2]
                            .getBounds().width())) {
                        // One right-icon tap on a filled field clears it; a second tap on the
                        // now-empty field closes it. Typing "sofa" and tapping twice therefore
                        // clears, then hides.
                        if (searchView.getText().length() > 0) {
                            searchView.setText("");
                            return true;
                        } else {
                            HasMenuBaseActivity.this.hideSearchView();
                            return true;
                        }
                    } else if (event.getRawX() <= (searchView.getLeft() + searchView.getCompoundDrawables()[0].getBounds().width() + 6)) {
                        // A search needs at least two characters after trimming, so "a" or " a "
                        // shows the hint toast instead of opening results. The keyboard's search
                        // action applies the same rule.
                        if (searchView.getText().toString().trim().length() > 1) {
                            Intent search = new Intent(HasMenuBaseActivity.this, SearchResultActivity.class);
                            search.putExtra("search_value", searchView.getText().toString().trim());
                            startActivity(search);
                            return true;
                        } else {
                            Toast.makeText(HasMenuBaseActivity.this, getResources().getString
                                    (R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                            return true;
                        }
                    }
                }
                // Touches elsewhere, and the down and move events, are not consumed, so the
                // EditText still places the cursor and takes focus as usual.
                return false;
            }
        });

        searchView.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Starts false so that editor actions other than search, such as a plain Enter,
                // are left to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchView.getText().toString().trim().length() > 1) {
                        Intent search = new Intent(HasMenuBaseActivity.this, SearchResultActivity.class);
                        search.putExtra("search_value", searchView.getText().toString().trim());
                        startActivity(search);
                        handled = true;
                    } else {
                        Toast.makeText(HasMenuBaseActivity.this, getResources().getString
                                (R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                        handled = true;
                    }
                }
                return handled;
            }
        });


        // The views are assembled from the innermost holders outward. The left half holds the
        // field, the icon and the last-value row; only the field, or the icon with the row, shows
        // at one time.
        lyCountHolder.addView(txtCountTitle);
        lyCountHolder.addView(txtCountValue);

        laySearchedValueHolder.addView(imgSeparator);
        laySearchedValueHolder.addView(txtSearchedValue);
        laySearchedValueHolder.addView(imgRefreshSearch);

        lyRightItemsHolder.addView(lyCountHolder);
        lyRightItemsHolder.addView(imgLogo);

        lyLeftItemsHolder.addView(searchView);
        lyLeftItemsHolder.addView(imgSearch);
        lyLeftItemsHolder.addView(laySearchedValueHolder);

        lyActionbar.addView(lyLeftItemsHolder);
        lyActionbar.addView(lyRightItemsHolder);


        // Index 0 puts the bar above any content already in lay_main_parent.
        lyMainParent.addView(lyActionbar, 0);

        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lyOverlay is only assigned further down, but this listener runs on a tap after
                // setup has returned, so lyOverlay is set by then.
                if (lyOverlay.getVisibility() == View.VISIBLE) {
                    goneMenu(lyOverlay);
                } else {

                    lyOverlay.setBackgroundColor(getResources().getColor(R.color.transparent));
                    lyOverlay.setVisibility(View.VISIBLE);
                    // goneMenu leaves lyOverlay transparent, so the dim background is restored each time
                    // the menu opens.
                    lyOverlay.setBackgroundColor(getResources().getColor(R.color.black_transparent));

                    // This local animation shadows the field, so the lyBlank click guard only
                    // ever sees the close animation stored by goneMenu.
                    Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ltr_anim);
                    lyMenu.setVisibility(View.VISIBLE);
                    lyMenu.startAnimation(slide);
                }
            }
        });


        // lay_main must be a RelativeLayout in the given activity's content view. The overlay is
        // added to it last, once the menu is built, so it draws over the screen content.
        RelativeLayout item = (RelativeLayout) activity.findViewById(R.id.lay_main);
        // The overlay fills lay_main and starts hidden. Its weight sum of 2 splits it into the
        // blank half and the menu half, each with weight 1.
        lyOverlay = new LinearLayout(activity);
        LayoutParams lyparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lyparams.gravity = Gravity.RIGHT;
        lyOverlay.setLayoutParams(lyparams);
        lyOverlay.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        lyOverlay.setGravity(Gravity.RIGHT);
        lyOverlay.setWeightSum(2);
        lyOverlay.setVisibility(View.GONE);

        lyMenu = new LinearLayout(activity);
        // Width 0 with weight 1 gives the menu half the overlay's width, sized by weight rather
        // than by its contents.
        LayoutParams lyMenuParams = new LayoutParams(0, LayoutParams.FILL_PARENT);
        lyMenuParams.gravity = Gravity.RIGHT;
        lyMenuParams.weight = 1;
        lyMenu.setLayoutParams(lyMenuParams);
        lyMenu.setBackgroundColor(getResources().getColor(R.color.white));
        lyMenu.setGravity(Gravity.RIGHT);
        lyMenu.setPadding(20, 20, 20, 20);
        lyMenu.setOrientation(LinearLayout.VERTICAL);

        // Has no background of its own, so the overlay's dim colour shows through; its click
        // listener below closes the menu.
        lyBlank = new LinearLayout(activity);
        LayoutParams lyBlankParams = new LayoutParams(0, LayoutParams.FILL_PARENT);
        lyBlankParams.gravity = Gravity.LEFT;
        lyBlankParams.weight = 1;
        lyBlank.setLayoutParams(lyBlankParams);
        lyBlank.setGravity(Gravity.RIGHT);
        lyBlank.setOrientation(LinearLayout.VERTICAL);

        // Each menu row below follows the same pattern: a white, right-aligned horizontal row with
        // its label text first and its icon second.
        LinearLayout lyHome = new LinearLayout(activity);
        LayoutParams lyHomeParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyHomeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyHome.setLayoutParams(lyHomeParams);
        lyHome.setBackgroundColor(getResources().getColor(R.color.white));
        lyHome.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyHome.setPadding(0, 10, 0, 10);

        DPTextView txtHome = new DPTextView(activity);
        txtHome.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtHome.setText(getResources().getString(R.string.home));
        txtHome.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtHome.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtHome.setPadding(0, 0, 15, 0);

        DpImageView imgHome = new DpImageView(activity);
        imgHome.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_home));
        lyHome.addView(txtHome);
        lyHome.addView(imgHome);

        LinearLayout lyPhotoes = new LinearLayout(activity);
        LayoutParams lyPhotoesParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyPhotoesParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyPhotoes.setLayoutParams(lyPhotoesParams);
        lyPhotoes.setBackgroundColor(getResources().getColor(R.color.white));
        lyPhotoes.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyPhotoes.setPadding(0, 10, 0, 10);

        DPTextView txtPhoto = new DPTextView(activity);
        txtPhoto.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtPhoto.setText(getResources().getString(R.string.photos));
        txtPhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtPhoto.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtPhoto.setPadding(0, 0, 15, 0);

        DpImageView imgPhoto = new DpImageView(activity);
        imgPhoto.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_photos));
        lyPhotoes.addView(txtPhoto);
        lyPhotoes.addView(imgPhoto);


        LinearLayout lyProduct = new LinearLayout(activity);
        LayoutParams lyProductParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyProductParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyProduct.setLayoutParams(lyProductParams);
        lyProduct.setBackgroundColor(getResources().getColor(R.color.white));
        lyProduct.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyProduct.setPadding(0, 15, 0, 15);

        DPTextView txtProduct = new DPTextView(activity);
        txtProduct.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtProduct.setText(getResources().getString(R.string.products));
        txtProduct.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtProduct.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtProduct.setPadding(0, 0, 15, 0);

        DpImageView imgProduct = new DpImageView(activity);
        imgProduct.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_products));
        lyProduct.addView(txtProduct);
        lyProduct.addView(imgProduct);


        LinearLayout lyProfessionals = new LinearLayout(activity);
        LayoutParams lyProfessionalsParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyProfessionalsParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyProfessionals.setLayoutParams(lyProfessionalsParams);
        lyProfessionals.setBackgroundColor(getResources().getColor(R.color.white));

        lyProfessionals.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyProfessionals.setPadding(0, 15, 0, 15);

        DPTextView txtProfessionals = new DPTextView(activity);
        txtProfessionals.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtProfessionals.setText(getResources().getString(R.string.professionals));
        txtProfessionals.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtProfessionals.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtProfessionals.setPadding(0, 0, 15, 0);

        DpImageView imgProfessionals = new DpImageView(activity);
        imgProfessionals.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_professionals));
        lyProfessionals.addView(txtProfessionals);
        lyProfessionals.addView(imgProfessionals);


        LinearLayout lyIdeas = new LinearLayout(activity);
        LayoutParams lyIdeasParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyIdeasParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyIdeas.setLayoutParams(lyIdeasParams);
        lyIdeas.setBackgroundColor(getResources().getColor(R.color.white));

        lyIdeas.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyIdeas.setPadding(0, 15, 0, 15);

        DPTextView txtIdeas = new DPTextView(activity);
        txtIdeas.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtIdeas.setText(getResources().getString(R.string.ideass));
        txtIdeas.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtIdeas.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtIdeas.setPadding(0, 0, 15, 0);

        DpImageView imgIdeas = new DpImageView(activity);
        imgIdeas.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_idea_book));
        lyIdeas.addView(txtIdeas);
        lyIdeas.addView(imgIdeas);

        LinearLayout lyAdvice = new LinearLayout(activity);
        LayoutParams lyAdviceParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyAdviceParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyAdvice.setLayoutParams(lyAdviceParams);
        lyAdvice.setBackgroundColor(getResources().getColor(R.color.white));

        lyAdvice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyAdvice.setPadding(0, 15, 0, 15);

        DPTextView txtAdvice = new DPTextView(activity);
        txtAdvice.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtAdvice.setText(getResources().getString(R.string.advice));
        txtAdvice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtAdvice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtAdvice.setPadding(0, 0, 15, 0);

        DpImageView imgAdvice = new DpImageView(activity);
        imgAdvice.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_advice));
        lyAdvice.addView(txtAdvice);
        lyAdvice.addView(imgAdvice);


        lyExit = new LinearLayout(activity);
        LayoutParams lyExitParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lyExitParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lyExit.setLayoutParams(lyExitParams);
        lyExit.setBackgroundColor(getResources().getColor(R.color.white));
        lyExit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lyExit.setPadding(0, 15, 0, 15);

        DPTextView txtExit = new DPTextView(activity);
        txtExit.setTextColor(getResources().getColor(R.color.font_gray_color));
        txtExit.setText(getResources().getString(R.string.exit));
        txtExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.slide_menu_items_font));
        txtExit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtExit.setPadding(0, 0, 15, 0);

        DpImageView imgExit = new DpImageView(activity);
        imgExit.setImageDrawable(getResources().getDrawable(R.drawable.slide_menu_exit));
        lyExit.addView(txtExit);
        lyExit.addView(imgExit);


        // Rows appear top to bottom in the order they are added.
        lyMenu.addView(lyHome);
        lyMenu.addView(lyPhotoes);
        lyMenu.addView(lyProduct);
        lyMenu.addView(lyProfessionals);
        lyMenu.addView(lyIdeas);
        lyMenu.addView(lyAdvice);
        lyMenu.addView(lyExit);


        // Adding the blank half before the menu places the menu on the right, where the
        // right-aligned rows and the lyOverlay gravity expect it.
        lyOverlay.addView(lyBlank);
        lyOverlay.addView(lyMenu);
        // Added as the last child of the RelativeLayout, so the overlay draws over the screen's
        // other content.
        item.addView(lyOverlay);

        lyBlank.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Before the first close, slide is null, so a tap closes the menu at once; after
                // that, a tap during a running close animation is ignored.
                if (slide == null || slide.hasEnded()) {
                    goneMenu(lyOverlay);
                }
            }
        });

        lyHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation rows hide the overlay at once, with no close animation, and leave its
                // dim background in place.
                lyOverlay.setVisibility(View.GONE);
                // The entry for the screen already shown opens nothing.
                if (activity.getClass().equals(MainActivity.class)) {

                } else {
                    Intent openMainActivity = new Intent(activity, MainActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the target activity in this
                    // task to the front instead of starting another on top.
                    openMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(openMainActivity);
                }
            }
        });

        lyProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lyOverlay.setVisibility(View.GONE);
                if (activity.getClass().equals(ProductsActivity.class)) {

                } else {
                    Intent openProductsActivity = new Intent(activity, ProductsActivity.class);
                    openProductsActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(openProductsActivity);
                }
            }
        });

        // The Photos row opens ProjectsActivity.
        lyPhotoes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lyOverlay.setVisibility(View.GONE);
                if (activity.getClass().equals(ProjectsActivity.class)) {

                } else {
                    Intent openProjectsActivity = new Intent(activity, ProjectsActivity.class);
                    openProjectsActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(openProjectsActivity);
                }
            }
        });

        lyAdvice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lyOverlay.setVisibility(View.GONE);

                if (activity.getClass().equals(AdviceActivity.class)) {

                } else {
                    Intent openAdviceActivity = new Intent(activity, AdviceActivity.class);
                    openAdviceActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(openAdviceActivity);
                }
            }
        });

        lyIdeas.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lyOverlay.setVisibility(View.GONE);
                if (activity.getClass().equals(IdeasActivity.class)) {

                } else {
                    Intent openIdeasActivity = new Intent(activity, IdeasActivity.class);
                    openIdeasActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(openIdeasActivity);
                }
            }
        });
        lyProfessionals.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lyOverlay.setVisibility(View.GONE);
                if (activity.getClass().equals(ProfessionalsActivity.class)) {

                } else {
                    Intent openProfessionalsActivity = new Intent(activity, ProfessionalsActivity.class);
                    openProfessionalsActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(openProfessionalsActivity);
                }
            }
        });

        lyExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The background is cleared as in goneMenu, then the overlay is hidden without
                // animation before leaving.
                lyOverlay.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyOverlay.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task and
                // delivers this intent to it, carrying EXIT as a boolean extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });

        // This empty listener makes the menu panel clickable, so taps on its blank space are
        // consumed there instead of passing through the overlay to the views beneath it.
        lyMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Hides the overlay, clears its dim background and plays the rtl_anim close animation on it.
     * Callers pass the overlay lyOverlay.
     */
    public void goneMenu(LinearLayout lyOverlay) {
        // The overlay is hidden before the animation starts, and the menu half keeps its
        // visibility, so reopening only has to make the overlay visible again.
        lyOverlay.setVisibility(View.GONE);
        // Kept in the field rather than a local, so the lyBlank guard can ask whether this close
        // animation has ended.
        slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rtl_anim);
        // The dim colour is removed here, so each open path sets it again before showing the
        // overlay.
        lyOverlay.setBackgroundColor(getResources().getColor(R.color.transparent));
        lyOverlay.startAnimation(slide);

    }


    /**
     * Turns horizontal flings into menu open and close. It only acts once it is passed to a
     * GestureDetector whose touch events it receives.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A leftward fling opens the menu. For a start at x 600 and an end at x 400 with
                // an X velocity of -800: 600 - 400 = 200 > 150 and |-800| = 800 > 100, so it
                // opens. This branch does not check whether the menu is already open, so it
                // replays the slide-in.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    lyOverlay.setBackgroundColor(getResources().getColor(R.color.transparent));
                    lyOverlay.setVisibility(View.VISIBLE);
                    lyOverlay.setBackgroundColor(getResources().getColor(R.color.black_transparent));
                    Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ltr_anim);
                    lyMenu.setVisibility(View.VISIBLE);
                    lyMenu.startAnimation(slide);
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (lyOverlay.getVisibility() == View.VISIBLE) {
                        goneMenu(lyOverlay);
                    }
                }

            } catch (Exception e) {
            }
            // Reached after a close, after a fling too short or slow to act on, or after any
            // exception, which the empty catch swallows, so only an open reports the fling as
            // handled.
            return false;
        }

    }

    /**
     * The activity registers itself as an OnClickListener type, and this implementation ignores
     * every click passed to it.
     */
    @Override
    public void onClick(View v) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open menu is closed by Back with its animation, instead of leaving the screen.
            // This reads lyOverlay, so setup must have run before Back is pressed.
            if (lyOverlay.getVisibility() == View.VISIBLE) {
                goneMenu(lyOverlay);

            } else {
                // With the menu closed, Back finishes this activity directly.
                finish();
            }
        }
        // Back is handled here; other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the input method to show the keyboard for the given field. SHOW_IMPLICIT makes this a
     * soft request that the system may decline.
     */
    public void showKeyboard(DPEditText txt) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the field, discards any text typed in it and brings the search icon back.
     */
    public void hideSearchView() {
        searchView.setText("");
        searchView.setVisibility(View.GONE);
        imgSearch.setVisibility(View.VISIBLE);
        // The last-search row comes back only if a previous search value is set, so after an empty
        // session just the icon shows.
        if (txtSearchedValue.getText().toString().length() > 0) {
            laySearchedValueHolder.setVisibility(View.VISIBLE);
        } else {
            laySearchedValueHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the field in place of the icon and the last-search row, prefilled with the last search
     * value, for example "sofa" after setupSearchBar ran with that value.
     */
    public void showSearchView() {
        laySearchedValueHolder.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        searchView.setText(txtSearchedValue.getText().toString());
        // Focus comes first because the keyboard request applies to the focused view; the click in
        // between goes through the field's normal click handling.
        searchView.requestFocus();
        searchView.performClick();
        showKeyboard(searchView);
    }

    /**
     * Records a completed search: the field is closed but keeps the text, the last-search row
     * shows the value, and the value goes into the given map under "search". The same map is
     * changed in place and returned, and any earlier "search" entry is replaced.
     */
    public HashMap<String, String> setupSearchBar(HashMap<String, String> map, String searchValue) {
        searchView.setText(searchValue);
        imgSearch.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        laySearchedValueHolder.setVisibility(View.VISIBLE);
        txtSearchedValue.setText(searchValue);
        map.put("search", searchValue);
        return map;

    }
}
