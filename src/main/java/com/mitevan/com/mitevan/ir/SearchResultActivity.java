/*
 * Shows the results of a text search across five kinds of content: products, project photos,
 * ideas, professionals and advice. onCreate binds the views, reads the term from the
 * "search_value" extra and calls search, which posts the term to the server. getResponseFromServer
 * then parses the JSON reply. For each section key it finds, it clears that section's row and adds
 * up to three thumbnail cards, or a not-found label when the list is empty. The term and the
 * parsed lists are kept in fields, and click listeners read those fields only when tapped, so a
 * later search on the same screen changes what earlier-built cards open. Each "more" button and
 * each thumbnail starts another activity, carrying the term or the chosen item's identifiers as
 * extras.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpButton;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.AdviceModel;
import com.mitevan.model.IdeaModel;
import com.mitevan.model.ProductModel;
import com.mitevan.model.ProfessionalModel;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends HasMenuBaseActivity implements View.OnClickListener {

    /**
     * Whole-section containers; only the product one has its visibility changed in this class, and
     * only when products are found.
     */
    public LinearLayout layProductSectionHolder, layProjectSectionHolder, layIdeaSectionHolder, layProfessionalsSectionHolder, layAdviceSectionHolder;
    /**
     * Rows that receive the thumbnail cards. Each row is emptied with removeAllViews before a new
     * reply fills it, so repeated searches do not stack cards.
     */
    public LinearLayout layProductImagesHolder, layProjectImagesHolder, layIdeaImagesHolder, layProfessionalsImagesHolder, layAdviceImagesHolder;
    public LinearLayout layPageHolder;
    public RelativeLayout layMain;
    public Context context;
    /**
     * searchValue is the trimmed term sent to the server and forwarded to every "more" screen.
     * imageCount holds the number of project cards shown, as text capped at "3", and is parsed
     * back to an int when a project card is tapped.
     */
    public String searchValue, imageCount;
    public Bundle bundle;
    /**
     * Shared by every click handler below; each handler assigns a fresh Intent here just before
     * starting it.
     */
    public Intent intent;
    /**
     * Request parameters for the latest search, rebuilt on each call to search.
     */
    public HashMap<String, String> map;
    public ArrayList<ProductModel> productResultList;
    public ArrayList<ProjectModel> projectResultList;
    public ArrayList<IdeaModel> ideaResultList;
    public ArrayList<ProfessionalModel> professionalsResultList;
    public ArrayList<AdviceModel> adviceResultList;
    /**
     * Project results copied into ProjectImageModel objects, so the whole list can be handed to
     * the image viewer in one extra.
     */
    public ArrayList<ProjectImageModel> projectResultImageList;
    /**
     * The most recently parsed reply; replaced each time a response arrives.
     */
    public JSONObject jObject;
    public ImageView loading;


    public DpButton btnMoreProducts, btnMoreProjects, btnMoreIdeas, btnMoreProfessionals, btnMoreAdvices;
    /**
     * Reset to zero whenever the activity resumes.
     */
    public int backPressedCount = 0;
    private GestureDetector gestureDetector;
    /**
     * Routes touches on the main layout to the gesture detector, which is built around the base
     * activity's MyGestureDetector.
     */
    public View.OnTouchListener gestureListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setupActionBarAndSlidingMenu(SearchResultActivity.this);
        // The logo gets a different drawable and closes this screen when tapped, so it acts as a
        // way back.
        imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_bg_logo_with_back));
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        context = SearchResultActivity.this;

        layProductSectionHolder = (LinearLayout) findViewById(R.id.lay_product_section_holder);
        layProjectSectionHolder = (LinearLayout) findViewById(R.id.lay_project_section_holder);
        layIdeaSectionHolder = (LinearLayout) findViewById(R.id.lay_idea_section_holder);
        layProfessionalsSectionHolder = (LinearLayout) findViewById(R.id.lay_professional_section_holder);
        layAdviceSectionHolder = (LinearLayout) findViewById(R.id.lay_advice_section_holder);

        layProductImagesHolder = (LinearLayout) findViewById(R.id.lay_product_images_holder);
        layProjectImagesHolder = (LinearLayout) findViewById(R.id.lay_project_images_holder);
        layIdeaImagesHolder = (LinearLayout) findViewById(R.id.lay_idea_images_holder);
        layProfessionalsImagesHolder = (LinearLayout) findViewById(R.id.lay_professionals_images_holder);
        layAdviceImagesHolder = (LinearLayout) findViewById(R.id.lay_advice_images_holder);
        layPageHolder = (LinearLayout) findViewById(R.id.lay_page_holder);
        layMain = (RelativeLayout) findViewById(R.id.lay_main);
        loading = (ImageView) findViewById(R.id.progressBar);
        btnMoreProducts = (DpButton) findViewById(R.id.btn_products_more);
        btnMoreProjects = (DpButton) findViewById(R.id.btn_projects_more);
        btnMoreIdeas = (DpButton) findViewById(R.id.btn_ideas_more);
        btnMoreProfessionals = (DpButton) findViewById(R.id.btn_professionals_more);
        btnMoreAdvices = (DpButton) findViewById(R.id.btn_advices_more);

        // The term comes only from the "search_value" extra. If that extra is absent, the search
        // bar keeps its default state and searchValue is still null when search runs at the end of
        // this method.
        bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("search_value")) {
            searchValue = bundle.getString("search_value");
            setupSearchBar();
        }

        /*call search method with in editor action*/
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Terms of one character or fewer after trimming are refused with a toast. For
                    // example, "a " trims to "a", which has length 1, so no request is sent.
                    if (searchView.getText().toString().trim().length() > 1) {
                        searchValue = searchView.getText().toString().trim();
                        search();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                    }

                    // Set for every search action, including refused ones, so the keyboard action
                    // counts as consumed either way.
                    handled = true;
                }
                return handled;
            }
        });
        /*call search method with in touch*/
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Indexes into getCompoundDrawables, whose array order is left, top, right,
                // bottom.
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_RIGHT = 2;

                // Only finger-up is handled here; down and move events fall through to return
                // false, so the text field keeps its normal touch behaviour.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the right icon when its raw X is within that icon's
                    // width of the view's right edge. For example, with getRight 700 and a 48-wide
                    // icon, any X of 652 or more qualifies. The right icon clears the text, or
                    // hides the search bar when the text is already empty.
                    if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        if (searchView.getText().length() > 0) {
                            searchView.setText("");
                        } else {
                            hideSearchView();
                        }

                        return true;
                    } else if (event.getRawX() <= (searchView.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width()) + 6) {
                        if (searchView.getText().toString().trim().length() > 1) {
                            searchValue = searchView.getText().toString().trim();
                            search();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Each "more" button opens the full list for its section and passes the current term under
        // the same "search_value" key this screen reads on creation.
        btnMoreProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ProductsActivity.class);
                intent.putExtra("search_value", searchValue);
                startActivity(intent);
            }
        });
        btnMoreProjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ProjectsActivity.class);
                intent.putExtra("search_value", searchValue);
                startActivity(intent);
            }
        });
        btnMoreIdeas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, IdeasActivity.class);
                intent.putExtra("search_value", searchValue);
                startActivity(intent);
            }
        });
        btnMoreProfessionals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ProfessionalsActivity.class);
                intent.putExtra("search_value", searchValue);
                startActivity(intent);
            }
        });
        btnMoreAdvices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, AdviceActivity.class);
                intent.putExtra("search_value", searchValue);
                startActivity(intent);
            }
        });

        // Swipes on the main layout are passed to the base activity's MyGestureDetector; what each
        // gesture does is decided there.
        gestureDetector = new GestureDetector(this, new HasMenuBaseActivity.MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        layMain.setOnTouchListener(gestureListener);

        // Runs on every creation, so a recreated activity, for example after rotation, sends the
        // request again.
        search();
    }

    /**
     * Fills the sections from the server reply. Each block runs only when the serialized JSON text
     * contains its key word; it then reads that key's "childs" array, turns it into model objects
     * and shows at most the first three. A missing object or array raises JSONException, which
     * skips all later sections and the final reveal of layPageHolder, and shows the server-problem
     * toast instead.
     */
    @Override
    public void getResponseFromServer(String response) {
        // Hides the loading indicator first, so it disappears even when parsing fails.
        goneLoading(loading);
        txtSearchedValue.setText(searchValue);
        try {
            jObject = null;
            jObject = new JSONObject(response);
            // The test searches the whole serialized text, so it also passes when the word appears
            // only inside some value. In that case getJSONObject throws and the catch below
            // handles it.
            if (jObject.toString().contains("products")) {
                layProductImagesHolder.removeAllViews();
                JSONObject jProduct = jObject.getJSONObject("products");
                JSONArray jArrProducts = jProduct.getJSONArray("childs");
                Product product = new Product();
                productResultList = product.getListFromJson(jArrProducts);
                // An empty list hides the "more" button and puts a not-found label in the row
                // instead of cards.
                if (productResultList.size() == 0) {
                    btnMoreProducts.setVisibility(View.GONE);
                    layProductImagesHolder.addView(createNotFoundTextView());
                } else {
                    btnMoreProducts.setVisibility(View.VISIBLE);
                    // Unlike the other sections, the product container is set visible here, and
                    // only when there are product results.
                    layProductSectionHolder.setVisibility(View.VISIBLE);
                    // The i != 3 bound caps the row at three cards. With five results it builds
                    // cards for indexes 0, 1 and 2; with two results, only for 0 and 1.
                    for (int i = 0; i < productResultList.size() && i != 3; i++) {
                        LinearLayout holder = createHolder();
                        DpImageView img = createImageView();
                        DPTextView title = createTextView();
                        // Each image URL is HttpConfig.HTTPHost followed by the item's image path.
                        // The place-holder drawable shows while the image loads and stays if
                        // loading fails.
                        Picasso.with(context)
                                .load(HttpConfig.HTTPHost + productResultList.get(i).image)
                                .error(R.drawable.place_holder)
                                .placeholder(R.drawable.place_holder)
                                .into(img);
                        // The index is copied into a final local so the anonymous listener can
                        // capture it. The listener looks up productResultList at tap time, so it
                        // opens whatever item sits at that index in the list current then.
                        final int finalI = i;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context, ProductDetailActivity.class);
                                intent.putExtra("productId", productResultList.get(finalI).id);
                                startActivity(intent);
                            }
                        });

                        holder.addView(img);
                        holder.addView(title);
                        // createTextView fills the label with not-found text, which is replaced
                        // here by the item name.
                        title.setText(productResultList.get(i).name);
                        layProductImagesHolder.addView(holder);

                    }
                }


            }

            if (jObject.toString().contains("projectPhotoes")) {
                layProjectImagesHolder.removeAllViews();
                JSONObject jProject = jObject.getJSONObject("projectPhotoes");
                JSONArray jArrProjects = jProject.getJSONArray("childs");
                Project project = new Project();


                projectResultList = project.getListFromJson(jArrProjects);
                // Rebuilt on every reply so it holds only this search's photos, in the same order
                // as projectResultList. This keeps card positions aligned with positions in the
                // viewer.
                projectResultImageList = new ArrayList<>();

                // Copies every project result, not just the three shown, so the viewer receives
                // the full list.
                for (int i = 0; i < projectResultList.size(); i++) {
                    ProjectImageModel imageObj = new ProjectImageModel();
                    imageObj.bigImage = projectResultList.get(i).bigImagedest;
                    imageObj.imgdest = projectResultList.get(i).imagedest;
                    imageObj.photoId = projectResultList.get(i).photoId;
                    imageObj.tags = projectResultList.get(i).tags;
                    Log.d(TagConfig.TAG, "photo id" + imageObj.photoId);
                    projectResultImageList.add(imageObj);
                }
                // imageCount is the number of cards shown, min(size, 3): seven results give "3",
                // two give "2" and none gives "0".
                if (projectResultList.size() >= 3) {
                    imageCount = "3";
                } else {
                    imageCount = String.valueOf(projectResultList.size());
                }
                if (projectResultList.size() == 0) {
                    btnMoreProjects.setVisibility(View.GONE);
                    layProjectImagesHolder.addView(createNotFoundTextView());
                } else {
                    btnMoreProjects.setVisibility(View.VISIBLE);
                    for (int i = 0; i < projectResultList.size() && i != 3; i++) {
                        LinearLayout holder = createHolder();
                        DpImageView img = createImageView();
                        DPTextView title = createTextView();

                        Picasso.with(context)
                                .load(HttpConfig.HTTPHost + projectResultList.get(i).imagedest)
                                .error(R.drawable.place_holder)
                                .placeholder(R.drawable.place_holder)
                                .into(img);
                        final int finalI = i;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context, ProjectImageActivity.class);

                                // The viewer receives the full image list, the tapped index as the
                                // start position, the shown count as the total, page 1, and
                                // "search_result" as the caller tag.
                                intent.putExtra("images_list", projectResultImageList);
                                intent.putExtra("position", finalI);
                                intent.putExtra("all_items_count", Integer.parseInt(imageCount));
                                intent.putExtra("current_page", 1);
                                intent.putExtra("call_from", "search_result");
                                startActivity(intent);

                            }
                        });
                        title.setText(projectResultList.get(i).photoTitle);
                        holder.addView(img);
                        holder.addView(title);
                        layProjectImagesHolder.addView(holder);
                    }
                    // Logs the first two photo ids when at least two exist; the size check
                    // prevents an index error on shorter lists.
                    if (projectResultImageList.size() > 1) {
                        Log.d(TagConfig.TAG,"1: "+projectResultImageList.get(0).photoId
                                +"2: "+projectResultImageList.get(1).photoId);
                    }

                }
            }

            if (jObject.toString().contains("ideas")) {
                layIdeaImagesHolder.removeAllViews();
                JSONObject jIdea = jObject.getJSONObject("ideas");
                JSONArray jArrIdeas = jIdea.getJSONArray("childs");
                Idea idea = new Idea();
                ideaResultList = idea.getListFromJson(jArrIdeas);
                if (ideaResultList.size() == 0) {
                    btnMoreIdeas.setVisibility(View.GONE);
                    layIdeaImagesHolder.addView(createNotFoundTextView());
                } else {
                    btnMoreIdeas.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ideaResultList.size() && i != 3; i++) {
                        LinearLayout holder = createHolder();
                        DpImageView img = createImageView();
                        DPTextView title = createTextView();
                        Picasso.with(context)
                                .load(HttpConfig.HTTPHost + ideaResultList.get(i).images.get(0))
                                .error(R.drawable.place_holder)
                                .placeholder(R.drawable.place_holder)
                                .into(img);
                        final int finalI = i;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen receives the id plus the avatar, comment count
                                // and date already known from the search result.
                                intent = new Intent(context, IdeaDetailActivity.class);
                                intent.putExtra("id", ideaResultList.get(finalI).id);
                                intent.putExtra("user_avatar", ideaResultList.get(finalI).userAvatar);
                                intent.putExtra("comments_no", ideaResultList.get(finalI).commentsNo);
                                intent.putExtra("date", ideaResultList.get(finalI).date);
                                startActivity(intent);
                            }
                        });
                        title.setText(ideaResultList.get(i).name);
                        holder.addView(img);
                        holder.addView(title);
                        layIdeaImagesHolder.addView(holder);
                    }
                }

            }

            // Professionals sit under the "professional" key in the reply, and their cards open
            // the detail screen by username rather than by id.
            if (jObject.toString().contains("professional")) {
                layProfessionalsImagesHolder.removeAllViews();
                JSONObject jProfessionals = jObject.getJSONObject("professional");
                JSONArray jArrProfessionals = jProfessionals.getJSONArray("childs");
                Professionals professionals = new Professionals();
                professionalsResultList = professionals.getListFromJson(jArrProfessionals);

                if (professionalsResultList.size() == 0) {
                    btnMoreProfessionals.setVisibility(View.GONE);
                    layProfessionalsImagesHolder.addView(createNotFoundTextView());
                } else {
                    btnMoreProfessionals.setVisibility(View.VISIBLE);
                    for (int i = 0; i < professionalsResultList.size() && i != 3; i++) {
                        LinearLayout holder = createHolder();
                        DpImageView img = createImageView();
                        DPTextView title = createTextView();
                        Picasso.with(context)
                                .load(HttpConfig.HTTPHost + professionalsResultList.get(i).imageDest)
                                .error(R.drawable.place_holder)
                                .placeholder(R.drawable.place_holder)
                                .into(img);
                        final int finalI = i;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context, ProfessionalDetailActivity.class);
                                intent.putExtra("username", professionalsResultList.get(finalI).username);
                                startActivity(intent);
                            }
                        });
                        title.setText(professionalsResultList.get(i).professionalName);
                        holder.addView(img);
                        holder.addView(title);
                        layProfessionalsImagesHolder.addView(holder);
                    }
                }


            }

            // Advice results sit under the "comments" key; each card shows the item's comment
            // image and opens the advice detail by id.
            if (jObject.toString().contains("comments")) {
                layAdviceImagesHolder.removeAllViews();
                JSONObject jAdvice = jObject.getJSONObject("comments");
                JSONArray jArrAdvices = jAdvice.getJSONArray("childs");
                Advice adv = new Advice();
                adviceResultList = adv.getListFromJson(jArrAdvices);

                if (adviceResultList.size() == 0) {
                    btnMoreAdvices.setVisibility(View.GONE);
                    layAdviceImagesHolder.addView(createNotFoundTextView());
                } else {
                    btnMoreAdvices.setVisibility(View.VISIBLE);
                    for (int i = 0; i < adviceResultList.size() && i != 3; i++) {
                        LinearLayout holder = createHolder();
                        DpImageView img = createImageView();
                        DPTextView title = createTextView();
                        Picasso.with(context)
                                .load(HttpConfig.HTTPHost + adviceResultList.get(i).commentImage)
                                .error(R.drawable.place_holder)
                                .placeholder(R.drawable.place_holder)
                                .into(img);
                        final int finalI = i;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context, AdviceDetailActivity.class);
                                intent.putExtra("id", adviceResultList.get(finalI).id);
                                startActivity(intent);
                            }
                        });
                        title.setText(adviceResultList.get(i).title);
                        holder.addView(img);
                        holder.addView(title);
                        layAdviceImagesHolder.addView(holder);
                    }
                }

            }
            // The results area is revealed only after every present section was built without a
            // JSON error.
            layPageHolder.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            serverProblemToast();
            e.printStackTrace();
        }
    }

    /**
     * Back hides an open search bar first; pressing back again then closes the screen. The method
     * returns false for every key, including back, so no key is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView.getVisibility() == View.VISIBLE) {
                hideSearchView();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Clears backPressedCount each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        backPressedCount = 0;
    }

    /**
     * Card container with zero width and weight 1, so the cards in a row share its width equally;
     * three cards get a third each. It stacks image over title vertically, with 7-pixel side
     * margins.
     */
    public LinearLayout createHolder() {
        LinearLayout holder = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(7, 0, 7, 0);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        holder.setLayoutParams(params);
        holder.setGravity(Gravity.TOP | Gravity.CENTER);
        holder.setOrientation(LinearLayout.VERTICAL);
        return holder;
    }

    /**
     * Takes the full card width with wrap-content height, and adjusted view bounds let the height
     * follow the loaded image's aspect ratio. Starts on the place-holder image inside a violet
     * frame background.
     */
    public DpImageView createImageView() {
        DpImageView img = new DpImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        img.setLayoutParams(params);
        img.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
        img.setAdjustViewBounds(true);
        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.imageview_violet_frame));
        return img;
    }


    /**
     * Full-width centred label for a section with no results. The size comes from a dimension
     * resource already in pixels, hence COMPLEX_UNIT_PX.
     */
    public DPTextView createNotFoundTextView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 15, 0, 15);
        params.gravity = Gravity.CENTER;
        DPTextView txt = new DPTextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setText(getResources().getString(R.string.not_found));
        txt.setTextColor(getResources().getColor(R.color.mitevan_violet));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.not_found_font));
        txt.setLayoutParams(params);
        return txt;
    }

    /**
     * Card title limited to two lines with an ellipsis at the end. Its default not-found text is
     * overwritten by each of the five callers.
     */
    public DPTextView createTextView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 3, 0, 0);
        params.gravity = Gravity.CENTER;
        DPTextView txt = new DPTextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setText(getResources().getString(R.string.not_found));
        txt.setTextColor(getResources().getColor(R.color.font_gray_color));
        txt.setMaxLines(2);
        txt.setEllipsize(TextUtils.TruncateAt.END);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.founded_items_title));
        txt.setLayoutParams(params);
        txt.setPadding(5, 0, 5, 0);
        return txt;
    }

    /**
     * Sends the current searchValue as the "search" parameter to HttpConfig.Search, along with the
     * loading view. getResponseFromServer parses the reply and hides that same view. A new map is
     * built on each call, so no parameter from an earlier call carries over.
     */
    public void search() {
        map = new HashMap<>();
        map.put("search", searchValue);
        sendRequestToServer(SearchResultActivity.this, HttpConfig.Search, map, loading);
    }

    /**
     * Puts the search bar into its collapsed state for an incoming term. The text box holds the
     * term but is hidden, the search icon and the searched-value label are shown, and the refresh
     * icon is hidden.
     */
    public void setupSearchBar() {
        searchView.setText(searchValue);
        imgSearch.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        laySearchedValueHolder.setVisibility(View.VISIBLE);
        imgRefreshSearch.setVisibility(View.GONE);
        txtSearchedValue.setText(searchValue);
    }


}
