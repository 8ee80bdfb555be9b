/*
 * Shows a paged, filterable and searchable list of advice items fetched from the server. onCreate
 * wires the search bar, the swipe gestures and scroll paging, then asks for the filter definitions
 * and the first page. getResponseFromServer tells the answers apart by their content: a filter
 * answer builds a BaseAction tree and one view per filter, and a list answer appends parsed items
 * and updates the total. The request parameters in map, currentPage and canSendRequest are shared
 * by all of these paths. refreshList and refreshListWithoutCondition restart from page 1.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.AdviceListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.AdviceModel;
import com.mitevan.model.BaseAction;
import com.mitevan.server.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends Advice implements View.OnClickListener {

    public Bundle bundle;
    public String searchValue;
    public JSONObject jObject;
    public BaseAction mainAction;
    public AdviceModel adviceObject;
    public ImageView loading;
    /**
     * Total item count from "comments_count". It stays 0 until the first list answer arrives, so
     * scroll paging cannot start before then.
     */
    public int count;
    /**
     * Parameters sent with every list request. refreshList and refreshListWithoutCondition replace
     * it with the map they are given.
     */
    public HashMap<String, String> map;
    public ListView lstAdvice;
    public LinearLayout lyFilterHolder;
    public ArrayList<AdviceModel> adviceList = new ArrayList<AdviceModel>();
    public AdviceListAdapter customAdapter;
    public Intent intent;
    /**
     * Page last requested. Scrolling raises it, a refresh resets it to 1, and a failed answer
     * lowers it again.
     */
    public int currentPage = 1;
    /**
     * First visible row, saved on each scroll so the position can be restored after the adapter is
     * replaced.
     */
    public int currentPosition = 0;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * False while a list request is outstanding, so onScroll does not ask for the same page twice.
     * getResponseFromServer sets it back to true.
     */
    private Boolean canSendRequest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        setupActionBarAndSlidingMenu(this);

        adviceList = new ArrayList<AdviceModel>();
        adviceObject = new AdviceModel();
        map = new HashMap<String, String>();

        bundle = getIntent().getExtras();

        // A search value passed by the launching screen is applied to map before any request is
        // sent.
        if (bundle != null && bundle.containsKey("search_value")) {
            searchValue = bundle.getString("search_value");
            map = setupSearchBar(map, searchValue);
        }

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search needs more than one non-blank character and restarts the list from page
                // 1. Shorter input only shows a toast, yet the event is still reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchView.getText().toString().trim().length() > 1) {

                        searchValue = searchView.getText().toString().trim();
                        refreshListWithoutCondition(map);
                        hideSearchView();
                    } else {
                        Toast.makeText(AdviceActivity.this, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();

                    }
                    return true;
                }
                return false;
            }
        });

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. A touch on its area
                    // clears the text, or hides the search view when the text is already empty.
                    // Example: with a right edge of 1000 and a 48-wide icon, touches at raw x ≥
                    // 952 count.
                    if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[2].getBounds().width())) {
                        if (searchView.getText().length() > 0) {
                            searchView.setText("");
                        } else {
                            hideSearchView();
                        }
                        return true;
                    } else if (event.getRawX() <= (searchView.getCompoundDrawables()[0].getBounds().width() + 6)) {
                        if (searchView.getText().toString().trim().length() > 1) {
                            searchValue = searchView.getText().toString().trim();
                            refreshListWithoutCondition(map);
                            hideSearchView();
                        } else {
                            Toast.makeText(AdviceActivity.this, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });


        imgRefreshSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearchedValue.setText("");
                laySearchedValueHolder.setVisibility(View.GONE);
                searchValue = "";
                searchView.setText("");
                // The "search" key must be removed here. With searchValue now empty,
                // refreshListWithoutCondition does not overwrite it, so the old term would
                // otherwise still be sent.
                map.remove("search");
                refreshListWithoutCondition(map);
            }
        });

        loading = (ImageView) findViewById(R.id.progressBar);
        lyFilterHolder = (LinearLayout) findViewById(R.id.ly_filter_holder);
        lstAdvice = (ListView) findViewById(R.id.lst_advice);
        lstAdvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adviceObject = customAdapter.getItem(position);
                intent = new Intent(AdviceActivity.this, AdviceDetailActivity.class);
                // AdviceDetailActivity reads this "id" extra to load the thread.
                intent.putExtra("id", adviceObject.id);
                startActivity(intent);

            }
        });

        // One detector is shared by the list and the menu overlay views, so a swipe over any of
        // them reaches MyGestureDetector.
        gestureDetector = new GestureDetector(this, new HasMenuBaseActivity.MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);

            }
        };
        lstAdvice.setOnTouchListener(gestureListener);
        lyOverlay.setOnTouchListener(gestureListener);
        lyMenu.setOnTouchListener(gestureListener);
        lyBlank.setOnTouchListener(gestureListener);

        lstAdvice.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentPosition = firstVisibleItem;

                // load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && adviceList.size() < count && canSendRequest) {
                    // All three checks are needed. Reaching the end alone is true on every scroll
                    // callback. size < count stops at the total: with count 75, pages 1 to 3 bring
                    // 30+30+15 and page 4 is never asked for. canSendRequest blocks a second
                    // request while one is pending.
                    currentPage++;
                    map.put("page", String.valueOf(currentPage));
                    map.put("perpage", "30");
                    // The search term is re-sent only while the search box holds text.
                    if (searchView.length() > 0) {
                        map.put("search", searchValue);
                    }
                    // The flag is cleared before sending, so scroll callbacks that arrive during
                    // the request do nothing.
                    canSendRequest = false;
                    sendRequestToServer(AdviceActivity.this, HttpConfig.Advice, map, loading);
                }
            }
        });

        adviceList = new ArrayList<AdviceModel>();
        // The adapter exists over an empty list before any response arrives, even offline.
        customAdapter = new AdviceListAdapter(this, this, adviceList);
        lstAdvice.setAdapter(customAdapter);
        if (isNetworkAvailable(this)) {
            // Two requests go out: the filter definitions and the first list page. Both answers
            // arrive through getResponseFromServer. The first list request carries no "page" key,
            // and currentPage starts at 1.
            sendRequestToServer(this, HttpConfig.AdviceFilter, map, loading);


            map.put("perpage", "30");
            sendRequestToServer(this, HttpConfig.Advice, map, loading);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ideas_list_items_in_main, null);

        DpImageView img = (DpImageView) layout.findViewById(R.id.img_idea_list_image);

        Log.d(TagConfig.TAG, " img width act: " + img.getWidth());
    }


    @Override
    public void getResponseFromServer(String response) {

        try {
            jObject = null;
            jObject = new JSONObject(response);
            // The check runs on the whole serialized text, so "orders" anywhere in an answer, even
            // inside a value, takes this branch. One answer can run both branches.
            if (jObject.toString().contains("orders")) {
                Log.d(TagConfig.TAG, "successful");
                // Root of the filter tree. Each top-level key of the answer becomes one of its
                // children.
                mainAction = new BaseAction(this);
                mainAction.title = "main";
                mainAction.action = "main";
                mainAction.parent = null;
                mainAction.multiChoice = true;


                ArrayList<BaseAction> childsList = new ArrayList<BaseAction>();
                String key = null;
                Iterator<String> iter = jObject.keys();

                // Each top-level key becomes a child filter action through fillAction. A
                // JSONException for one key, such as a value that is not an object, skips only
                // that key.
                while (iter.hasNext()) {
                    key = iter.next();
                    try {

                        JSONObject value = jObject.getJSONObject(key);
                        childsList.add(mainAction.fillAction(value, mainAction));
                    } catch (JSONException e) {
                        // Something went wrong!
                    }

                }
                mainAction.childs = childsList;

                makeFiltersLayout();

            }
            if (jObject.toString().contains("comments")) {
                goneLoading(loading);

                // getJSONArray throws if "comments" is not an array, and control then goes to the
                // catch below.
                JSONArray jArrProjects = jObject.getJSONArray("comments");
                Log.d(TagConfig.TAG, "res_count: " + jArrProjects.length());

                // Items are appended, so earlier pages stay. clearMainList empties the list before
                // a refresh from page 1.
                adviceList.addAll(getListFromJson(jArrProjects));
                // Setting a new adapter over the same list sends the view back to the top, so
                // setSelection(currentPosition) restores the row the user was on.
                customAdapter = new AdviceListAdapter(this, this, adviceList);
                lstAdvice.setAdapter(customAdapter);
                // Total across all pages. onScroll compares it with adviceList.size() to decide
                // whether another page exists.
                count = Integer.parseInt(jObject.getString("comments_count"));
                lstAdvice.setSelection(currentPosition);

                txtCountTitle.setText(getResources().getString(R.string.advices));
                txtCountValue.setVisibility(View.VISIBLE);
                txtCountTitle.setVisibility(View.VISIBLE);
                txtCountValue.setText(String.valueOf(count) + " " + getResources().getString(R.string.advice));
                Log.d(TagConfig.TAG, "count: " + count + " can send: " + canSendRequest);

                // Paging is re-enabled once a page is fully handled, or when it fails.
                canSendRequest = true;
            }
        } catch (JSONException e1) {
            serverProblemToast();
            e1.printStackTrace();
            // A page that failed is asked for again on the next scroll.
            if (!canSendRequest) {
                // Example: scrolling raised currentPage to 3 and the answer fails to parse. The
                // page goes back to 2, so the next scroll asks for page 3 again.
                currentPage--;
                canSendRequest = true;
            }
            goneLoading(loading);
        }

    }

    @Override
    public void clearMainList() {
        // The adapter holds this same list, so clearing it and notifying removes the rows before
        // the new page arrives.
        adviceList.clear();
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one inflated view per child filter action to lyFilterHolder, labelled with the action's
     * title padded by spaces. A click opens that action's filter dialog with the shared map and
     * the view's widgets.
     */
    public void makeFiltersLayout() {

        for (int i = 0; i < mainAction.childs.size(); i++) {
            final BaseAction currentAction = mainAction.childs.get(i);
            final View lyFilter = LayoutInflater.from(this).inflate(R.layout.filter_layout, null);
            DPTextView txtFilterSubject = (DPTextView) lyFilter.findViewById(R.id.txt_filter_subject);
            DpImageView imgCheck = (DpImageView) lyFilter.findViewById(R.id.img_check);
            DpImageView imgClick = (DpImageView) lyFilter.findViewById(R.id.img_click);

            // Final copies let the anonymous click listener capture these views.
            final DPTextView dfTxtFilterSubject = txtFilterSubject;
            final DpImageView dfImgCheck = imgCheck;
            final DpImageView dfImgClick = imgClick;

            txtFilterSubject.setText(" " + currentAction.title + " ");
            lyFilterHolder.addView(lyFilter);

            /*Adding Click Listener on Layout*/
            lyFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position[] = {getFilterLayoutXPosition(lyFilter), (lyActionbar.getHeight() + lyFilterHolder.getHeight())};

                    currentAction.createFilterDialog(map, dfTxtFilterSubject, dfImgCheck, dfImgClick);
                }
            });
        }

    }

    @Override
    public void setPageNumber(int pageNumber) {
        this.currentPage = pageNumber;
    }

    /**
     * Walks the filter views from last to first and sums the widths of those after v in child
     * order, stopping at v. Example: widths 100, 120 and 80 with v as child 1 give 80. If v is not
     * a child, the result is the sum of all widths.
     */
    public int getFilterLayoutXPosition(View v) {
        int xPosition = 0;
        for (int i = lyFilterHolder.getChildCount(); i > 0; i--) {
            if (lyFilterHolder.getChildAt(i - 1).equals(v))
                break;
            else
                xPosition += lyFilterHolder.getChildAt(i - 1).getWidth();
        }
        return xPosition;
    }

    /*Get The Latest Array*/
    @Override
    public void refreshList(HashMap<String, String> paramsMap) {
        // The list is reloaded only when the parameters differ apart from "page". The comparison
        // removes "page" from both maps in place.
        if (!checkMapsAreEquals(map, paramsMap)) {

            clearMainList();
            // map becomes the caller's map, so the keys added below are in paramsMap, which is the
            // map actually sent.
            map = paramsMap;
            map.put("page", "1");
            map.put("perpage", "30");
            if (searchValue != null && searchValue.length() > 0) {
                map.put("search", searchValue);
            }
            currentPage = 1;
            // Scroll paging stays blocked until page 1 has been answered.
            canSendRequest = false;
            sendRequestToServer(this, HttpConfig.Advice, paramsMap, loading);
        }

    }

    /**
     * Same reset as refreshList, but without comparing maps first. It also shows the current
     * search term. Callers in this class pass map itself.
     */
    public void refreshListWithoutCondition(HashMap<String, String> paramsMap) {

        clearMainList();
        map = paramsMap;
        map.put("page", "1");
        map.put("perpage", "30");
        if (searchValue != null && searchValue.length() > 0) {
            map.put("search", searchValue);
        }
        currentPage = 1;
        canSendRequest = false;
        txtSearchedValue.setText(searchValue);
        sendRequestToServer(this, HttpConfig.Advice, paramsMap, loading);
    }

    /**
     * removeParamFromMap changes and returns the same instances, so "page" is removed from both
     * callers' maps for good. Example: {page=2, perpage=30} and {page=1, perpage=30} compare
     * equal. If both arguments are one object, the result is always true.
     */
    public boolean checkMapsAreEquals(HashMap<String, String> firstMap, HashMap<String, String> secondMap) {
        firstMap = removeParamFromMap(firstMap, "page");
        secondMap = removeParamFromMap(secondMap, "page");
        if (firstMap.size() != secondMap.size())
            return false;

        Iterator it = firstMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (!secondMap.containsKey(pair.getKey()) || !pair.getValue().equals(secondMap.get(pair.getKey()))) {
                return false;
            }
        }

        return true;
    }

    public HashMap<String, String> removeParamFromMap(HashMap<String, String> map, String key) {
        // Removing through the iterator avoids a ConcurrentModificationException. The same map
        // instance is returned.
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (entry.getKey().equals(key)) {
                iter.remove();
            }
        }
        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the search view first and finishes the activity only when search is hidden.
        // The method returns false for every key, marking the event unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView.getVisibility() == View.VISIBLE) {

                hideSearchView();
            } else {
                finish();
            }
        }
        return false;
    }
}
