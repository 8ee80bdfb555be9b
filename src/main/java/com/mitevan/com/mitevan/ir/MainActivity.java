/*
 * Builds the home screen from three server calls made one after another. onCreate requests
 * products, and each response handled by getResponseFromServer fills its list, adds up to five
 * views to its section and requests the next set: products, then projects, then ideas. The lists,
 * projectsImagesList and the shared intent field are read later by click handlers on the created
 * tiles. One touch listener feeding a GestureDetector is attached to the containers and rows, so
 * swipe gestures are seen across the page. The back key first closes the menu or the search field,
 * and it takes two presses to end the process.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpButton;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.IdeaModel;
import com.mitevan.model.ProductModel;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends HasMenuBaseActivity implements View.OnClickListener
{
    public LinearLayout lyMainParent;
    public LinearLayout lyWidth;
    public LinearLayout layProductsSectionHolder;
    public LinearLayout layProjectsSectionHolder;
    public LinearLayout layIdeaSectionHolder;
    public LinearLayout layScrlProducts;
    public LinearLayout layScrlProjects;
    public LinearLayout layScrlIdeas;
    public RelativeLayout layDetect ;
    public RelativeLayout layMain;
    public ScrollView scroll;

    public DpButton btnProductMore;
    public DpButton btnProjectMore;
    public DpButton btnIdeaMore;

    /**
     * Reused by every tile click handler; each handler assigns a new Intent here just before
     * starting its screen.
     */
    public Intent intent;

    private GestureDetector gestureDetector;
    /**
     * Created in onCreate before any request is sent, so it is already set when addIdeasToView
     * attaches it to idea rows.
     */
    View.OnTouchListener gestureListener;

    /**
     * Each list is replaced, not appended to, when its response arrives; the tile click handlers
     * index into them with the tile's position.
     */
    public ArrayList<ProductModel> productsList = new ArrayList<ProductModel>();
    public ArrayList<ProjectModel> projectsList = new ArrayList<ProjectModel> ();
    public ArrayList<IdeaModel> ideasList = new ArrayList<IdeaModel> ();
    /**
     * Parallel to projectsList: entry i holds the image data of project i, and the whole list is
     * passed to the image screen.
     */
    public ArrayList<ProjectImageModel> projectsImagesList = new ArrayList<ProjectImageModel>() ;

    public JSONObject jObject;

    /**
     * Request parameters sent with every call; nothing in this class adds entries, so each request
     * goes out with an empty map.
     */
    public HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Back presses counted by onKeyDown; reset to zero in onResume.
     */
    public int backPressedCount = 0;
    /**
     * Total photo count read from the projects response and passed to the image screen as
     * all_items_count.
     */
    public int projectsCount;

    /**
     * Sets up the screen, shows the menu on first launch, wires listeners and starts the request
     * chain with the products call; the request is sent last, after all views and listeners the
     * response handler will use are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setupActionBarAndSlidingMenu(this);

        // The firstrun flag defaults to true, so the overlay and menu are shown on the very first
        // launch and the flag is then stored as false; commit writes it synchronously.
        SharedPreferences prefs = getSharedPreferences("LISTPREFERENCE", Context.MODE_PRIVATE);
        boolean firstrun = prefs.getBoolean("firstrun", true);

        if (firstrun)
         {
             lyOverlay.setVisibility(View.VISIBLE);
             lyMenu.setVisibility(View.VISIBLE);
             prefs.edit().putBoolean("firstrun", false).commit();
         }

        // A caller can start this screen with an EXIT extra to end the app; the process is killed
        // before any view is wired or request sent.
        Bundle b = getIntent().getExtras();

        if(b != null && b.containsKey("EXIT"))
        {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            getParent().finish();
        }

        // Tapping the search icon swaps it for the text field, focuses it and opens the keyboard;
        // hideSearchView reverses this.
        imgSearch.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                laySearchedValueHolder.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.requestFocus();
                searchView.performClick();

                showKeyboard(searchView);
            }
        });

        btnProductMore = (DpButton) findViewById(R.id.btn_products_more);
        btnProjectMore = (DpButton) findViewById(R.id.btn_projects_more);
        btnIdeaMore = (DpButton) findViewById(R.id.btn_idea_more);

        layScrlProducts = (LinearLayout) findViewById(R.id.lay_hscrl_products);
        layScrlProjects = (LinearLayout) findViewById(R.id.lay_hscrl_projects);
        layScrlIdeas= (LinearLayout) findViewById(R.id.lay_ideas_holder);

        layProductsSectionHolder = (LinearLayout) findViewById(R.id.lay_product_section_holder);
        layProjectsSectionHolder = (LinearLayout) findViewById(R.id.lay_prject_section_holder);
        layIdeaSectionHolder = (LinearLayout) findViewById(R.id.lay_idea_section_holder);

        lyMainParent= (LinearLayout) findViewById(R.id.lay_main_parent);
        lyWidth= (LinearLayout) findViewById(R.id.lay_width_calc);

        layMain = (RelativeLayout) findViewById(R.id.lay_main);
        layDetect = (RelativeLayout) findViewById(R.id.lay_detect);
        scroll = (ScrollView)findViewById(R.id.scrol_holder);

        // The detector uses the base class's gesture handler; onTouch returns its result, so when
        // it does not consume an event the view still receives it and its click listener can fire.
        gestureDetector = new GestureDetector(this,new HasMenuBaseActivity.MyGestureDetector());
        gestureListener  = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        };

        layMain.setOnTouchListener((gestureListener));
        layProductsSectionHolder.setOnTouchListener((gestureListener));
        layProductsSectionHolder.setOnClickListener(this);

        layIdeaSectionHolder.setOnTouchListener((gestureListener));
        layIdeaSectionHolder.setOnClickListener(this);

        layProjectsSectionHolder.setOnTouchListener((gestureListener));
        layProjectsSectionHolder.setOnClickListener(this);

        layScrlProducts.setOnTouchListener((gestureListener));
        layScrlProducts.setOnClickListener(this);

        layScrlProjects.setOnTouchListener((gestureListener));
        layScrlProjects.setOnClickListener(this);
        layScrlIdeas.setOnTouchListener((gestureListener));
        layScrlIdeas.setOnClickListener(this);

        lyOverlay.setOnTouchListener((gestureListener));
        lyMenu.setOnTouchListener((gestureListener));
        lyBlank.setOnTouchListener((gestureListener));

        layDetect.setOnTouchListener((gestureListener));
        layDetect.setOnClickListener(this);

        scroll.setOnTouchListener((gestureListener));
        scroll.setOnClickListener(this);

        // Each More button opens the full list screen; FLAG_ACTIVITY_REORDER_TO_FRONT brings an
        // existing instance of that screen forward instead of stacking a new one.
        btnIdeaMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this ,IdeasActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        btnProductMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this,ProductsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        btnProjectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this ,ProjectsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

            }
        });

        // The same asset font is applied to all three More buttons.
        Typeface font = Typeface.createFromAsset(getAssets(), "WebYekan.ttf");
        btnProductMore.setTypeface(font);
        btnProjectMore.setTypeface(font);
        btnIdeaMore.setTypeface(font);

        sendReq(HttpConfig.Product);
    }

    /**
     * Dispatches a response by searching its serialized text for products, photoes or ideabooks.
     * The checks are independent, so text containing more than one of these words runs more than
     * one branch. Each branch parses its array into models and fills its section; the products and
     * projects branches also request the next set, and ideas end the chain. A JSONException at any
     * point shows the server-problem toast and skips the rest, so later sections are not
     * requested.
     */
    @Override
    public void getResponseFromServer(String string)
    {
        try
        {
            jObject = null;

            jObject = new JSONObject (string);

            if(jObject.toString().contains("products"))
            {
                JSONArray jArrProducts = jObject.getJSONArray("products");
                Product product = new Product();
                productsList = product.getListFromJson(jArrProducts);

                addProductsToView();

                sendReq(HttpConfig.Project);
            }

            if(jObject.toString().contains("photoes"))
            {
                JSONArray jArrProjects = jObject.getJSONArray("photoes");
                Project project = new Project();
                projectsList = project.getListFromJson(jArrProjects);
                // Runs before the project tiles can be tapped, since their click handlers pass
                // projectsImagesList and look up entries by index.
                fillProjectsImagesList(projectsList);
                addProjectsToView();
                // photo_count is read as a string and parsed into projectsCount, which project
                // tile clicks pass on as all_items_count.
                projectsCount = Integer.parseInt(jObject.getString("photo_count"));

                sendReq(HttpConfig.Idea);
            }

            if(jObject.toString().contains("ideabooks"))
            {
                JSONArray jArrIdeas= jObject.getJSONArray("ideabooks");
                Idea idea = new Idea();
                ideasList= idea.getListFromJson(jArrIdeas);

                addIdeasToView();
            }

        }
        catch (JSONException e)
        {
            serverProblemToast();
            e.printStackTrace();
        }
    }

    /**
     * Builds five tiles, or one for each item of a shorter productsList.
     */
    public void addProductsToView()
    {
        for (int  i = 0; i <5 && i < productsList.size(); i++)
        {
            View product = getLayoutInflater().inflate(R.layout.main_activity_image, null);
            Display display = getWindowManager().getDefaultDisplay();
            // Each square tile takes half the content width minus 20, and with 10 of margin on
            // each side two tiles fill the width. For example, a 1080-wide display with 20 padding
            // on each side gives (1040 / 2) - 20 = 500; adding 20 of margin gives 520, and twice
            // 520 is 1040. The division is on ints, so Math.round already receives a whole number.
            int width = Math.round(((getDisplaySize(display).x - lyWidth.getPaddingLeft() - lyWidth.getPaddingRight())/2) -20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(10, 0, 10, 0);
            product.setLayoutParams(params);

            DpImageView imgProduct = (DpImageView) product.findViewById(R.id.image);
            // The image URL is the server host followed by the product's image path; the
            // placeholder shows while loading and on error.
            Picasso.with(this).load(HttpConfig.HTTPHost + productsList.get(i).image).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(imgProduct);

            final int finalI = i;
            imgProduct.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    intent = new Intent (MainActivity.this,ProductDetailActivity.class);
                    intent.putExtra("productId",productsList.get(finalI).id);
                    startActivity(intent);
                }
            });
           // Tiles are appended to what the container already holds, so calling this again adds
           // further tiles rather than replacing them.
           layScrlProducts.addView(product);
        }

        // The section is made visible once filled, even if the list was empty and no tile was
        // added.
        layProductsSectionHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Builds project tiles with the same size rules as products, loading each from its imagedest
     * path. A tap opens the image pager on the full projectsImagesList at the tapped index, with
     * page 1 and the total photo count. It therefore relies on fillProjectsImagesList having run
     * for the same projectsList.
     */
    public void addProjectsToView()
    {
        // Like products, at most five projects.
        for (int  i = 0; i <5 && i < projectsList.size(); i++)
        {
            View project = getLayoutInflater().inflate(R.layout.main_activity_image, null);
            Display display = getWindowManager().getDefaultDisplay();
            int width = Math.round(((getDisplaySize(display).x - lyWidth.getPaddingLeft() - lyWidth.getPaddingRight())/2) -20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(10, 0, 10, 0);
            project.setLayoutParams(params);

            DpImageView imgProject = (DpImageView) project.findViewById(R.id.image);

            Picasso.with(this).load(HttpConfig.HTTPHost + projectsList.get(i).imagedest).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(imgProject);

            final int finalI = i;
            imgProject.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    intent = new Intent (MainActivity.this,ProjectImageActivity.class);
                    intent.putExtra("images_list", projectsImagesList);
                    intent.putExtra("position", finalI);
                    intent.putExtra("all_items_count",projectsCount);
                    intent.putExtra("current_page","1");
                    intent.putExtra("call_from","projects_activity");

                    Log.d(TagConfig.TAG,"before item id"+projectsImagesList.get(finalI).photoId);
                    startActivity(intent);
                }
            });

            layScrlProjects.addView(project);
        }

        layProjectsSectionHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one row per idea, up to five, each showing title, description, comment count, username
     * and date. Each row uses the idea's first image, or the placeholder when it has none. Tapping
     * a row opens the idea detail screen with the idea's id, user avatar, comment count and date.
     */
    public void addIdeasToView()
    {
        // Also at most five rows.
        for (int  i = 0; i <5 && i < ideasList.size(); i++)
        {
            View idea = getLayoutInflater().inflate(R.layout.ideas_list_items_in_main, null);

            DpImageView imgIdea = (DpImageView) idea.findViewById(R.id.img_idea_list_image);
            DPTextView txtIdeaCommentNo = (DPTextView) idea.findViewById(R.id.txt_idea_list_comments_count);
            DPTextView txtIdeaDate = (DPTextView) idea.findViewById(R.id.txt_idea_list_date);
            DPTextView txtIdeaDescription = (DPTextView) idea.findViewById(R.id.txt_idea_list_desc);
            DPTextView txtIdeaTitle = (DPTextView) idea.findViewById(R.id.txt_idea_list_title);
            DPTextView txtIdeaUsername = (DPTextView) idea.findViewById(R.id.txt_idea_list_username);

            imgIdea.setOnTouchListener((gestureListener));
            txtIdeaCommentNo.setOnTouchListener((gestureListener));
            txtIdeaDate.setOnTouchListener((gestureListener));
            txtIdeaDescription.setOnTouchListener((gestureListener));
            txtIdeaTitle.setOnTouchListener((gestureListener));
            txtIdeaUsername.setOnTouchListener((gestureListener));


            txtIdeaTitle.setText(ideasList.get(i).name.toString());
            txtIdeaDate.setText("| " + ideasList.get(i).date.toString());
            txtIdeaDescription.setText(ideasList.get(i).description.toString());
            // The username is wrapped in a font tag and rendered by Html.fromHtml below. On large
            // and extra-large screens the date is appended to the same line and the separate date
            // view is hidden, while on smaller screens the date view keeps showing it.
            String usernameAndDate = "<font color='#000000'>" + ideasList.get(i).username + " </font>";

            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                usernameAndDate += "<font color='#949597'>" + "| " + ideasList.get(i).date + "</font>";
                txtIdeaDate.setVisibility(View.GONE);
            }

            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                usernameAndDate += "<font color='#949597'>" + "| " + ideasList.get(i).date + "</font>";
                txtIdeaDate.setVisibility(View.GONE);
            }


            txtIdeaUsername.setText(Html.fromHtml(usernameAndDate));

            txtIdeaCommentNo.setText(ideasList.get(i).commentsNo.toString());

            if(ideasList.get(i).images.size() == 0)
            {
                imgIdea.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
            }
            else
            {
                Picasso.with(this).load(HttpConfig.HTTPHost + ideasList.get(i).images.get(0)).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(imgIdea);
            }

            final int finalI = i;
            idea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    intent = new Intent (MainActivity.this,IdeaDetailActivity.class);
                    intent.putExtra("id",ideasList.get(finalI).id);
                    intent.putExtra("user_avatar", ideasList.get(finalI).userAvatar);
                    intent.putExtra("comments_no",ideasList.get(finalI).commentsNo);
                    intent.putExtra("date",ideasList.get(finalI).date);
                    startActivity(intent);
                }
            });

            idea.setOnTouchListener((gestureListener));

            layScrlIdeas.addView(idea);

            // A 2-pixel gray divider follows each row except the one at the list's last index. The
            // check uses the full list size rather than the five-row cap, so when more than five
            // ideas arrive a divider also follows the fifth row.
            if (i != ideasList.size() - 1)
            {
                LinearLayout layLine = new LinearLayout(this);

                layLine.setLayoutParams(new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, 2));

                layLine.setBackgroundColor(getResources().getColor(R.color.light_gray));

                layScrlIdeas.addView(layLine);

                layLine.setOnTouchListener((gestureListener));
            }
        }
        layIdeaSectionHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a request only when a network is available; otherwise nothing is sent and no response
     * arrives, so the later sections of the chain are not loaded either.
     */
    public void sendReq(String address)
    {
        if(isNetworkAvailable(this))
        {
            sendRequestToServer(this,address,map);
        }
    }

    /**
     * Display.getSize does not exist on older platform versions, where calling it throws
     * NoSuchMethodError; the fallback reads the deprecated getWidth and getHeight instead.
     */
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Resizes tiles already in the product and project rows with the same formula used when they
     * were built, using the display width after the change, so two tiles still span the content
     * width after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(layScrlProducts.getChildCount() >0)
            for(int i =0;i<layScrlProducts.getChildCount();i++)
            {
                View product =layScrlProducts.getChildAt(i);
                Display display = getWindowManager().getDefaultDisplay();
                int width = Math.round(((getDisplaySize(display).x - lyWidth.getPaddingLeft() - lyWidth.getPaddingRight())/2) -20);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(10, 0, 10, 0);
                product.setLayoutParams(params);
            }

        if(layScrlProjects.getChildCount() >0)
            for(int i =0;i<layScrlProjects.getChildCount();i++)
            {
                View project = layScrlProjects.getChildAt(i);
                Display display = getWindowManager().getDefaultDisplay();
                int width = Math.round(((getDisplaySize(display).x - lyWidth.getPaddingLeft() - lyWidth.getPaddingRight())/2) -20);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(10, 0, 10, 0);
                project.setLayoutParams(params);
            }
    }

    /**
     * Back handling goes in order: close the open menu overlay, else hide the search field, else
     * count the press. The first counted press shows a toast, and the second kills the process.
     * Other keys, and every path except the exit, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
       {
            if(lyOverlay.getVisibility()== View.VISIBLE)
            {
                goneMenu(lyOverlay);
            }

            else if (searchView.getVisibility()==View.VISIBLE)
            {
                hideSearchView();
            }

            else
            {
                backPressedCount ++;
                if(backPressedCount > 1)
                {
                    if(keyCode==KeyEvent.KEYCODE_BACK)
                    {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        getParent().finish();
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);

                }

                else
                {

                Toast.makeText(MainActivity.this, getResources().getString(R.string.press_back_once_again_to_exit), Toast.LENGTH_LONG).show();

                }
           }
       }

        return false;
    }

    /**
     * Rebuilds projectsImagesList from scratch, copying the big image, thumbnail path, photo id
     * and tags from each project in the same order, so index i of both lists refers to the same
     * project. An empty input leaves an empty list.
     */
    public void fillProjectsImagesList (ArrayList<ProjectModel> projects)
    {
        projectsImagesList = new ArrayList<ProjectImageModel>();

        for (int i=0; i<projects.size(); i++)
        {
            ProjectImageModel imageObj = new ProjectImageModel();

            imageObj.bigImage = projects.get(i).bigImagedest;
            imageObj.imgdest = projects.get(i).imagedest;
            imageObj.photoId = projects.get(i).photoId;
            imageObj.tags = projects.get(i).tags;

            Log.d(TagConfig.TAG,"photo id"+imageObj.photoId);

            projectsImagesList.add(imageObj);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting here means a press counted before leaving this screen does not carry over;
        // after returning, two presses are again needed to exit.
        backPressedCount = 0;
    }

    /**
     * Clears the typed text as well as hiding the field, so reopening search starts empty.
     */
    @Override
    public void hideSearchView()
    {
        searchView.setText("");
        searchView.setVisibility(View.GONE);
        imgSearch.setVisibility(View.VISIBLE);
    }
}
