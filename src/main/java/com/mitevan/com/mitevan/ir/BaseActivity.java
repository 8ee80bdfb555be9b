/*
 * Base activity shared by the app's screens: it checks connectivity, sends map-based requests
 * through ConnectToServerPost (optionally with an animated loading image), and builds an action
 * bar in code at the top of a subclass's layout. Subclasses override the empty hooks such as
 * getResponseFromServer, clearMainList and refreshList; IdeaDetailActivity overrides
 * getResponseFromServer to parse the reply string. setupActionBarAndSlidingMenu must run after the
 * subclass has set a layout containing lay_main_parent. Only after that are lyLeftItemsHolder,
 * imgLogo and the count text views non-null. A loading image started by sendRequestToServer is
 * meant to be stopped and hidden with goneLoading on the same view.
 */
package com.mitevan.com.mitevan.ir;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.library.form.DPTextView;
import com.mitevan.server.ConnectToServerPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BaseActivity extends Activity {

	/**
	 * Saved-instance bundle from onCreate; it is null on a first launch.
	 */
	public Bundle b;
	/**
	 * Replaced on every send, so it only refers to the most recent request.
	 */
	public ConnectToServerPost sendPost;

	public LinearLayout lyActionbar;
	/**
	 * Package-private so subclasses in this package can add their own left-side items, as
	 * IdeaDetailActivity does with its share icon.
	 */
	LinearLayout lyLeftItemsHolder;
	public DPTextView txtCountTitle, txtCountValue;
	public ImageView imgLogo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses that call super and then their own setContentView replace this layout.
		setContentView(R.layout.activity_base);

		b = savedInstanceState;
	}

	/**
	 * Queries this activity's connectivity service and returns false, with a long toast, when
	 * there is no active network or it is neither connected nor connecting.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean result = true;
		final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if(netInfo == null || !netInfo.isConnectedOrConnecting()){
			Toast.makeText(this, "عدم اتصال به اینترنت", Toast.LENGTH_LONG).show();
			result =  false;
		}
		return result;
	}


	
	
	/**
	 * Empty hook for subclasses that receive a server reply as a raw string.
	 */
	public void getResponseFromServer(String response){
	}
	

	/**
	 * Nothing is sent when offline; the user sees only the toast from isNetworkAvailable. A
	 * JSONException from sendData is printed and swallowed, so the caller gets no failure signal.
	 */
	public void sendRequestToServer(Activity activity,String url,Map<String, String> map) {
		if(isNetworkAvailable(activity)){
			sendPost = new ConnectToServerPost(activity, url);
			try {
				sendPost.sendData(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendRequestToServer(Activity activity,String url,Map<String, String> map,ImageView progress) {
		if(isNetworkAvailable(activity)){
			// The progress view's background must be an AnimationDrawable or null. With null, the
			// cast still succeeds and the posted runnable simply skips start.
			final AnimationDrawable progressAnimation = (AnimationDrawable) progress.getBackground();
			// Starting is posted to the view's queue rather than called directly, so it runs from
			// the view's message queue instead of during this call.
			progress.post(new Runnable() {
		        public void run() {
		            if (progressAnimation != null) {
		            	progressAnimation.start();
		            }
		        }
		    });
			progress.setVisibility( View.VISIBLE);
			sendPost = new ConnectToServerPost(activity, url);
			try {
				sendPost.sendData(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Generic toast that subclasses show when a reply cannot be parsed.
	 */
	public void serverProblemToast(){		
		Toast.makeText(this, getResources().getString(R.string.problem_from_server), Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * True for null, empty, or the literal text "null". Whitespace is not trimmed, so " " returns
	 * false.
	 */
	public boolean isNull(String object){
		boolean bool;
		if( object == null || object.equals(null) || object.length() == 0 || object.equals("") || object.equals("null")){
			bool = true;
		}else{
			bool = false;
		}
		return bool;
	}
	
	/**
	 * Same as isNull, but also true for exactly "0". "00" or "0.0" return false.
	 */
	public boolean isNullAndZero(String object){
		boolean bool;
		if( object == null || object.equals(null) || object.length() == 0 || object.equals("") || object.equals("null") || object.equals("0")){
			bool = true;
		}else{
			bool = false;
		}
		return bool;
	}
	

	/**
	 * Builds a horizontal bar with a wrap-width left holder and a match-parent right holder. The
	 * right holder holds a vertical pair of count texts followed by the logo, and the bar is
	 * inserted into the given activity's layout.
	 */
	public void setupActionBarAndSlidingMenu(final Activity activity){
		lyActionbar = new LinearLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lyActionbar.setLayoutParams(params);
		// Padding values are raw pixels, not density-scaled.
		lyActionbar.setPadding(15, 15, 5, 15);
		lyActionbar.setBackgroundColor(getResources().getColor(R.color.actionbar_gray));
		// The activity's current layout must contain lay_main_parent, or the addView at the end
		// fails on null.
		LinearLayout lyMainParent = (LinearLayout) activity.findViewById(R.id.lay_main_parent);
		
		//*********************************Left Item Holder************************************
		
		lyLeftItemsHolder = new LinearLayout(BaseActivity.this);
		LayoutParams leftItemsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftItemsParams.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;		
		lyLeftItemsHolder.setLayoutParams(leftItemsParams);
		lyLeftItemsHolder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		
		//*********************************Right Items Holder************************************
		
		LinearLayout lyRightItemsHolder = new LinearLayout(BaseActivity.this);
		LayoutParams logoHolderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logoHolderParams.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;		
		lyRightItemsHolder.setLayoutParams(logoHolderParams);
		lyRightItemsHolder.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		//*********************************Logo Image************************************
		
		imgLogo = new ImageView(BaseActivity.this);
		LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoParams.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;		
		imgLogo.setLayoutParams(logoParams);
		imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_bg_logo_with_back));
		
		//*********************************Count Text************************************
		
		LinearLayout lyCountHolder = new LinearLayout(BaseActivity.this);
		LayoutParams countTextHolderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		countTextHolderParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		lyCountHolder.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lyCountHolder.setOrientation(LinearLayout.VERTICAL);
		txtCountTitle = new DPTextView(BaseActivity.this);
		txtCountTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// logoParams is one shared instance used by the logo and both count texts, so changing it
		// affects all three.
		txtCountTitle.setLayoutParams(logoParams);
		txtCountTitle.setTextColor(getResources().getColor(R.color.font_gray_color));
		txtCountTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_header_title));
		
		txtCountValue = new DPTextView(BaseActivity.this);
		txtCountValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		txtCountValue.setLayoutParams(logoParams);
		txtCountValue.setTextColor(getResources().getColor(R.color.font_gray_color));
		txtCountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_header_title));

		
		lyCountHolder.addView(txtCountTitle);
		lyCountHolder.addView(txtCountValue);
		
		lyRightItemsHolder.addView(lyCountHolder);
		lyRightItemsHolder.addView(imgLogo);
		
		lyActionbar.addView(lyLeftItemsHolder);
		lyActionbar.addView(lyRightItemsHolder);
		
		// Index 0 places the bar above everything already in the parent.
		lyMainParent.addView(lyActionbar,0);
		// Tapping the logo finishes the activity that was passed in, acting as a back button.
		imgLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
	}
	
	/**
	 * The list must be the adapter's backing data; notifying after clearing makes the attached
	 * view redraw empty.
	 */
	public void clearList(ArrayList<?> list,ArrayAdapter<?> adapter){
		list.clear();
		adapter.notifyDataSetChanged();
		
	}



	
	
	/**
	 * Empty hooks that list screens override.
	 */
	public void clearMainList(){}
	public void setPageNumber(int pageNumber){}
	public void refreshList(HashMap<String, String> map){}
	/**
	 * Counterpart of the progress variant of sendRequestToServer: it posts the animation stop and
	 * sets GONE so the image no longer takes layout space.
	 */
	public void goneLoading( ImageView imgLoading){
		final AnimationDrawable progressAnimation = (AnimationDrawable) imgLoading.getBackground();
		imgLoading.post(new Runnable() {
	        public void run() {
	            if (progressAnimation != null) {
	            	progressAnimation.stop();
	            }
	        }
	    });
		imgLoading.setVisibility( View.GONE );

	}
	

}
