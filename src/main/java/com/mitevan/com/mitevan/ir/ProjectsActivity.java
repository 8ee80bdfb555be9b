/*
 * Shows a paged grid of project photos loaded from the server, with a search box and
 * server-defined filter chips. onCreate wires the search box, grid clicks, swipe gestures and
 * endless scrolling, then requests the filter tree and the first page of photos.
 * getResponseFromServer handles both kinds of reply: a "category" reply becomes a BaseAction tree
 * and a row of filter views, and a "photoes" reply is appended to projectsList, mirrored into
 * projectsImagesList and rebound to the grid. The shared map holds every request parameter (page,
 * perpage, search, filters), currentPage tracks the last page asked for, and canSendRequest stops
 * a second page request while one is pending. refreshList and refreshListWithoutCondition clear
 * the grid and restart from page 1.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.ProjectsListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.BaseAction;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectModel;
import com.mitevan.server.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides getResponseFromServer, clearMainList, setPageNumber, refreshList and onKeyDown from
 * Project, whose search view, action bar, network check and request sender it uses.
 */
public class ProjectsActivity extends Project implements OnClickListener{

	public GridView grdProjects;
	/**
	 * Holds every item loaded so far across all pages; the grid adapter is built over this same
	 * instance.
	 */
	public ArrayList<ProjectModel> projectsList;
	/**
	 * Rebuilt from projectsList after each page, so its index i always describes grid position i.
	 */
	public ArrayList<ProjectImageModel> projectsImagesList;
	public JSONObject jObject;
	/**
	 * Total reported by the server as photo_count; while it is still 0, paging cannot start
	 * because projectsList.size() < count is false.
	 */
	public int count;
	/**
	 * currentPosition is the first visible grid item, used to restore the scroll position after
	 * the adapter is replaced.
	 */
	public int currentPage=1,currentPosition=0;
	private GestureDetector gestureDetector;
	OnTouchListener gestureListener;
	public ProjectsListAdapter customAdapter;
	
