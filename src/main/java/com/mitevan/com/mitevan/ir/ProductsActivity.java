/*
 * Shows a paged grid of products and a row of filter buttons, all driven by one shared request map
 * that holds "page", "perpage", "search" and the filter values. onCreate sends a filter request
 * and a first product request when a network is available. Scrolling to the end asks for the next
 * page, while a search, the refresh button or a changed filter clears the list and starts again at
 * page 1. Replies come back through getResponseFromServer, which builds the filter row or appends
 * products, stores the server's total and reopens canSendRequest so paging can continue.
 */
package com.mitevan.com.mitevan.ir;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.ProductsListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.BaseAction;
import com.mitevan.model.ProductModel;
import com.mitevan.server.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends Product implements View.OnClickListener {
	public LinearLayout lyMainParent, lyFilterHolder;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	public Intent intent;
	public HashMap<String, String> map;
	public ProductsListAdapter customAdapter;
	public ArrayList<ProductModel> productsList;
	public ProductModel productObject;
	public Bundle bundle;
	public Dialog dialog;
	public GridView grdProducts;
	public ArrayList<String> dialogListItems;
	public JSONObject jObject;
	public ImageView loading;
	/**
	 * The server's product_count from the latest product reply; paging stops once the grid holds
	 * this many items.
	 */
	public int count = 0;
	public BaseAction mainAction;
	/**
	 * currentPage is the last page asked for, and currentPosition is the first visible row, which
	 * is restored after each reply.
	 */
	public int currentPage = 1, currentPosition = 0;
	/**
	 * Gates paging so that only one next-page request is pending at a time.
	 */
	private Boolean canSendRequest = true;
	public String searchValue = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);
		setupActionBarAndSlidingMenu(this);		
		productObject = new ProductModel();
		map = new HashMap<String, String>();
		// Every request asks for 30 items, and each reset writes the same value again.
		map.put("perpage", "30");
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("search_value")) {
				searchValue = bundle.getString("search_value");
				// The map returned here replaces the one built above, so its entries go out with
				// the first requests.
				map = setupSearchBar(map, searchValue);
			}
		}
		
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// At least two non-blank characters are needed, so "a" or " a " only shows the
					// toast.
					if (searchView.getText().toString().trim().length() > 1) {
						searchValue = searchView.getText().toString().trim();
						// The same map is reused, so any chosen filters stay and only the search
						// term changes.
						refreshListWithoutCondition(map);
						hideSearchView();
					}  else {
						Toast.makeText(ProductsActivity.this, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
					}
					// The search action is consumed even when the toast is shown.
					handled = true;
				}
				return handled;
			}
		});
		
		// Right drawable clears or hides the search box, left drawable starts the search
		searchView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 is the right drawable, and the touch's screen x is compared with the
					// view's right edge minus that drawable's width.
					if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[2].getBounds().width())) {	
						if (searchView.getText().length() > 0) {
							searchView.setText("");
						} else {
							hideSearchView();
						}
						result = true;
					} else if (event.getRawX() <= searchView.getCompoundDrawables()[0].getBounds().width() + 6) {	
						if (searchView.getText().toString().trim().length() > 1) {
							searchValue = searchView.getText().toString().trim();
							refreshListWithoutCondition(map);
							hideSearchView();
						}  else {
							Toast.makeText(ProductsActivity.this, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
						}
						result = true;
					}
				}
				// Other touches return false, so the box still handles them as normal editing.
				return result;
			}
		});
		
		imgRefreshSearch.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				txtSearchedValue.setText("");
				laySearchedValueHolder.setVisibility(View.GONE);
				searchValue = "";
				searchView.setText("");
				// With searchValue cleared, the refresh adds no term, so the old entry must be
				// dropped here.
				map.remove("search");
				refreshListWithoutCondition(map);
			}
		});
		
		loading = (ImageView) findViewById(R.id.progressBar);
		lyFilterHolder = (LinearLayout) findViewById(R.id.ly_filter_holder);
		lyMainParent = (LinearLayout) findViewById(R.id.lay_main_parent);
		grdProducts = (GridView) findViewById(R.id.grid_products);

		grdProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Only the tapped item's id is passed to the detail screen.
				productObject = customAdapter.getItem(position);
				intent = new Intent(ProductsActivity.this, ProductDetailActivity.class);
				intent.putExtra("productId", productObject.id);
				startActivity(intent);
			}
		});
		
		// One detector is shared by the grid and the three menu views, so each gesture reaches the
		// same handler.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {		
				return gestureDetector.onTouchEvent(event);
			}
		};
		grdProducts.setOnTouchListener(gestureListener);
		lyOverlay.setOnTouchListener(gestureListener);	
		lyMenu.setOnTouchListener(gestureListener);
		lyBlank.setOnTouchListener(gestureListener);
		
		grdProducts.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}			
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The first visible row is saved so the reply handler can scroll back to it after
				// replacing the adapter.
				currentPosition = firstVisibleItem;
				int last = grdProducts.getLastVisiblePosition();
				// Requests the next page only when the last row is visible, fewer items are loaded
				// than the server's product_count, and no request is in flight. canSendRequest
				// stays false until a response containing "products" arrives, or the page fails.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount < count) && canSendRequest) {
					Log.d(TagConfig.TAG, "last: " + last + " count: " + totalItemCount + " server count: "+ count);
					// For example, with rows 24–29 visible, 30 loaded and count 75, 24+6 ≥ 30 and
					// 30 < 75, so page 2 is requested.
					currentPage++;
					map.put("page", String.valueOf(currentPage));
					map.put("perpage", "30");
					// The term is written back only while the box has text; otherwise whatever
					// "search" entry the map holds is sent unchanged.
					if (searchView.length() > 0) {
						map.put("search", searchValue);
					}
					canSendRequest = false;
					sendRequestToServer(ProductsActivity.this, HttpConfig.Product, map, loading);
				}
			}
		});
		
		// productsList and customAdapter exist even when the screen opens offline, so a later
		// search or refresh finds them.
		productsList = new ArrayList<ProductModel>();
		customAdapter = new ProductsListAdapter(ProductsActivity.this, this, productsList);
		grdProducts.setAdapter(customAdapter);
		// Both requests share the map, and their replies are told apart by content, not by order
		// of arrival.
		if (isNetworkAvailable(this)) {
			sendRequestToServer(this, HttpConfig.ProductFilter, map, loading);
			sendRequestToServer(this, HttpConfig.Product, map, loading);
		}
	}

	@Override
	public void getResponseFromServer(String response) {
		Log.d(TagConfig.TAG, "response" + response);
		try {
			jObject = null;
			jObject = new JSONObject(response);
			// This test runs on the whole reply text, so a reply containing both words runs both
			// branches.
			if (jObject.toString().contains("filter")) {
				Log.d(TagConfig.TAG, "successful");
				mainAction = new BaseAction(this);
				mainAction.title = "main";
				mainAction.action = "main";
				mainAction.parent = null;
				mainAction.multiChoice = true;
				ArrayList<BaseAction> childsList = new ArrayList<BaseAction>();
				Iterator<String> iter = jObject.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// Top-level values that are not JSON objects throw, and the empty catch skips
					// them.
					try {
						JSONObject value = jObject.getJSONObject(key);
						childsList.add(mainAction.fillAction(value, mainAction));
					} catch (JSONException e) {
					}
				}
				mainAction.childs = childsList;
				// Adds one view per child to lyFilterHolder.
				makeFiltersLayout();
			}
			
			if (jObject.toString().contains("products")) {
				goneLoading(loading);
				JSONArray jArrProducts = jObject.getJSONArray("products");
				// Pages accumulate here; the list empties only through clearMainList.
				productsList.addAll(getListFromJson(jArrProducts));
				// A new adapter over the same list resets the grid's scroll, which is why
				// setSelection(currentPosition) follows.
				customAdapter = new ProductsListAdapter(this, ProductsActivity.this, productsList);
				grdProducts.setAdapter(customAdapter);
				// A missing product_count throws JSONException, which leads to the rollback in the
				// catch.
				count = Integer.parseInt(jObject.getString("product_count"));
				grdProducts.setSelection(currentPosition);
				txtCountTitle.setText(getResources().getString(R.string.products));
				txtCountValue.setVisibility(View.VISIBLE);
				txtCountTitle.setVisibility(View.VISIBLE);
				txtCountValue.setText(String.valueOf(count) + " " + getResources().getString(R.string.products));
				// Paging is allowed again only after a successful product reply.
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
	public void clearMainList() {
		productsList.clear();
		customAdapter.notifyDataSetChanged();
	}

	public void makeFiltersLayout() {
		// Each child action becomes one tappable view labelled with its title padded by spaces.
		for (int i = 0; i < mainAction.childs.size(); i++) {
			final BaseAction currentAction = mainAction.childs.get(i);
			final View lyFilter = LayoutInflater.from(ProductsActivity.this).inflate(R.layout.filter_layout, null);
			final DPTextView txtFilterSubject = (DPTextView) lyFilter.findViewById(R.id.txt_filter_subject);
			final DpImageView imgCheck = (DpImageView) lyFilter.findViewById(R.id.img_check);
			final DpImageView imgClick = (DpImageView) lyFilter.findViewById(R.id.img_click);
			txtFilterSubject.setText(" " + currentAction.title + " ");
			lyFilterHolder.addView(lyFilter);

			lyFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					int[] location = { getFilterLayoutXPosition(lyFilter), lyActionbar.getHeight() + lyFilterHolder.getHeight() }; 
					// The dialog works on the shared map and on this row's text and icons.
					currentAction.createFilterDialog(map, txtFilterSubject, imgCheck, imgClick);
				}
			});
		}
	}

	@Override
	public void setPageNumber(int pageNumber) {
		currentPage = pageNumber;		
	}

	/**
	 * Sums the widths of the children after v, walking back from the last child until v is met.
	 * For children A(100), B(80) and C(60) with v = B, it returns 60. If v is absent, it returns
	 * the width of every child.
	 */
	public  int getFilterLayoutXPosition(View v) {
		  int i = 0;
		  for(int children = lyFilterHolder.getChildCount(); children > 0 ; children--) {
			  if(lyFilterHolder.getChildAt(children-1).equals(v)) {
				   break;
			  }
			  i += lyFilterHolder.getChildAt(children-1).getWidth();
		 }
		  return i;
	}

	@Override
	public void refreshList(HashMap<String, String> paramsMap) {				
		// Both maps lose their "page" entry inside this check, whatever the result, and an
		// unchanged map sends nothing.
		if (!checkMapsAreEquals(map, paramsMap)) {
			clearMainList();
			// map and paramsMap are now the same object, so the entries below are also in the map
			// that is sent.
			map = paramsMap;
			map.put("page", "1");
			map.put("perpage", "30");
			if (searchValue != null && searchValue.length() > 0) {
				map.put("search", searchValue);
			}
			currentPage = 1;
			// Blocks scroll paging until this first page returns.
			canSendRequest = false;
			sendRequestToServer(ProductsActivity.this, HttpConfig.Product, paramsMap, loading);
		}		
	}
	
	public void refreshListWithoutCondition(HashMap<String, String> paramsMap) {	
		clearMainList();
		map = paramsMap;
		map.put("page", "1");
		map.put("perpage", "30");
		// A search term is added only while a query is kept. An older "search" entry stays in the
		// map unless it is removed explicitly, as the refresh button does.
		if (searchValue != null && searchValue.length() > 0) {
			map.put("search", searchValue);
		}
		currentPage = 1;
		canSendRequest = false;
		txtSearchedValue.setText(searchValue);
		sendRequestToServer(ProductsActivity.this, HttpConfig.Product, paramsMap, loading);
	}
		
	/**
	 * Ignores "page" and returns true when both maps have the same size and every key of the first
	 * has an equal value in the second. For example, {perpage:30, page:2} and {perpage:30, page:1}
	 * are equal. It removes "page" from both arguments in place.
	 */
	public boolean checkMapsAreEquals(HashMap<String, String> firstMap, HashMap<String, String> secondMap) {	
		boolean result = false;
		firstMap = removeParamFromMap(firstMap, "page");
		secondMap = removeParamFromMap(secondMap, "page");
		if (firstMap.size() == secondMap.size()) {
	        Iterator<Map.Entry<String, String>> iterator = firstMap.entrySet().iterator(); 
	        while (iterator.hasNext()) {
	            Map.Entry pair = iterator.next();
	            if (!secondMap.containsKey(pair.getKey())) {
	            	return result;
	            } else {
	            	if (!pair.getValue().equals(secondMap.get(pair.getKey()))) {
	            		return result;
	            	}
	            }
	        }
	        result = true;
		}
		return result;
	}
	
	/**
	 * Removes every entry whose key equals param from the given map itself and returns that same
	 * map.
	 */
	public HashMap<String, String> removeParamFromMap(HashMap<String, String> map, String param) {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); 
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals(param)) {
            	iterator.remove();
            }
        }
        return map;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
    	// Back hides the search box if it is showing; otherwise it closes the screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (searchView.getVisibility() == View.VISIBLE) {
    			hideSearchView();
    		} else {
    			finish();
    		}
        }
    	// Returns false for every key, including back.
    	return false;
    }
}
