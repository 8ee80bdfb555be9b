/*
 * Shows a professional's profile page. The username from the launching intent drives a profile
 * request and a request for the first page of comments. getResponseFromServer tells each reply
 * apart by its top-level key and fills the matching section; for four of the six keys it also
 * sends the next request, so profile, followers, following, projects and ideas load one after
 * another. The shared map carries the username for all of these chained requests, and commentMap
 * carries the comment paging parameters. onScrollChanged asks for further pages of 30 comments
 * when the scroll view reaches its bottom, gated by canSendRequest. The follower and following
 * counts open a dialog of users, and picking one opens this same screen for that user.
 */
package com.mitevan.com.mitevan.ir;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.FollowListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.library.form.DpScrollView;
import com.mitevan.model.FollowUserModel;
import com.mitevan.model.ProfessionalDetailModel;
import com.mitevan.model.ProfessionalPostsModel;
import com.mitevan.model.ProfessionalsIdeaModel;
import com.mitevan.model.ProfessionalsProjectModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own DpScrollView listener so that scrolling to the bottom can load more comments.
 */
public class ProfessionalDetailActivity extends BaseActivity implements DpScrollView.ScrollViewListener,View.OnClickListener {
    public Context context;
    public ImageView progress;
    public DPTextView txtDisplayName, txtDescription,txtSpecialityServices,txtActivities,txtFollowersCount,txtFollowingCount,txtPhone,txtAddress,txtCeo,txtEstablishmentPlace;
    public DpImageView imgUserAvatar;
    public RelativeLayout layGestureDetector;
    public DpScrollView scrlPageHolder;
    public HorizontalScrollView hScrollProjects,hScrollIdeas;
    public String username;
    /**
     * Holds only the username, and is reused as the parameters of the profile, followers,
     * projects, ideas and followings requests.
     */
    public HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Comment paging parameters: cpage, cperpage fixed at 30, and username. onScrollChanged
     * rewrites cpage before each further page.
     */
    public HashMap<String, String> commentMap = new HashMap<String, String>();
    /**
     * The last parsed reply, overwritten by every response.
     */
    public JSONObject jObject;
    /**
     * Cleared before the first request and before each further comment page, and set back to true
     * at the start of every reply. A paging request therefore goes out only after some reply has
     * arrived since the last send.
     */
    public boolean canSendRequest = true;
    public boolean hasNoPost = false;
    public boolean commingSoonInserted = false;
    public ProfessionalDetailModel professional;
    public LinearLayout layCommentsHolder, layCommentHeader,layCommentHeaderAndListHolder,layProjectHeaderAndListHolder,layIdeaHeaderAndListHolder;
    public LinearLayout layProjectsHolder,layIdeasHolder;
    public Dialog followDialog;
    public FollowListAdapter followAdapter;
    public ArrayList<FollowUserModel> followersList, followingList;
    public ArrayList<ProfessionalsProjectModel> professionalProjectsList;
    public ArrayList<ProfessionalsIdeaModel> professionalIdeasList;
    /**
     * -1 means no comments reply has been parsed yet. While it holds, currentCommentCount <
     * commentCount is false and neither the zero nor the positive branch in onScrollChanged
     * applies, so nothing pages or toggles until the total is known.
     */
    public int commentCount = -1;
    /**
     * Starts at 0 and grows by the size of each comments page received, so it is the running total
     * across all pages.
     */
    public int currentCommentCount;    //which we use it for send more request
    public int currentCommentPage = 1;    //we send it on the request for comments


