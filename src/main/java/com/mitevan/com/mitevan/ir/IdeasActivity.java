/*
 * Shows a paged, searchable and filterable list of ideas fetched from the server, and opens a
 * detail screen for a tapped row. onCreate builds the request parameters in the shared map, wires
 * the search bar, list, gestures and scrolling, and asks the server for both the filter tree and
 * the first page. Every response comes back through getResponseFromServer, which tells the two
 * kinds apart by the words "category" and "ideabooks". It builds filter buttons from the first
 * kind and appends rows from the second. The canSendRequest flag stops the scroll listener from
 * asking for another page while a request it or a refresh started is still pending.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.IdeasListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.BaseAction;
import com.mitevan.model.IdeaModel;
import com.mitevan.server.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeasActivity extends Idea implements OnClickListener {
    public int currentPage = 1;
    /**
     * Total number of ideas reported by the server in ideabook_count; scrolling loads more pages
     * only while fewer than this are held.
     */
    public int count;
    public JSONObject jObject;
    public IdeasListAdapter customAdapter;
    public ListView lstIdeas;
    public ImageView loading;
    public IdeaModel ideaObject;
    public Intent intent;
    public Bundle bundle;
    /**
     * First visible row, kept up to date by the scroll listener so the list can return there after
     * each page replaces the adapter.
     */
    public int currentPosition = 0;
    public ArrayList<IdeaModel> ideasList = new ArrayList<IdeaModel>();
    /**
     * Request parameters sent with every idea request; filters, paging and search all write into
     * this one map.
     */
    public HashMap<String, String> map;
    public LinearLayout lyFilterHolder;
    public BaseAction mainAction;
    public String searchValue;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * False while a page request is pending, so the scroll listener, which fires many times during
     * one scroll, asks for the next page only once.
     */
    private Boolean canSendRequest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideas);
        setupActionBarAndSlidingMenu(IdeasActivity.this);
        ideasList = new ArrayList<IdeaModel>();
        ideaObject = new IdeaModel();
        map = new HashMap<String, String>();
        // Every request asks for 30 ideas per page.
        map.put("perpage", "30");
        bundle = getIntent().getExtras();
        // A search term passed in the starting intent's "search_value" extra is applied to the
        // parameters before the first request.
        if (bundle != null) {
            if (bundle.containsKey("search_value")) {
                searchValue = bundle.getString("search_value");
                map = setupSearchBar(map, searchValue);
            }
        }

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; other actions return false so the
                // system can treat them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // At least two non-blank characters are needed; for example "a " trims to one
                    // character and only shows the toast.
                    if (searchView.getText().toString().trim().length() > 1) {
                        searchValue = searchView.getText().toString().trim();
                        // The search value is added to the parameters inside
                        // refreshListWithoutCondition, which also clears the list and restarts
                        // from page 1.
                        refreshListWithoutCondition(map);
                        hideSearchView();
                    } else {
                        Toast.makeText(IdeasActivity.this, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // right compound drawable: clear text or close the search bar
                    if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[2].getBounds().width())) {
                        if (searchView.getText().length() > 0) {
                            searchView.setText("");
                        } else {
                            hideSearchView();
                        }

                        return true;
                    }
                    // left compound drawable: run the search
                    if (event.getRawX() <= (searchView.getCompoundDrawables()[0].getBounds().width()) + 6) {
                        if (searchView.getText().toString().trim().length() > 1) {
                            searchValue = searchView.getText().toString().trim();
                            refreshListWithoutCondition(map);
                            hideSearchView();
                        } else {
                            Toast.makeText(IdeasActivity.this, getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                }
                // Touches elsewhere are not consumed, so normal text editing still works.
                return false;
            }
        });

        imgRefreshSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search hides the searched-term banner, drops the "search" key and
                // reloads page 1 with the remaining filters.
                txtSearchedValue.setText("");
                laySearchedValueHolder.setVisibility(View.GONE);
                searchValue = "";
                searchView.setText("");
                map.remove("search");
                refreshListWithoutCondition(map);
            }
        });
        loading = (ImageView) findViewById(R.id.progressBar);
        lyFilterHolder = (LinearLayout) findViewById(R.id.ly_filter_holder);
        lstIdeas = (ListView) findViewById(R.id.lst_ideas);
        lstIdeas.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                ideaObject = customAdapter.getItem(position);

                intent = new Intent(IdeasActivity.this, IdeaDetailActivity.class);
                // The tapped idea's id is the only data passed to IdeaDetailActivity.
                intent.putExtra("id", ideaObject.id);

                startActivity(intent);
            }
        });
        // One detector is shared by the list and the overlay, menu and blank layers, so the same
        // gestures are recognised on each.
        gestureDetector = new GestureDetector(IdeasActivity.this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        lstIdeas.setOnTouchListener(gestureListener);
        lyOverlay.setOnTouchListener(gestureListener);
        lyMenu.setOnTouchListener(gestureListener);
        lyBlank.setOnTouchListener(gestureListener);
        lstIdeas.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentPosition = firstVisibleItem;
                // Loads the next page when the last visible row reaches the end of the loaded
                // rows, more ideas remain and no request is pending; for example first 25, 5
                // visible, 30 loaded and a count of 75 give 30 >= 30 and 30 < 75, so page 2 is
                // requested.
                if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && (ideasList.size() < count) && canSendRequest) {
                    currentPage++;
                    map.put("page", String.valueOf(currentPage));
                    map.put("format", "json");
                    map.put("perpage", "30");
                    // The search term is sent only while the search bar holds text.
                    if (searchView.length() > 0)
                        map.put("search", searchValue);
                    // Closed here and reopened by getResponseFromServer once the page is parsed or
                    // fails to parse.
                    canSendRequest = false;
                    sendRequestToServer(IdeasActivity.this, HttpConfig.Idea, map, loading);
                }
            }
        });

        ideasList = new ArrayList<IdeaModel>();
        // The adapter shares this list, so rows appended by getResponseFromServer and the clear in
        // clearMainList reach it.
        customAdapter = new IdeasListAdapter(IdeasActivity.this, this, ideasList);
        lstIdeas.setAdapter(customAdapter);
        // Without a network neither the filters nor the first page are requested, and the list
        // stays empty.
        if (isNetworkAvailable(this)) {
            sendRequestToServer(IdeasActivity.this, HttpConfig.IdeaFilter, map, loading);
            sendRequestToServer(IdeasActivity.this, HttpConfig.Idea, map, loading);
        }
        // get dimen
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates one list row only to log its image width; the row is never added to the screen.
        View layout = mInflater.inflate(R.layout.ideas_list_items_in_main, null);
        DpImageView img = (DpImageView) layout.findViewById(R.id.img_idea_list_image);
        Log.d(TagConfig.TAG, " img width act: " + img.getWidth());
    }

    @Override
    public void getResponseFromServer(String response) {
        try {
            jObject = null;
            jObject = new JSONObject(response);
            // The serialized object is searched as text, so a response containing both words is
            // handled by both branches below.
            if (jObject.toString().contains("category")) {
                Log.d(TagConfig.TAG, "successful");
                // mainAction is the multi-choice root of the filter tree; each top-level object in
                // the response becomes one of its children through fillAction.
                mainAction = new BaseAction(this);
                mainAction.title = "main";
                mainAction.action = "main";
                mainAction.parent = null;
                mainAction.multiChoice = true;
                ArrayList<BaseAction> childsList = new ArrayList<BaseAction>();
                Iterator<String> iter = jObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        // Keys whose value is not an object throw here and are skipped, so they
                        // add no filter.
                        JSONObject value = jObject.getJSONObject(key);
                        childsList.add(mainAction.fillAction(value, mainAction));

                    } catch (JSONException e) {
                        // Something went wrong!
                    }

                }
                mainAction.childs = childsList;
                //Make requested layout from actions
                makeFiltersLayout();
            }
            if (jObject.toString().contains("ideabooks")) {
                goneLoading(loading);
                JSONArray jArrProjects = jObject.getJSONArray("ideabooks");
                // New rows are appended to those already loaded, so pages accumulate in order of
                // arrival.
                ideasList.addAll(getListFromJson(jArrProjects));
                // The adapter is rebuilt over the whole list for each page, which resets
                // scrolling; setSelection below restores the first visible row saved by the scroll
                // listener.
                customAdapter = new IdeasListAdapter(IdeasActivity.this, IdeasActivity.this, ideasList);
                lstIdeas.setAdapter(customAdapter);
                // count is refreshed from every page, so the scroll limit follows the server's
                // latest total.
                count = (Integer.parseInt(jObject.getString("ideabook_count")));
                lstIdeas.setSelection(currentPosition);

                txtCountTitle.setText(this.getResources().getString(R.string.ideass));
                txtCountValue.setVisibility(View.VISIBLE);
                txtCountTitle.setVisibility(View.VISIBLE);
                txtCountValue.setText(String.valueOf(count) + " " + this.getResources().getString(R.string.idea));
                // If parsing fails above, the error handler below sets it instead.
                canSendRequest = true;
            }

        } catch (JSONException e) {
            serverProblemToast();
            e.printStackTrace();
            // A page that failed is asked for again on the next scroll.
            if (!canSendRequest) {
                // Only a pending scroll or refresh request, with the gate closed, rolls the page
                // back; for example a failed page 3 leaves currentPage at 2, so the next scroll
                // asks for 3 again.
                currentPage--;
                canSendRequest = true;
            }
            goneLoading(loading);
        }
    }

    @Override
    public void clearMainList() {
        // The list is shared with the adapter, so clearing it and notifying empties the visible
        // rows without a new adapter.
        ideasList.clear();
        customAdapter.notifyDataSetChanged();
    }

    public void makeFiltersLayout() {
        // One tappable filter row per top-level action is appended to lyFilterHolder; nothing is
        // removed first, so each filter response adds another set.
        for (int i = 0; i < mainAction.childs.size(); i++) {
            final BaseAction currentAction;
            currentAction = mainAction.childs.get(i);
            final View lyFilter = LayoutInflater.from(this).inflate(R.layout.filter_layout, null);
            final DPTextView txtFilterSubject = (DPTextView) lyFilter.findViewById(R.id.txt_filter_subject);
            final DpImageView imgCheck = (DpImageView) lyFilter.findViewById(R.id.img_check);
            final DpImageView imgClick = (DpImageView) lyFilter.findViewById(R.id.img_click);
            txtFilterSubject.setText(" " + currentAction.title + " ");
            lyFilterHolder.addView(lyFilter);

            lyFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int[] location = new int[]{
                            getFilterLayoutXPosition(lyFilter),
                            lyActionbar.getHeight() + lyFilterHolder.getHeight()
                    };
                    // The action's dialog receives the shared parameter map together with this
                    // row's title and icons.
                    currentAction.createFilterDialog(map, txtFilterSubject, imgCheck, imgClick);
                }
            });
        }

    }

    @Override
    public void setPageNumber(int pageNumber) {
        // Lets callers outside this class set the page counter that the scroll listener
        // increments.
        currentPage = pageNumber;
    }

    /**
     * Sums the widths of the children after v in lyFilterHolder, walking back from the last child;
     * for example widths 100, 80 and 60 with v first give 60 + 80 = 140, an empty holder gives 0,
     * and a view not in the holder gives the sum of all widths.
     */
    public int getFilterLayoutXPosition(View v) {
        int xPosition = 0;
        int i = lyFilterHolder.getChildCount();
        if (i <= 0) {
            return xPosition;
        }
        while (i > 0 && !(lyFilterHolder.getChildAt(i - 1)).equals(v)) {
            xPosition += lyFilterHolder.getChildAt(i - 1).getWidth();
            i--;
        }
        return xPosition;
    }

    @Override
    public void refreshList(HashMap<String, String> paramsMap) {
        // Nothing is reloaded when the new parameters match the current ones apart from "page".
        if (!checkMapsAreEquals(map, paramsMap)) {
            clearMainList();
            // The given map becomes the shared one, so later paging writes into it.
            map = paramsMap;
            map.put("page", "1");
            map.put("perpage", "30");
            if (searchValue != null && searchValue.length() > 0)
                map.put("search", searchValue);
            currentPage = 1;
            canSendRequest = false;
            // paramsMap and map are the same object by now, so the request carries the page,
            // per-page and search values just added.
            sendRequestToServer(IdeasActivity.this, HttpConfig.Idea, paramsMap, loading);
        }
    }

    /**
     * Same reset as refreshList, but it always runs and also shows the current search term in the
     * banner; callers here pass the shared map itself.
     */
    public void refreshListWithoutCondition(HashMap<String, String> paramsMap) {
        clearMainList();
        map = paramsMap;
        map.put("page", "1");
        map.put("perpage", "30");
        if (searchValue != null && searchValue.length() > 0)
            map.put("search", searchValue);
        currentPage = 1;
        canSendRequest = false;
        txtSearchedValue.setText(searchValue);
        sendRequestToServer(IdeasActivity.this, HttpConfig.Idea, paramsMap, loading);
    }

    public boolean checkMapsAreEquals(HashMap<String, String> firstMap, HashMap<String, String> secondMap) {
        boolean result = false;
        // removeParamFromMap deletes "page" from the given maps themselves rather than from
        // copies.
        HashMap<String, String> firstFiltered = removeParamFromMap(firstMap, "page");
        HashMap<String, String> secondFiltered = removeParamFromMap(secondMap, "page");

        // Equal sizes, plus every key of the first found in the second with an equal value, mean
        // equal maps; for example {perpage=30, page=2} and {perpage=30, page=1} both reduce to
        // {perpage=30} and compare equal, and two empty maps are equal.
        if (firstFiltered.size() == secondFiltered.size()) {
            // Any missing key or differing value returns false at once.
            Iterator it = firstFiltered.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();

                if (secondFiltered.containsKey(pairs.getKey())) {
                    if (pairs.getValue().equals(secondFiltered.get(pairs.getKey()))) {

                        result = true;
                        continue;
                    } else {

                        return false;
                    }
                } else {
                    return false;
                }
            }
            result = true;
        } else {
            return false;
        }
        return result;
    }

    public HashMap<String, String> removeParamFromMap(HashMap<String, String> map, String key) {
        // Removes every entry with the given key through the iterator, which avoids a
        // ConcurrentModificationException, and returns the same map it was given.
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        //Iterate over map
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            //Check if key match
            if (entry.getKey().equals(key)) {
                iter.remove();
            }
        }
        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search bar and finishes the screen only when the bar is
        // hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView.getVisibility() == View.VISIBLE)
                hideSearchView();
            else
                finish();
        }
        // Returns false for every key, including back, after the handling above.
        return false;
    }
}
