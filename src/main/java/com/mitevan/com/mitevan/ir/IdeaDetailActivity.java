/*
 * Screen that shows one idea book, loads its comments in pages, and offers share and profile
 * links. onCreate builds the action bar, adds a share icon to its left holder, binds views, and
 * requests the detail for the "id" extra. getResponseFromServer handles two reply shapes. A detail
 * reply fills the idea and its first comments; a comment page is appended. onScrollChanged
 * requests the next page when the scroll view reaches its bottom. canSendRequest allows one
 * request in flight, while commentCount, currentCommentCount and currentCommentPage track paging.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.library.form.DpScrollView;
import com.mitevan.model.CommentModel;
import com.mitevan.model.IdeaDetaiObjectslModel;
import com.mitevan.model.IdeaDetailModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeaDetailActivity extends BaseActivity implements DpScrollView.ScrollViewListener{

    public DPTextView txtUsername, txtIdeaName, txtDate, txtCommentNo, txtDescription;
    public JSONObject jObject;
	public ImageView progress;
	public DpImageView imgUserAvatar, imgIdeaCommentIcon;
	public IdeaDetailModel idea;
	public LinearLayout layContentHolder, layCommentsHolder, layCommentHeader;
    /**
     * Stays "0" when the activity starts without extras.
     */
    public String ideaId = "0";
    /**
     * Total comment count reported by the server in the detail reply.
     */
    public int commentCount;
    public HashMap<String, String> map = new HashMap<String, String>();
    public HashMap<String, String> commentMap = new HashMap<String, String>();
    /**
     * currentCommentCount is the number of comments loaded so far. The page starts at 1 because
     * the detail reply already carries the first page.
     */
    public int currentCommentCount, currentCommentPage = 1;
	public DpScrollView scrlPageHolder;
    /**
     * hasNoPost and commingSoonInserted make sure each placeholder view is added at most once.
     */
    public boolean canSendRequest = true,hasNoPost = false,commingSoonInserted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_detail);
        // Must follow setContentView so lay_main_parent exists, and must precede the use of
        // lyLeftItemsHolder below.
        setupActionBarAndSlidingMenu(this);


            ImageView imgShare = new ImageView(this);


        LayoutParams shareParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);



            imgShare.setLayoutParams(shareParams);
            imgShare.setPadding(5, 0, 0, 0);
            imgShare.setImageDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_share));

            lyLeftItemsHolder.addView(imgShare);

        progress = (ImageView) findViewById(R.id.progressBar);
        txtIdeaName = (DPTextView) findViewById(R.id.txt_idea_name);
        txtUsername = (DPTextView) findViewById(R.id.txt_idea_detail_username);
        txtDate = (DPTextView) findViewById(R.id.txt_idea_detail_date);
        txtCommentNo = (DPTextView) findViewById(R.id.txt_idea_detail_comments_count);
        txtDescription = (DPTextView) findViewById(R.id.txt_idea_book_desc);
        imgUserAvatar = (DpImageView) findViewById(R.id.img_user_avatar);
        imgIdeaCommentIcon = (DpImageView) findViewById(R.id.img_idea_comment_icon);
        layContentHolder = (LinearLayout) findViewById(R.id.lay_content_hoder);
        layCommentsHolder = (LinearLayout) findViewById(R.id.lay_comments_holder);
        layCommentHeader = (LinearLayout) findViewById(R.id.lay_comments_header);
		scrlPageHolder = (DpScrollView) findViewById(R.id.scrl_page_holder);


        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shared text is the resource string, a CRLF, then host + IdeaDetail path + "/id/"
                // + ideaId.
                sharingIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.checkout_this_idea_from_mitevan) + "\r\n" + HttpConfig.HTTPHost + HttpConfig.IdeaDetail + "/id/" + ideaId );
                startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share___)));
            }
        });


        
        imgUserAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// idea is set only once the detail reply has arrived.
				if (idea == null) return;
				Intent intent = new Intent(IdeaDetailActivity.this,ProfessionalDetailActivity.class);
				intent.putExtra("username", idea.username);
				startActivity(intent);
				
			}
		});
        
        txtUsername.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// idea is set only once the detail reply has arrived.
				if (idea == null) return;
				Intent intent = new Intent(IdeaDetailActivity.this,ProfessionalDetailActivity.class);
				intent.putExtra("username", idea.username);
				startActivity(intent);
				
			}
		});


        //get extras
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ideaId = extras.getString("id");
			// Clearing the flag before sending blocks scroll-triggered comment requests until a
			// reply arrives.
			if(canSendRequest){
				canSendRequest = false;
				sendRequest(ideaId);
			}
		}

		
		scrlPageHolder.setScrollViewListener(this);



    }

    @Override
    public void getResponseFromServer(String response) {
    	// Re-arms requests as soon as any reply arrives, before it is parsed.
    	canSendRequest = true;
    	Log.d(TagConfig.TAG,"response: "+response);
        Log.d(TagConfig.TAG, "successful");
        try {
        	goneLoading(progress);
            jObject = null;
            jObject = new JSONObject(response.trim());
            // Matches on the whole serialized JSON. The detail reply also contains "cpage", so
            // this key is tested first to tell the two shapes apart.
            if(jObject.toString().contains("ideabook_name")){
				setJsonToObject(jObject);
				try {
					// The total comes from cpage.comments_count, which may differ from comments_on
					// shown in the header.
					commentCount = Integer.parseInt(jObject.getJSONObject("cpage").getString("comments_count"));
					currentCommentCount += jObject.getJSONObject("cpage").getJSONArray("comments").length();
					Log.d(TagConfig.TAG, "array lenght: " + currentCommentCount);
					CommentModel comment = new CommentModel(ideaId, "ideabook_name", IdeaDetailActivity.this, layCommentsHolder);
					comment.getComments(jObject.getJSONObject("cpage").getJSONArray("comments"));
					//no comment added
					if (commentCount == 0 && !hasNoPost) {
						hasNoPost = true;
						View txtNoMoreData = getLayoutInflater().inflate(R.layout.no_comment_txt, null);
						layCommentsHolder.addView(txtNoMoreData);
					}
					//fewer comments than one page
					if (commentCount < 30 && !commingSoonInserted) {
						commingSoonInserted = true;
						View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
						layCommentsHolder.addView(commentComingSoon);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }else if(jObject.toString().contains("cpage")){
            	CommentModel comment = new CommentModel(ideaId,"ideabook_name",IdeaDetailActivity.this,layCommentsHolder);
            	try {
					currentCommentCount += jObject.getJSONObject("cpage").getJSONArray("comments").length();
	            	comment.getComments(jObject.getJSONObject("cpage").getJSONArray("comments"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            
        } catch (JSONException e) {
			// Only a reply that is not valid JSON at all reaches here; failures inside the
			// branches are printed without a toast.
			serverProblemToast();
			e.printStackTrace();
		}
            
    }
    
	/**
	 * Fills a new IdeaDetailModel and then the views. A missing key stops parsing, so the views
	 * are not filled and idea keeps only the fields read so far.
	 */
	public void setJsonToObject(JSONObject jObj){
		
		idea = new IdeaDetailModel();
		
		try {
			idea.description = jObj.getString("ideabook_description");
			idea.ideabookName = jObj.getString("ideabook_name");
			idea.userDisplayName = jObj.getString("name");
			idea.date = jObj.getString("date");
			idea.userAvatar = jObj.getString("user_avatar");
			idea.commentNo = jObj.getString("comments_on");
			idea.username = jObj.getString("username");
			
			JSONArray jObjects = jObj.getJSONArray("objects");
			IdeaDetaiObjectslModel object;
			idea.objects = new ArrayList<>();
			for (int i = 0; i < jObjects.length(); i++) {	
				object = new IdeaDetaiObjectslModel();
				object.image =  jObjects.getJSONObject(i).getString("image");
				object.desctiption =  jObjects.getJSONObject(i).getString("description");
				idea.objects.add(object);	
			}
			
			setObjectToLayoutElements();

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setObjectToLayoutElements(){
		txtUsername.setText(idea.userDisplayName);
		txtIdeaName.setText(idea.ideabookName);
		txtDate.setText(idea.date);
		txtCommentNo.setText(idea.commentNo);
		txtDescription.setText(idea.description);
		
		// Image paths are relative and get the host prepended; a failed load shows place_holder.
		Picasso.with(this)
        .load(HttpConfig.HTTPHost + idea.userAvatar)
        .error(R.drawable.place_holder)
        .into(imgUserAvatar);
		
		
		// Each object adds a centered image followed by its caption, in server order.
		for (int i = 0; i < idea.objects.size(); i++) {
	
			DpImageView imageView = new DpImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			imageView.setAdjustViewBounds(true);
			
			Picasso.with(this)
            .load(HttpConfig.HTTPHost + idea.objects.get(i).image)
            .placeholder(getResources().getDrawable(R.drawable.place_holder))
            .error(R.drawable.place_holder)
            .into(imageView);
			
			LinearLayout layImageHolder = new LinearLayout(this);
			LayoutParams layparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layparams.gravity = Gravity.CENTER;
			layparams.setMargins(0, 10, 0, 10);
			layImageHolder.setGravity(Gravity.CENTER);
			layImageHolder.setLayoutParams(layparams);
			
			layImageHolder.addView(imageView);
			layContentHolder.addView(layImageHolder);
			
			DPTextView txt = new DPTextView(this);
			// params is the same instance given to the image view, so this gravity and margin
			// change also applies to that image's layout params.
			params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			params.setMargins(0, 0, 0, 0);
			txt.setLayoutParams(params);
			txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			txt.setTextColor(getResources().getColor(R.color.font_light_gray_color));
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.idea_detail_desc));
			txt.setText(idea.objects.get(i).desctiption);
			
			layContentHolder.addView(txt);

            // Runs inside the loop, so the comment header only becomes visible when the idea has
            // at least one object.
            imgIdeaCommentIcon.setImageDrawable(getResources().getDrawable(R.drawable.idea_comment_icon));
            layCommentHeader.setVisibility(View.VISIBLE);
		}
		
			
	}

	
	public void sendRequest(String id){
		// map is a field that is reused across calls.
		map.put("id", id);
		// The progress image is started here and stopped by goneLoading when the reply is handled.
		map.put("format", "json");
		sendRequestToServer(this,HttpConfig.IdeaDetail,map,progress);
	}
	
	@Override
	public void onScrollChanged(DpScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The comment counts mean nothing until the detail reply has arrived.
		if (idea == null) return;
		// The last child's bottom equals height plus scrollY only at the very end. For example, a
		// bottom of 2000, height 800 and scrollY 1200 gives a diff of 0.
		View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
	    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
	    if ( diff == 0 ) {
	    	Log.d(TagConfig.TAG, "curcount: "+currentCommentCount+" allcount: "+commentCount);
	    	// With 45 comments and 30 loaded, page 2 is requested. After that the count reaches
	    	// 45, so the next bottom hit adds the coming-soon view instead.
	    	if( currentCommentCount < commentCount){
				commentMap.put("cpage", String.valueOf(currentCommentPage + 1));
				commentMap.put("type", "ideabook");
				commentMap.put("cperpage","30");
				commentMap.put("id", ideaId);
				if(canSendRequest){
					canSendRequest = false;
					// The page number is advanced only when a request is actually sent, so
					// repeated scroll events at the bottom do not skip pages.
					currentCommentPage++;
					sendRequestToServer(this,HttpConfig.Comment,commentMap);
				}
	    	}else if(! commingSoonInserted){
				commingSoonInserted = true;
				View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
				layCommentsHolder.addView(commentComingSoon);
			}
	    }

		//no comment added
		if (commentCount == 0 && ! hasNoPost) {
			hasNoPost = true;
			View layNoMoreData = getLayoutInflater().inflate(R.layout.no_comment_txt, null);
			layCommentsHolder.addView(layNoMoreData);
		}
	}

}