    /**
     * Binds the views and adds a share icon to the inherited left-items bar. Loading starts only
     * if the launching intent has extras; without them username stays null and no request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_detail);
        context = this;
        setupActionBarAndSlidingMenu(this);
        //show share button
        ImageView imgShare = new ImageView(context);
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgShare.setLayoutParams(shareParams);
        imgShare.setPadding(5, 0, 0, 0);
        imgShare.setImageDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_share));
        lyLeftItemsHolder.addView(imgShare);

        progress = (ImageView) findViewById(R.id.progressBar);
        txtDisplayName = (DPTextView) findViewById(R.id.txt_username);
        txtDescription = (DPTextView) findViewById(R.id.txt_description);
        txtSpecialityServices = (DPTextView) findViewById(R.id.txt_speciality_services);
        txtActivities = (DPTextView) findViewById(R.id.txt_activities);
        txtFollowersCount = (DPTextView) findViewById(R.id.txt_followers_count);
        txtFollowingCount = (DPTextView) findViewById(R.id.txt_following_count);
        txtPhone = (DPTextView) findViewById(R.id.txt_phone);
        txtAddress = (DPTextView) findViewById(R.id.txt_address);
        txtCeo = (DPTextView) findViewById(R.id.txt_ceo);
        txtEstablishmentPlace = (DPTextView) findViewById(R.id.txt_establishment_place);
        imgUserAvatar = (DpImageView) findViewById(R.id.img_user_avatar);
        layCommentsHolder = (LinearLayout) findViewById(R.id.lay_comments_holder);
        layCommentHeader = (LinearLayout) findViewById(R.id.lay_comments_header);
        layProjectsHolder = (LinearLayout) findViewById(R.id.ly_projects_list);
        layIdeasHolder = (LinearLayout) findViewById(R.id.ly_ideas_list);
        layGestureDetector = (RelativeLayout) findViewById(R.id.ly_up_touch_detect);
        layCommentHeaderAndListHolder = (LinearLayout) findViewById(R.id.lay_comment_header_and_list_holder);
        layProjectHeaderAndListHolder = (LinearLayout) findViewById(R.id.lay_project_header_and_list_holder);
        layIdeaHeaderAndListHolder = (LinearLayout) findViewById(R.id.lay_idea_header_and_list_hloder);
        scrlPageHolder = (DpScrollView) findViewById(R.id.scrl_page_holder);
        hScrollProjects = (HorizontalScrollView) findViewById(R.id.h_scroll_projects);
        hScrollIdeas = (HorizontalScrollView) findViewById(R.id.h_scroll_ideas);

        //we use it for inference to onScrollChanged method in class which is based on that interface
        scrlPageHolder.setScrollViewListener(this);

        // if we come from intent, so let's send request for fill the page
        Bundle b = getIntent().getExtras();
        if (b != null) {
            username = b.getString("username");
            // On a fresh instance this is always true. Clearing it also blocks scroll paging until
            // the first reply resets it.
            if (canSendRequest) {
                canSendRequest = false;
                //define request, sending it and do action on receive that
                sendRequest(username);
            }
        }
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the localized lead-in, a CRLF line break, and then the share
                // URL built from the host, the share path and /username/ plus the username.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.checkout_this_professional_from_mitevan)+"\r\n"+HttpConfig.HTTPHost + HttpConfig.ProfessionalDetailShareAddress + "/username/" + username);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share___)));
            }
        });
        txtFollowingCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count text is set in the same branch that creates followingList, so
                // non-empty text serves as the loaded signal. Before that, a long toast asks the
                // user to wait (duration 1 is Toast.LENGTH_LONG). An empty list opens no dialog.
                if (txtFollowingCount.getText().toString().length() > 0) {
                    if (followingList.size() > 0) {
                        createFollowDialog(followingList, getResources().getString(R.string.following));
                        followDialog.show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.please_wait_until_data_loaded), 1).show();
                }
            }
        });
        txtFollowersCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the following count, using the text and list filled by the
                // userfollow reply.
                if (txtFollowersCount.getText().toString().length() > 0) {
                    if (followersList.size() > 0) {
                        createFollowDialog(followersList,getResources().getString(R.string.followers));
                        followDialog.show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.please_wait_until_data_loaded), 1).show();
                }
            }
        });
        // The lists are still empty here. The scroll is repeated after each list is filled in
        // getResponseFromServer.
        hScrollProjects.fullScroll(View.FOCUS_RIGHT);
        hScrollIdeas.fullScroll(View.FOCUS_RIGHT);
    }


    /**
     * Hides the progress view, parses the reply as a JSON object and acts only on the first key
     * that matches, in the order checked. A reply that has both profile and comments is therefore
     * handled as profile. Invalid JSON, or a missing key or wrong type in a branch, lands in the
     * outer catch. The comments branch and setJsonToObject are the exceptions, since they catch
     * their own errors.
     */
    @Override
    public void getResponseFromServer(String response) {
        // Reset on every reply, whichever request it answers, so the next comment page may be
        // requested.
        canSendRequest = true;
        Log.d(TagConfig.TAG, "successful");
        try {
            goneLoading(progress);
            jObject = null;
            jObject = new JSONObject(response.trim());
            // Responses are told apart by their top-level key, so a value that mentions another
            // key's name changes nothing. The detail data arrives as a chain: each branch sends
            // the next request, so the sections fill one after another.
            if (jObject.has("profile")) {    //if response had profile in it
                // The followers request goes out before the profile is parsed, and the page is
                // made visible first. The chain therefore continues and the page shows even if
                // profile fields are missing.
                sendRequestToServer(this,HttpConfig.ProfessionalFollowers,map);
                scrlPageHolder.setVisibility(View.VISIBLE);
                setJsonToObject(jObject.getJSONObject("profile"));
            } else if (jObject.has("comments")) {
                //for first one, we save comments count
                try {
                    // The total is re-read from every comments page. Example: with comments_count
                    // 75 and pages of 30, currentCommentCount goes 30, 60, 75, and at 75
                    // onScrollChanged stops asking. If parsing fails, commentCount keeps its old
                    // value, which on the first reply is -1, so the section is hidden below.
                    commentCount = Integer.parseInt(jObject.getString("comments_count"));
                    //for get others
                    currentCommentCount += jObject.getJSONArray("comments").length();
                    Log.d(TagConfig.TAG, "array lenght: " + currentCommentCount);
                    // A new ProfessionalPostsModel is made per page and given layCommentsHolder;
                    // getComments receives only this page's array.
                    ProfessionalPostsModel commentModel = new ProfessionalPostsModel(username, "professional", this, layCommentsHolder);
                    commentModel.getComments(jObject.getJSONArray("comments"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Hides the whole comment section when the total is zero, or is still -1 after a
                // parse failure.
                if (commentCount > 0) {
                    layCommentHeader.setVisibility(View.VISIBLE);
                    layCommentHeaderAndListHolder.setVisibility(View.VISIBLE);
                } else {
                    layCommentHeaderAndListHolder.setVisibility(View.GONE);
                }
            } else if (jObject.has("userfollow")) {
                // The projects request is sent before the followers array is read. The count shown
                // is the array length, not a server total.
                sendRequestToServer(this,HttpConfig.ProfessionalProjects,map);
                JSONArray jArrayFollowers = jObject.getJSONArray("userfollow");
                // The count text is written just before followersList is created, with nothing
                // that can throw in between. The click handler relies on this.
                txtFollowersCount.setText(String.valueOf(jArrayFollowers.length()));
                followersList = new ArrayList<FollowUserModel>();
                for (int i = 0; i < jArrayFollowers.length(); i++) {
                    FollowUserModel followerObject = new FollowUserModel();
                    followerObject.displayName =jArrayFollowers.getJSONObject(i).getString("name");
                    followerObject.username = jArrayFollowers.getJSONObject(i).getString("username");
                    followerObject.avatar = jArrayFollowers.getJSONObject(i).getString("avatar");
                    followersList.add(followerObject);
                }
            } else if (jObject.has("followuser")) {
                // This reply triggers the followings request. The list it fills is the one shown
                // by the following-count click.
                sendRequestToServer(this,HttpConfig.ProfessionalFollowings,map);
                JSONArray jArrayFollowing = jObject.getJSONArray("followuser");
                txtFollowingCount.setText(String.valueOf(jArrayFollowing.length()));
                followingList = new ArrayList<FollowUserModel>();
                for (int i = 0; i < jArrayFollowing.length(); i++) {
                    FollowUserModel followingObject = new FollowUserModel();
                    followingObject.displayName =jArrayFollowing.getJSONObject(i).getString("name");
                    followingObject.username = jArrayFollowing.getJSONObject(i).getString("username");
                    followingObject.avatar = jArrayFollowing.getJSONObject(i).getString("avatar");
                    followingList.add(followingObject);
                }
            } else if (jObject.has("projects")) {
                sendRequestToServer(this,HttpConfig.ProfessionalIdeas,map);
                //view professional_project_and_idea_list is using for projects list and ideas list
                professionalProjectsList = new ArrayList<ProfessionalsProjectModel>();
                JSONArray jArrayProfessionalProjects = jObject.getJSONArray("projects");
                for (int i = 0; i < jArrayProfessionalProjects.length(); i++) {
                    ProfessionalsProjectModel professionalsProjectObject = new ProfessionalsProjectModel();
                    professionalsProjectObject.project_id = jArrayProfessionalProjects.getJSONObject(i).getString("project_id");
                    professionalsProjectObject.name = jArrayProfessionalProjects.getJSONObject(i).getString("name");
                    professionalsProjectObject.description = jArrayProfessionalProjects.getJSONObject(i).getString("description");
                    professionalsProjectObject.imageCount = jArrayProfessionalProjects.getJSONObject(i).getString("imageCount");
                    professionalsProjectObject.image = jArrayProfessionalProjects.getJSONObject(i).getString("image");
                    professionalProjectsList.add(professionalsProjectObject);
                }
                //fill layout with the arraylist data
                for (int i = 0; i < professionalProjectsList.size(); i++) {
                    // Each item uses the shared project/idea row layout. Its image loads from the
                    // host plus the relative image path and falls back to the placeholder on
                    // error.
                    LayoutInflater inflater = getLayoutInflater();
                    View holder = inflater.inflate(R.layout.professional_project_and_idea_list, null);
                    DpImageView imageView = (DpImageView) holder.findViewById(R.id.img);
                    DPTextView txtTitle = (DPTextView) holder.findViewById(R.id.txt_name);
                    txtTitle.setText(professionalProjectsList.get(i).name);
                    Picasso.with(this).load(HttpConfig.HTTPHost + professionalProjectsList.get(i).image).error(R.drawable.place_holder).into(imageView);
                    // The index is copied to a final local so that each click listener opens the
                    // project at its own position.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //call details page for this template
                            if (professionalProjectsList != null) {
                                if (professionalProjectsList.size() != 0) {
                                    Intent intent = new Intent(ProfessionalDetailActivity.this, ProfessionalProjectDetailActivity.class);
                                    intent.putExtra("id", professionalProjectsList.get(finalI).project_id);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // Inserting at index 0 reverses the order. For projects A, B, C the row reads
                    // C, B, A from the left, so A sits at the right end, where the later
                    // fullScroll(FOCUS_RIGHT) lands.
                    layProjectsHolder.addView(holder, 0);
                }

                if (professionalProjectsList.size() > 0) {
                    // INVISIBLE keeps the section's space but hides it. It is revealed after 100
                    // ms, once the new children have had time to be laid out, so the jump to the
                    // right end is not seen.
                    layProjectHeaderAndListHolder.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hScrollProjects.fullScroll(View.FOCUS_RIGHT);
                            layProjectHeaderAndListHolder.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else
                    layProjectHeaderAndListHolder.setVisibility(View.GONE);

            } else if (jObject.has("ideabooks")) {
                // ideabooks ends the chain, since no further request is sent from here. Idea ids
                // come from the key id, not project_id.
                professionalIdeasList = new ArrayList<ProfessionalsIdeaModel>();
                JSONArray jArrayProfessionalIdeas = jObject.getJSONArray("ideabooks");
                for (int i = 0; i < jArrayProfessionalIdeas.length(); i++) {
                    ProfessionalsIdeaModel professionalsIdeaObject = new ProfessionalsIdeaModel();
                    professionalsIdeaObject.id = jArrayProfessionalIdeas.getJSONObject(i).getString("id");
                    professionalsIdeaObject.name = jArrayProfessionalIdeas.getJSONObject(i).getString("name");
                    professionalsIdeaObject.description = jArrayProfessionalIdeas.getJSONObject(i).getString("description");
                    professionalsIdeaObject.imageCount = jArrayProfessionalIdeas.getJSONObject(i).getString("imageCount");
                    professionalsIdeaObject.image = jArrayProfessionalIdeas.getJSONObject(i).getString("image");
                    professionalIdeasList.add(professionalsIdeaObject);
                }
                for (int i = 0; i < professionalIdeasList.size(); i++) {
                    LayoutInflater inflater = getLayoutInflater();
                    View holder = inflater.inflate(R.layout.professional_project_and_idea_list, null);
                    DpImageView imageView = (DpImageView) holder.findViewById(R.id.img);
                    DPTextView txtTitle = (DPTextView) holder.findViewById(R.id.txt_name);
                    txtTitle.setText(professionalIdeasList.get(i).name);
                    Picasso.with(this).load(HttpConfig.HTTPHost + professionalIdeasList.get(i).image).error(R.drawable.place_holder).into(imageView);
                    // Captured per row so that each image opens IdeaDetailActivity with the id at
                    // its own position.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //call details page for this template
                            if (professionalIdeasList != null) {
                                if (professionalIdeasList.size() != 0) {
                                    Intent intent = new Intent(ProfessionalDetailActivity.this, IdeaDetailActivity.class);
                                    intent.putExtra("id", professionalIdeasList.get(finalI).id);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // The same reversal as for projects: the first idea ends up at the right end.
                    layIdeasHolder.addView(holder, 0);
                }

                // The same delayed reveal as for projects. With no ideas the section is removed
                // instead.
                if (professionalIdeasList.size() > 0) {
                    layIdeaHeaderAndListHolder.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hScrollIdeas.fullScroll(View.FOCUS_RIGHT);
                            layIdeaHeaderAndListHolder.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else
                    layIdeaHeaderAndListHolder.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Reached for invalid JSON or a missing key outside the comments branch. By then
            // canSendRequest is already true.
            serverProblemToast();
            e.printStackTrace();
        }
    }


    /**
     * Copies the profile fields into a new ProfessionalDetailModel; username comes from the
     * intent, not the reply. getString throws on any absent key, so one missing key skips the
     * remaining fields and the layout update, and the views stay as they were. email, website,
     * servicesArea and licences are stored but not shown by setObjectToLayoutElements.
     */
    public void setJsonToObject(JSONObject jObj) {
        professional = new ProfessionalDetailModel();
        try {
            professional.username = username;
            professional.userAvatar = jObj.getString("avatar");
            professional.displayName = jObj.getString("display_name");
            professional.servicesArea = jObj.getString("SERVICE_AREA");
            professional.specialityServices = jObj.getString("EXPERT_SERVICES");
            professional.activities = jObj.getString("ACTIVITY_FIELD");
            professional.licences_and_standards = jObj.getString("LICENCES_AND_STANDARDS");
            professional.activityDescription = jObj.getString("activity_description");
            professional.phone = jObj.getString("show_phone");
            professional.establishmentPlace = jObj.getString("ESTABLISHMENT_PLACE");
            professional.ceo = jObj.getString("ceo");
            professional.address = jObj.getString("address");
            professional.email = jObj.getString("email");
            professional.website = jObj.getString("website");

            setObjectToLayoutElements();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each labelled field gets a purple label prefix through Html.fromHtml. Phone, address, CEO
     * and establishment place are hidden when empty. Speciality and activities are just left
     * untouched when empty. Name and description are set as they are.
     */
    public void setObjectToLayoutElements() {
        txtDisplayName.setText(professional.displayName);
        if (professional.specialityServices.toString().length() > 0) {
            txtSpecialityServices.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.speciality_services_double_dot) + "</font> " + professional.specialityServices));
        }
        if (professional.activities.toString().length() > 0) {
            txtActivities.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.activities_double_dot) + "</font> " + professional.activities));
        }
        txtDescription.setText(professional.activityDescription);
        if (professional.phone.toString().length() > 0) {
            txtPhone.setVisibility(View.VISIBLE);
            txtPhone.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.phone_double_dot) + "</font> " + professional.phone));
        } else {
            txtPhone.setVisibility(View.GONE);
        }
        if (professional.address.toString().length() > 0) {
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.address_double_dot) + "</font> " + professional.address));
        } else {
            txtAddress.setVisibility(View.GONE);
        }
        if (professional.ceo.toString().length() > 0) {
            txtCeo.setVisibility(View.VISIBLE);
            txtCeo.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.ceo_double_dot) + "</font> " + professional.ceo));
        } else {
            txtCeo.setVisibility(View.GONE);
        }
        if (professional.establishmentPlace.toString().length() > 0) {
            txtEstablishmentPlace.setVisibility(View.VISIBLE);
            txtEstablishmentPlace.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.establishment_place_double_dot) + "</font> " + professional.establishmentPlace));
        } else {
            txtEstablishmentPlace.setVisibility(View.GONE);
        }
        Picasso.with(this).load(HttpConfig.HTTPHost + professional.userAvatar).error(R.drawable.place_holder).into(imgUserAvatar);
    }

    /**
     * Puts the username in both maps and sends the profile request, which alone passes the
     * progress view, along with page 1 of the comments. Later pages are asked for only from
     * onScrollChanged.
     */
    public void sendRequest(String username) {
        map.put("username", username);
        sendRequestToServer(this, HttpConfig.ProfessionalDetail, map, progress);
        commentMap.put("cpage", String.valueOf(currentCommentPage));
        commentMap.put("cperpage", "30");
        commentMap.put("username", username);
        sendRequestToServer(this,HttpConfig.ProfessionalPosts,commentMap);
    }

    /**
     * Pages comments when the scroll view reaches its bottom, and keeps the comment section's
     * visibility in line with commentCount on every scroll event.
     */
    @Override
    public void onScrollChanged(DpScrollView scrollView, int x, int y, int oldx, int oldy) {
        // We take the last son in the scrollview
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // Example: last child bottom 2000, view height 800, scrollY 1200 gives 0, which counts as
        // the bottom. Only an exact zero triggers paging.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY()));
        // if diff is zero, then the bottom has been reached
        if (diff == 0) {  //end of scrollview
            Log.d(TagConfig.TAG,"curcount: "+currentCommentCount+" allcount: "+commentCount);
            // Example: 30 received of 75 asks for page 2; at 75 of 75 no more requests go out.
            if (currentCommentCount < commentCount) {
                // The page number advances only when the request is sent.
                commentMap.put("cpage", String.valueOf(currentCommentPage + 1));
                commentMap.put("cperpage", "30");
                commentMap.put("username", username);
                // If a reply is still pending, this bottom hit is dropped. The cpage already
                // written is rewritten to the same value next time, because currentCommentPage did
                // not move.
                if (canSendRequest) {
                    canSendRequest = false;
                    currentCommentPage++;
                    //define request, sending it and do action on receive that
                    sendRequestToServer(this, HttpConfig.ProfessionalPosts, commentMap);
                }
            } else {
                if (!commingSoonInserted) {
                    commingSoonInserted = true;
                }
            }
        }
        //no comment for this post
        if (commentCount == 0 && !hasNoPost) {
            // hasNoPost makes the hide happen once when the total is zero; the section is shown
            // only once the total is known to be above zero.
            hasNoPost = true;
            layCommentHeaderAndListHolder.setVisibility(View.GONE);
        } else if (commentCount > 0) {
            // Re-applied on each scroll event once the total is positive.
            layCommentHeaderAndListHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicks delivered to the activity itself are ignored; the listeners set in this class are
     * anonymous ones.
     */
    @Override
    public void onClick(View v) {

    }



    /**
     * Builds a new dialog without a title on each call, replacing followDialog and followAdapter;
     * the caller shows it. The title is the list size, a space and the type label, e.g. 12 users
     * with the followers label. Tapping a user dismisses the dialog and starts another instance of
     * this activity for that username.
     */
    public void createFollowDialog(final ArrayList<FollowUserModel> list,String followType) {

        followDialog = new Dialog(context);
        followDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        followDialog.setContentView(R.layout.followe_popup);
        ListView lstFollowUsers = (ListView) followDialog.findViewById(R.id.lst_follow);
        followAdapter = new FollowListAdapter(context, this, list);
        lstFollowUsers.setAdapter(followAdapter);
        lstFollowUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                followDialog.dismiss();
                Intent intent = new Intent(context, ProfessionalDetailActivity.class);
                intent.putExtra("username", list.get(position).username);
                ProfessionalDetailActivity.this.startActivity(intent);
            }
        });
        DPTextView txtTitle = (DPTextView)followDialog.findViewById(R.id.txt_user_follow_count);
        txtTitle.setText(String.valueOf(list.size())+" "+followType);
    }
}