	public ImageView loading;
	public LinearLayout lyFilterHolder;
	public BaseAction mainAction;
	public ProjectModel projectObject;
	private Boolean canSendRequest = true;
	public Intent intent;
	public String searchValue ="";
	/**
	 * Request parameters shared by the filter request, page requests and the filter dialogs.
	 */
	public HashMap<String,String> map;
	public Bundle bundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projects);
		projectsList =  new ArrayList<ProjectModel>();
		projectsImagesList = new ArrayList<ProjectImageModel>();
		
		setupActionBarAndSlidingMenu(ProjectsActivity.this);
		projectObject = new ProjectModel();
		
		map = new HashMap<String, String>(); 
		map.put("perpage", "30");
		 
		bundle = getIntent().getExtras();
		
		
		if(bundle!=null)
		{
			if(bundle.containsKey("search_value"))
			{
				searchValue = bundle.getString("search_value");
				// The search value passed in the launching intent is folded into the map returned
				// by setupSearchBar.
				map = setupSearchBar(map,searchValue);
			}
			
		}
		
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	
	            	// Queries shorter than two trimmed characters only show a toast and send
	            	// nothing.
	            	if(searchView.getText().toString().trim().length()>1)
	    			{
	    				searchValue = searchView.getText().toString().trim();
	    				refreshListWithoutCondition(map);
	    				hideSearchView();
	    			}else{
	    				Toast.makeText(ProjectsActivity.this, getResources().getString(R.string.enter_character_to_search),Toast.LENGTH_LONG).show();
	    			}
	            	
	                handled = true;
	            }
	            return handled;
	        }
	    });
		
		
		searchView.setOnTouchListener(new OnTouchListener() {
		       
			@Override
		        public boolean onTouch(View v, MotionEvent event) {
		            if(event.getAction() == MotionEvent.ACTION_UP) {
		            	
		                // Compound drawable index 2 is the right-hand one: a tap within its width
		                // from the right edge clears the text, or hides the search view when it is
		                // already empty.
		                if(event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[2].getBounds().width())) {
		                	
		                	if(searchView.getText().length()>0)
		                		searchView.setText("");
		                	else{
		                		hideSearchView();
		                	}
		                	return true;
		                }else if(event.getRawX() <= (searchView.getCompoundDrawables()[0].getBounds().width() + 6)) {
			        		
			        		if(searchView.getText().toString().trim().length()>1)
			    			{
			    				searchValue = searchView.getText().toString().trim();
			    				refreshListWithoutCondition(map);
			    				hideSearchView();
			    			}else{
			    				Toast.makeText(ProjectsActivity.this, getResources().getString(R.string.enter_character_to_search),Toast.LENGTH_LONG).show();
			    			}
		                	return true;
		                }
		            }
		            // Touches elsewhere return false so the edit text still handles them normally.
		            return false;
		        }

			
		    }); 
		 
		 // Clearing the search removes the search key as well as the text, then reloads from page
		 // 1 without it.
		 imgRefreshSearch.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					txtSearchedValue.setText("");
					laySearchedValueHolder.setVisibility(View.GONE);
					searchValue="";
					searchView.setText("");
					map.remove("search");
					
					refreshListWithoutCondition(map);	
				}
			});
		
		
		loading = (ImageView)findViewById(R.id.progressBar);
		lyFilterHolder = (LinearLayout)findViewById(R.id.ly_filter_holder);
		grdProjects = (GridView)findViewById(R.id.grid_projects);
		grdProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// The grid position doubles as the index into projectsImagesList because both
				// lists are built in the same order.
				projectObject = customAdapter.getItem(position);
				intent = new Intent(ProjectsActivity.this,ProjectImageActivity.class);
				intent.putExtra("images_list",projectsImagesList);
				intent.putExtra("position",position);
				intent.putExtra("all_items_count",count);
				intent.putExtra("current_page",String.valueOf(currentPage));
				intent.putExtra("call_from","projects_activity");
			
				Log.d(TagConfig.TAG,"img ttt 1: "+projectsImagesList.get(position).photoId);
				
				startActivity(intent);
				
			}
		});
		
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		// One detector-backed listener is shared by the grid and the overlay, menu and blank
		// views, so MyGestureDetector sees swipes on all of them.
		gestureListener = new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        return gestureDetector.onTouchEvent(event);
		    }
		};
		
		grdProjects.setOnTouchListener(gestureListener);
		lyOverlay.setOnTouchListener(gestureListener);
		lyMenu.setOnTouchListener(gestureListener);
		lyBlank.setOnTouchListener(gestureListener);
		
		grdProjects.setOnScrollListener(new AbsListView.OnScrollListener() {
	       
	    	@Override
	        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	        }
	        @Override
	        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        	
	        	currentPosition = firstVisibleItem;
	       		        
	            // load the next page when the end of the grid is reached
	            if((firstVisibleItem + visibleItemCount >= totalItemCount) && (projectsList.size()<count) && canSendRequest) {
	            	Log.d(TagConfig.TAG," count: "+projectsList.size()+" server count: "+count);
	            	
	            	// Example: 30 of 75 loaded on page 1; reaching the bottom asks for page 2,
	            	// then page 3, after which size equals count and no further request is sent.
	            	currentPage++;
	                
	                map.put("page", String.valueOf(currentPage));
	                map.put("perpage", "30");
	                
	                // The search key is sent only while the search box has text.
	                if (searchView.length()>0)
	    				map.put("search", searchValue);
	                
	                // Set false here and back to true once a "photoes" response is handled or the
	                // page fails, so scrolling can't fire a second page request while one is pending.
	                canSendRequest = false;
	                sendRequestToServer(ProjectsActivity.this,HttpConfig.Project,map,loading);	
	                
            	}
	        }
	    });

		
		// The lists are created anew before the adapter is bound, so the adapter and clearMainList
		// share this projectsList instance.
		projectsList =  new ArrayList<ProjectModel>();
		projectsImagesList = new ArrayList<ProjectImageModel>();
		customAdapter = new ProjectsListAdapter(this,ProjectsActivity.this,projectsList);
		grdProjects.setAdapter(customAdapter);
		if(isNetworkAvailable(ProjectsActivity.this))
		{
			// Both requests use the same map and loading view; replies are told apart by their
			// content in getResponseFromServer.
			sendRequestToServer(ProjectsActivity.this,HttpConfig.ProjectFilter,map,loading);
			sendRequestToServer(ProjectsActivity.this,HttpConfig.Project,map,loading);
			
		}
		
	}

	
	@Override
	public void getResponseFromServer(String responseBody)
	{
		try {
			
			jObject = null;
			jObject = new JSONObject(responseBody);
			
			
			// The check looks at the whole JSON text, so a single reply containing both words runs
			// both branches.
			if(jObject.toString().contains("category"))
			{
				Log.d(TagConfig.TAG,"successful");
				
				mainAction = new BaseAction(this);
				mainAction.title = "main";
				mainAction.action = "main";
				mainAction.parent = null;
				mainAction.multiChoice = true;
				
				// Each top-level value that is a JSON object becomes one child filter via
				// fillAction; a non-object value throws and is skipped.
				Iterator<String> iter = jObject.keys();
				ArrayList<BaseAction> childsList = new ArrayList<BaseAction>();
				 while (iter.hasNext()) {
				        String key = iter.next();
				        try {
				            JSONObject value = jObject.getJSONObject(key);
				            BaseAction childAction= mainAction.fillAction(value,mainAction);
				            childsList.add(childAction);
				        } catch (JSONException e) {
				            // entries that cannot be parsed are skipped
				        }
				    }
				
				mainAction.childs  = childsList;
				makeFiltersLayout();
			}
			
			if(jObject.toString().contains("photoes"))
			{
				goneLoading(loading);
				JSONArray jArrProjects = jObject.getJSONArray("photoes");
				// Pages are appended, so earlier items stay, and the whole image list is then
				// rebuilt from all of them.
				projectsList.addAll(getListFromJson(jArrProjects));
				fillProjectsImagesList(projectsList);
				
				Log.d(TagConfig.TAG,"count size: "+projectsList.size());
				// A fresh adapter is bound for each page, which resets scrolling, so setSelection
				// restores currentPosition afterwards.
				customAdapter = new ProjectsListAdapter(this,ProjectsActivity.this,projectsList);
				grdProjects.setAdapter(customAdapter);	
				
				count = Integer.parseInt(jObject.getString("photo_count"));
				grdProjects.setSelection(currentPosition);
				
				txtCountTitle.setText(getResources().getString(R.string.photos));
				txtCountValue.setVisibility(View.VISIBLE);
				txtCountTitle.setVisibility(View.VISIBLE);
				txtCountValue.setText(String.valueOf(count)+" "+getResources().getString(R.string.photo));
				
				// Only a successful photo page reopens paging.
				canSendRequest = true;
				
			}
			
			
		} catch (JSONException e) {
			serverProblemToast();
			e.printStackTrace();
			// A page that failed is asked for again on the next scroll.
			if (!canSendRequest) {
				currentPage--;
				canSendRequest = true;
			}
			goneLoading(loading);
			
		}
		
	}

	
	@Override
	public void clearMainList()
	{
		projectsList.clear();
		projectsImagesList.clear();
		// The adapter wraps the cleared projectsList itself, so notifying it is enough to empty
		// the grid.
		customAdapter.notifyDataSetChanged();
	}
	
	
	public void makeFiltersLayout()
	{
		for (int i = 0; i < mainAction.childs.size(); i++) 
		{
			final BaseAction currentAction = mainAction.childs.get(i);
			
			// One filter view is inflated per top-level child, in the order the reply's keys were
			// iterated.
			final View lyFilter = LayoutInflater.from(this).inflate(R.layout.filter_layout, null);
			final DPTextView txtFilterSubject = (DPTextView)lyFilter.findViewById(R.id.txt_filter_subject);
			final DpImageView imgCheck = (DpImageView)lyFilter.findViewById(R.id.img_check);
		    final DpImageView imgClick = (DpImageView)lyFilter.findViewById(R.id.img_click);
		    
			txtFilterSubject.setText(" "+currentAction.title+" ");
			
			lyFilterHolder.addView(lyFilter);
			
			lyFilter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					int []cords = {getFilterLayoutXPosition(lyFilter),lyActionbar.getHeight()+lyFilterHolder.getHeight()};
					// The dialog receives the shared map and this chip's views.
					currentAction.createFilterDialog(map,txtFilterSubject,imgCheck,imgClick);
				}
			});
		}
	}
	
	
	@Override
	public void setPageNumber(int pageNumber)
	{
		// Lets callers set which page the next scroll request continues from.
		currentPage = pageNumber;
	}
	
	/**
	 * Walks from the last child backwards, summing widths until v is reached. Example: children
	 * A(100), B(80), C(60) give 140 for A and 0 for C; a view not in the holder gets the width of
	 * all children.
	 */
	public int getFilterLayoutXPosition(View v)
	{
		int xPosition = 0;
		for (int i = lyFilterHolder.getChildCount(); i > 0; i--) {
			if(lyFilterHolder.getChildAt(i-1).equals(v)) break;
			xPosition = xPosition + lyFilterHolder.getChildAt(i-1).getWidth();
			
		}
		return xPosition;
		
	}
	
	@Override
	public void refreshList(HashMap<String,String> paramsMap)
	{
		// Filters that are unchanged apart from the page key leave the grid as it is.
		if (!checkMapsAreEquals(map, paramsMap))
		{
			clearMainList();
			// After this assignment map and paramsMap are the same object, so the page, perpage
			// and search keys reach the request.
			map = paramsMap;
			map.put("page", "1");
			map.put("perpage", "30");
			
			if (searchValue != null && searchValue.length() > 0)
				map.put("search", searchValue);
			
			currentPage = 1;
			canSendRequest  = false;
			sendRequestToServer(ProjectsActivity.this,HttpConfig.Project,paramsMap,loading);
		} 
	}
	
	
	/**
	 * Same reset as refreshList but with no equality check, and it also shows the search value in
	 * the searched-value label.
	 */
	public void refreshListWithoutCondition(HashMap<String,String> paramsMap)
	{
		clearMainList();
		map = paramsMap;
		map.put("page", "1");
		map.put("perpage", "30");
		
		if (searchValue != null && searchValue.length() > 0)
			map.put("search", searchValue);
		currentPage = 1;
		canSendRequest  = false;
		
		txtSearchedValue.setText(searchValue);
		
		sendRequestToServer(ProjectsActivity.this,HttpConfig.Project,paramsMap,loading);
		
	}
	
	
	
	/**
	 * Removes the page key from both maps in place, so callers' maps lose it too. Maps count as
	 * equal when their sizes match and every key of the first has an equal value in the second;
	 * two empty maps are equal.
	 */
	public boolean checkMapsAreEquals(HashMap<String,String> firstMap,HashMap<String,String> secondMap)
	{
		firstMap = removeParamFromMap(firstMap,"page");
		secondMap = removeParamFromMap(secondMap,"page");
		
		boolean equal = false; 
		
		if(firstMap.size()==secondMap.size()){
			
			equal = true;
			 Iterator<HashMap.Entry<String, String>> it = firstMap.entrySet().iterator();
			    while (it.hasNext()) {
			        HashMap.Entry pair = (HashMap.Entry)it.next();
			        
			        if (secondMap.containsKey(pair.getKey()) && pair.getValue().equals(secondMap.get(pair.getKey()))) 
			        {
			        	equal = true;
			        }else{
			        	equal = false;
			        	break;
			        }
			        
			    }
			
		}
		
		
		return equal;
				
	}
	
	
	/**
	 * Removes through the iterator, which allows deleting while iterating, and returns the same
	 * map object.
	 */
	public HashMap<String,String> removeParamFromMap(HashMap<String,String> map,String key)
	{
		Iterator<Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
		    Entry<String, String> entry = iter.next();
		    if(entry.getKey().equals(key)){
		        iter.remove();
		    }
		}
		
		return map;
	}
	
	public void fillProjectsImagesList(ArrayList<ProjectModel> projects)
	{
		// A new list is built on each call, so an intent created earlier keeps the list it was
		// given.
		projectsImagesList = new ArrayList<ProjectImageModel>();
		
		ProjectImageModel imageObj;
		for(int i=0;i<projects.size();i++)
		{
			imageObj = new ProjectImageModel();
			imageObj.bigImage = projects.get(i).bigImagedest;
			imageObj.imgdest = projects.get(i).imagedest;
			imageObj.photoId = projects.get(i).photoId;
			imageObj.tags = projects.get(i).tags;
			
			Log.d(TagConfig.TAG,"photo id"+imageObj.photoId);
			
			projectsImagesList.add(imageObj);
		}
		

		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the search view when it is showing and finishes the activity otherwise;
		// other keys are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(searchView.getVisibility()==View.VISIBLE)
			{
				hideSearchView();
			}else{
				finish();
			}
		}
		return false;
	}

}
